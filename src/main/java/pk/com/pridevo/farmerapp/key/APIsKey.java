package pk.com.pridevo.farmerapp.key;

public class APIsKey {
    /**
     * Constants are inlined by javac, so changing one means rebuilding every class that uses it.
     */
    public static final String AGTO_MONITORING_API = "YOUR_AGTO_MONITORING_API_KEY";

    /*
     * API used for update weather information
     * */
    public static final String OPEN_WEATHER_API = "YOUR_OPEN_WEATHER_API_KEY";

}
