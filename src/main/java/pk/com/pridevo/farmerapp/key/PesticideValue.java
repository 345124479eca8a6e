/*
 * Static fields holding one pesticide entry, all null until assigned.
 */
package pk.com.pridevo.farmerapp.key;

public class PesticideValue {
    public static String name;
    public static String ratio;
    public static String quantity;
    public static String date;
}
