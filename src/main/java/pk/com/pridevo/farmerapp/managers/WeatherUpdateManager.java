/*
 * Caches one weather JSONObject as text under weather_update in the private preferences file
 * tutorial, and parses it back on read.
 */
package pk.com.pridevo.farmerapp.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUpdateManager {
    private static final String TAG = "EME.WeatherUpdateManag";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "tutorial";
    private int MODE = Context.MODE_PRIVATE;
    private String KEY_WEATHER_UPDATE = "weather_update";

    public WeatherUpdateManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, MODE);
        this.editor = this.preferences.edit();
    }

    public void setWeatherUpdate(JSONObject weatherObject) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // afterwards already sees the new text.
        editor.putString(KEY_WEATHER_UPDATE, weatherObject.toString()).apply();
    }

    public JSONObject getWeatherUpdate() {
        JSONObject object = null;
        try {
            // Before any save the stored text is empty, which JSONObject rejects with
            // JSONException. The exception is printed and the method returns null.
            object = new JSONObject(preferences.getString(KEY_WEATHER_UPDATE, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the object only when parsing succeeded.
        if (object != null)
            Log.d(TAG, object.toString());
        return object;
    }
}
