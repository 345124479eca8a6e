/*
 * Splash screen that first sets the layout direction to match the saved app language, then routes
 * the user. The very first launch goes straight to PhoneNumberActivity. Later launches wait three
 * seconds, then open MainNavActivity when a stored number exists and PhoneNumberActivity
 * otherwise. Each route starts its target with CLEAR_TOP and NEW_TASK and finishes the splash.
 */
package pk.com.pridevo.farmerapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.util.Locale;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;

public class SplashActivity extends AppCompatActivity {
    /**
     * Preferences file named after the package, holding the firstrun flag.
     */
    SharedPreferences prefs = null;
    private Configuration configuration;
    private static final String TAG = "EME.SplashActivity";
    private static final String PACAKGE_NAME = "pk.com.pridevo.farmerapp";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appLanguageManager();
        prefs = getSharedPreferences(PACAKGE_NAME, MODE_PRIVATE);
        // A missing flag counts as a first run; commit writes it synchronously, so the next launch
        // takes the delayed path.
        if (prefs.getBoolean("firstrun", true)) {
            startLogInActivity();
            prefs.edit().putBoolean("firstrun", false).commit();
        } else {
            // Later launches show the splash for 3000 ms before checking the session.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    userSessionManager();
                }
            }, 3000);
        }

    }

    /**
     * The direction is first forced to RTL. A null or "en" language then switches it to LTR, while
     * "ar" or any other value leaves it RTL.
     */
    private void appLanguageManager() {
        configuration = getResources().getConfiguration();
        implementRTLLayout();
        AppLanguageManager appLanguageManager = new AppLanguageManager(this);
        String appLanguage = appLanguageManager.getAppLanguage();
        if (appLanguage != null){
            Log.v(TAG,"App Language: " + appLanguage);
        }
        if (appLanguage == null){
            implementLTRLayout();
        }
        else if (appLanguage.equals("en")){
            if (configuration.getLayoutDirection() != View.LAYOUT_DIRECTION_LTR){
                implementLTRLayout();
            }
        }
        else if (appLanguage.equals("ar")){
            if (configuration.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL){
                implementRTLLayout();
            }
        }
    }
    private void implementRTLLayout() {
        Log.v(TAG,"Layout Direction: " + configuration.getLayoutDirection());
        Locale locale = new Locale("ar");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    private void implementLTRLayout() {
        Log.v(TAG,"Layout Direction: " + configuration.getLayoutDirection());
        Locale locale = new Locale("en");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    private void userSessionManager() {
        // Any non-empty value from getCNICNumber counts as a signed-in user; null or empty sends
        // the user to PhoneNumberActivity.
        String phoneNumber = new MobileNumberManager(this).getCNICNumber();
        if (phoneNumber != null && !phoneNumber.equals("") && !phoneNumber.isEmpty()){
            Log.v(TAG,"Phone: " + phoneNumber);
            startMainActivity();
        }
        else {
            startLogInActivity();
        }
    }

    private void startMainActivity(){
        // Start Main Activity
        Intent mainIntent = new Intent(this, MainNavActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // finish removes the splash, so pressing Back on the next screen does not return here.
        startActivity(mainIntent);
        finish();
    }

    private void startLogInActivity(){
        Intent loginIntent = new Intent(this, PhoneNumberActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
        finish();
    }
}
