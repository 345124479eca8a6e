package pk.com.pridevo.farmerapp.countrycode;

import java.io.Serializable;

/**
 * A country as the phone screens use it: ISO region code (e.g. "pk"), phone code without "+" (e.g. "92") and name.
 */
public class Country implements Serializable {
    private String iso;
    private String phoneCode;
    private String name;

    public Country(String iso, String phoneCode, String name) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    public String getIso() {
        return iso;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return name;
    }
}
