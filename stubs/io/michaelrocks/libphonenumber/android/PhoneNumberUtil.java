// Stand-in for io.michaelrocks libphonenumber-android's PhoneNumberUtil (not served by any registry): hands on to Google's libphonenumber.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

import java.util.Set;

public class PhoneNumberUtil {

    /**
     * These hold only MOBILE and E164 here, while the real enums list every libphonenumber type
     * and format, such as FIXED_LINE or INTERNATIONAL.
     */
    public enum PhoneNumberType { MOBILE }

    public enum PhoneNumberFormat { E164 }

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();

    private PhoneNumberUtil() {
    }

    /**
     * The context is ignored here. The real library uses it to load its metadata from the app's
     * assets, while this one relies on Google's libphonenumber and the metadata bundled with it.
     */
    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil();
    }

    /** Null when the library has no example for the region. */
    public Phonenumber.PhoneNumber getExampleNumberForType(String regionCode, PhoneNumberType type) {
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber example = util.getExampleNumberForType(regionCode,
                com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.valueOf(type.name()));
        if (example == null) return null;
        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
        number.mergeFrom(example);
        return number;
    }

    public String format(Phonenumber.PhoneNumber number, PhoneNumberFormat numberFormat) {
        return util.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.valueOf(numberFormat.name()));
    }

    public Phonenumber.PhoneNumber parse(CharSequence numberToParse, String defaultRegion) throws NumberParseException {
        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
        try {
            util.parse(numberToParse, defaultRegion, number);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e);
        }
        return number;
    }

    public String getNationalSignificantNumber(Phonenumber.PhoneNumber number) {
        return util.getNationalSignificantNumber(number);
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }

    public Set<String> getSupportedRegions() {
        return util.getSupportedRegions();
    }

    public int getCountryCodeForRegion(String regionCode) {
        return util.getCountryCodeForRegion(regionCode);
    }
}
