/*
 * Persists a single long timestamp under the key time in the private preferences file
 * weather_time. Writes go through an editor created once in the constructor.
 */
package pk.com.pridevo.farmerapp.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class WeatherTimeUpdateManager {
    private static final String TAG = "EME.WeatherTimeUpdateManag";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "weather_time";

    private int MODE = Context.MODE_PRIVATE;
    private String KEY_WEATHER_TIME = "time";

    public WeatherTimeUpdateManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, MODE);
        this.editor = this.preferences.edit();
    }

    public void setWeatherTimeUpdate(Long timeStamp) {
        // Unboxing a null Long throws NullPointerException before anything is stored.
        editor.putLong(KEY_WEATHER_TIME, timeStamp);
        editor.commit();
    }

    public Long getWeatherTimeUpdate() {
        // Returns 0 when no timestamp has been saved.
        return preferences.getLong(KEY_WEATHER_TIME, 0);
    }
}
