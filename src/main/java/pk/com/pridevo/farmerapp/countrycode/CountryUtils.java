package pk.com.pridevo.farmerapp.countrycode;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import pk.com.pridevo.farmerapp.R;

public class CountryUtils {

    /**
     * Every region the phone number library supports, with a lower-case ISO code, sorted by name.
     */
    public static List<Country> getAllCountries(Context context) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        List<Country> countries = new ArrayList<>();
        for (String region : phoneUtil.getSupportedRegions()) {
            countries.add(new Country(region.toLowerCase(Locale.ENGLISH),
                    String.valueOf(phoneUtil.getCountryCodeForRegion(region)),
                    new Locale("", region).getDisplayCountry()));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.getName(), b.getName());
            }
        });
        return countries;
    }

    /**
     * The placeholder flag of the country with this ISO code (drawable "flag_" + iso, one solid colour each),
     * or the plain placeholder when the code has none.
     */
    public static int getFlagDrawableResId(String iso) {
        try {
            return R.drawable.class.getField("flag_" + iso.toLowerCase(Locale.ENGLISH)).getInt(null);
        } catch (Exception e) {
            return R.drawable.ic_flag_placeholder;
        }
    }
}
