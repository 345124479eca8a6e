package pk.com.pridevo.farmerapp.utility;

public class Month {
    private static final String[] NAMES = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    /**
     * month is 1 for January to 12 for December.
     */
    public static String getName(int month) {
        return NAMES[month - 1];
    }
}
