/*
 * Shared compile-time String constants; three hold their own names as values, and PLUS holds a
 * single plus sign.
 */
package pk.com.pridevo.farmerapp.model;

public class AppConstant {

    public static final String COUNTRY = "COUNTRY";
    public static final String PhoneNumber = "PhoneNumber";
    public static final String PhoneCode = "PhoneCode";
    public static final String PLUS = "+";

}
