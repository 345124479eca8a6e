/*
 * Saves one MyLand as Gson JSON under a single key in the private preferences file
 * OFFLINE_LAND_CREATION, and rebuilds it on read. Each save replaces the previous land.
 */
package pk.com.pridevo.farmerapp.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pk.com.pridevo.farmerapp.model.MyLand;

public class OfflineLandCreationDataManager {
    private static final String TAG = "EME.WeatherUpdateManag";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "OFFLINE_LAND_CREATION";
    private int MODE = Context.MODE_PRIVATE;
    private String KEY_OFFLINE_LAND = "offline_land";

    public OfflineLandCreationDataManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, MODE);
        this.editor = this.preferences.edit();
    }

    public void saveLandData(MyLand land) {
        // Uses a fresh editor instead of the shared field. commit returns only after the write
        // reaches storage.
        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(land);
        prefsEditor.putString(KEY_OFFLINE_LAND, json);
        prefsEditor.commit();
    }

    public MyLand getLandData() {
        Gson gson = new Gson();
        String json = preferences.getString(KEY_OFFLINE_LAND, "");
        // Before any save, the stored text is empty and Gson returns null for empty input, so
        // callers must handle a null land.
        MyLand myLand = gson.fromJson(json, MyLand.class);
        return myLand;
    }
}
