package pk.com.pridevo.farmerapp.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class TutorialHandler {
    private static final String TAG = "EME.TutorialHandler";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "tutorial";
    private int MODE = Context.MODE_PRIVATE;
    private String KEY_TUTORIAL_STATE = "tutorial_state";

    public TutorialHandler(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, MODE);
        this.editor = this.preferences.edit();
    }

    /**
     * True once the land-marking tutorial has been seen.
     */
    public void setTutorialState(boolean state) {
        editor.putBoolean(KEY_TUTORIAL_STATE, state);
        editor.commit();
    }

    public boolean getTutorialState() {
        return preferences.getBoolean(KEY_TUTORIAL_STATE, false);
    }
}
