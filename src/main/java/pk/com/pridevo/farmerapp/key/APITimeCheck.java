/*
 * Holds one static Calendar that stays null until other code assigns it.
 */
package pk.com.pridevo.farmerapp.key;

import java.util.Calendar;

public class APITimeCheck {
    public static Calendar calendar;

}
