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
     * There is no flag art: every country shows the same placeholder.
     */
    public static int getFlagDrawableResId(String iso) {
        return R.drawable.ic_flag_placeholder;
    }
}
