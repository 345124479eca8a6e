/*
 * Holds the preferences file name and key set aside for land data.
 */
package pk.com.pridevo.farmerapp.managers;

import android.content.SharedPreferences;

public class MyLandManager {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "my_land_manager";
    private String KEY_MY_LAND = "my_land_key";


}
