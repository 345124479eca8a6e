package pk.com.pridevo.farmerapp.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSessionHandler {
    private static final String TAG = "EME.UserSessionHandler";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "user_session";
    private int MODE = Context.MODE_PRIVATE;
    private String KEY_SESSION_STATE = "session_state";

    public UserSessionHandler(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, MODE);
        this.editor = this.preferences.edit();
    }

    public void setState(boolean state) {
        editor.putBoolean(KEY_SESSION_STATE, state);
        editor.commit();
    }
}
