/*
 * Stores and reads one string under cnic_number in the private preferences file cnic, through an
 * editor opened once and reused for every write.
 */
package pk.com.pridevo.farmerapp.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class MobileNumberManager {
    private static final String TAG = "EME.MobileNumberManager";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "cnic";
    private int MODE = Context.MODE_PRIVATE;
    private String KEY_CNIC_NUMBER = "cnic_number";

    public MobileNumberManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, MODE);
        this.editor = this.preferences.edit();
    }

    public void setCNICNumber(String number) {
        // commit writes synchronously on the calling thread. A null number throws
        // NullPointerException at toString.
        editor.putString(KEY_CNIC_NUMBER, number.toString());
        editor.commit();
    }

    public String getCNICNumber() {
        // Returns an empty string until something has been stored.
        return preferences.getString(KEY_CNIC_NUMBER, "");
    }

}
