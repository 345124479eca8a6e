package pk.com.pridevo.farmerapp.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLanguageManager {
    private static final String TAG = "EME.AppLanguageManager";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "app_language";
    private int MODE = Context.MODE_PRIVATE;
    private String KEY_APP_LANGUAGE = "app_language";

    public AppLanguageManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, MODE);
        this.editor = this.preferences.edit();
    }

    /**
     * "en" or "ar"; commit writes synchronously so a restarted screen reads the new value.
     */
    public void setAppLanguage(String language) {
        editor.putString(KEY_APP_LANGUAGE, language);
        editor.commit();
    }

    public String getAppLanguage() {
        return preferences.getString(KEY_APP_LANGUAGE, "en");
    }
}
