/*
 * Holds the server state and the weather forecast endpoint. isLiveServer is true only while
 * SERVER_STATE equals "live", as it does here.
 */
package pk.com.pridevo.farmerapp.key;

public class UrlApi {

    public static final String SERVER_STATE = "live";

    public static final String URL_OPEN_WEATHER_FORECAST = "http://" +
            "api.openweathermap.org/data/2.5/forecast?";

    public static boolean isLiveServer() {
        if (SERVER_STATE.equals("live")) {
            return true;
        } else {
            return false;
        }
    }

}
