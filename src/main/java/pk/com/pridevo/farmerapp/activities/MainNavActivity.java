/*
 * Hosts the main screen: a navigation drawer whose items swap fragments into content_frame. At
 * creation, the stored language picks either the English layout or the right-to-left layout for
 * code "ar". onCreate sets the layout and title, wires the drawer, shows the lands fragment first
 * and asks for storage permissions. The drawer, the home button and several View-taking handlers
 * drive navigation, language changes and logout. A language change stores the new code, updates
 * the layout direction and starts a fresh instance of this activity, whose onCreate picks the
 * matching layout.
 */
package pk.com.pridevo.farmerapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import java.util.Locale;

import pk.com.pridevo.farmerapp.MapActivity;
import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.fragments.BlankFragment;
import pk.com.pridevo.farmerapp.fragments.MyLandsFragment;
import pk.com.pridevo.farmerapp.fragments.SettingFragment;
import pk.com.pridevo.farmerapp.fragments.UserProfileFragment;
import pk.com.pridevo.farmerapp.fragments.WalletFragment;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.managers.TutorialHandler;
import pk.com.pridevo.farmerapp.tutorials.TutorialMarkLandActivity;

public class MainNavActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        UserProfileFragment.OnProfleUpdateListener,MyLandsFragment.OnFragmentInteractionListener
{
    private static final String TAG = "EME.MainNavActivity";
    private NavigationView navigationView;
    private DrawerLayout mDrawerLayout;
    private AppLanguageManager appLanguageManager;
    /**
     * Static, so it is shared across instances and readable from other classes. It holds "ar" or
     * "en", as set by the most recent onCreate.
     */
    public static String SELECTED_LANGUAGE;
    private ActionBar actionbar;
    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any stored value other than "ar" selects the English layout.
        if(new AppLanguageManager(this).getAppLanguage().equals("ar")) {
            Log.v(TAG,"Setting Urdu Layout");
            setContentView(R.layout.activity_main_nav_ar);
            getSupportActionBar().setTitle("کسان زر زمین");
            SELECTED_LANGUAGE="ar";
        }
        else {
            Log.v(TAG,"Setting English Layout");
            setContentView(R.layout.activity_main_nav);
            getSupportActionBar().setTitle("Kisan Zar Zameen");
            SELECTED_LANGUAGE="en";
        }
        setToolbar();

        mDrawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A second manager instance, kept for later reads in the drawer handler and the language
        // setters.
        appLanguageManager=new AppLanguageManager(this);

        openMyLandsFragment();

        // The return values are discarded here. Each call only raises a system request when its
        // permission is missing, so both requests can be raised in the same onCreate.
        isStoragePermissionGranted();
        isStorageREADPermissionGranted();
    }

    private void setToolbar()
    {
        actionbar=getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu);
    }

    /**
     * Returns true when write access is already held, or below API 23, where permissions are
     * granted at install. Otherwise it starts an asynchronous request and returns false at once,
     * so false means "not granted yet", not "denied".
     */
    public  boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
            else
            {
                // The request code identifies this request in any permission-result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 32545);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    /**
     * Same pattern as the write check, for read access, with its own request code.
     */
    public  boolean isStorageREADPermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 32511);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    /**
     * Builds two ColorStateLists, one for item text and one for icons, that differ only in the
     * unchecked gray. A ColorStateList uses the first row whose states match. A checked item
     * therefore gets color, and an enabled unchecked item gets the gray. The pressed and focused
     * rows apply only to items that are not enabled.
     */
    public void setNavMenuItemThemeColors(int color)
    {
        //Setting default colors for menu item Text and Icon
        int defaultNavigationItemColorIcon = Color.parseColor("#737373");
        int defaultNavigationItemColorText = Color.parseColor("#202020");

        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},            //Checked
                        new int[]{android.R.attr.state_enabled},            // Enabled
                        new int[]{android.R.attr.state_pressed},            // Pressed
                        new int[]{android.R.attr.state_focused},            // Focused
                        new int[]{android.R.attr.state_pressed}             // Pressed
                },
                new int[]{
                        color,                                       //Checked Color
                        defaultNavigationItemColorText,              //Enabled Color
                        defaultNavigationItemColorText,              //Pressed Color
                        defaultNavigationItemColorText,              //Focused Color
                        defaultNavigationItemColorText               //Pressed Color
                }
        );
        ColorStateList csl2 = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},            //Checked
                        new int[]{android.R.attr.state_enabled},            // Enabled
                        new int[]{android.R.attr.state_pressed},            // Pressed
                        new int[]{android.R.attr.state_focused},            // Focused
                        new int[]{android.R.attr.state_pressed}             // Pressed
                },
                new int[]{
                        color,                                          //Checked Color
                        defaultNavigationItemColorIcon,                 //Enabled Color
                        defaultNavigationItemColorIcon,                 //Pressed Color
                        defaultNavigationItemColorIcon,                 //Focused Color
                        defaultNavigationItemColorIcon                  //Pressed Color
                }
        );
        navigationView.setItemTextColor(csl);
        navigationView.setItemIconTintList(csl2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if(item.getItemId() == android.R.id.home)
        {
            // The home button toggles the drawer at the START edge; returning true consumes the
            // event.
            if(mDrawerLayout.isDrawerOpen(Gravity.START))
            {
                mDrawerLayout.closeDrawers();
            }
            else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // The tapped item is marked checked before it is handled, logout included.
        menuItem.setChecked(true);
        switch (menuItem.getItemId())
        {
            case R.id.nav_item_home:
                openMyLandsFragment();
                // Titles follow the language stored at tap time, not SELECTED_LANGUAGE.
                if(appLanguageManager.getAppLanguage().equals("ar"))
                    getSupportActionBar().setTitle("ڈیش بورڈ");
                else
                    getSupportActionBar().setTitle("Dashboard");
                break;
            case R.id.nav_item_wallet:
                // This local Fragment is declared inside the switch block, so the later cases
                // assign to it and not to the field of the same name.
                Fragment fragment=new WalletFragment();
                openNextFragment(fragment);
                if(appLanguageManager.getAppLanguage().equals("ar"))
                    getSupportActionBar().setTitle("بٹوا");
                else
                    getSupportActionBar().setTitle("Wallet");
                break;
            case R.id.nav_item_buy_sell:
                fragment=new BlankFragment();
                openNextFragment(fragment);
                if(appLanguageManager.getAppLanguage().equals("ar"))
                    getSupportActionBar().setTitle("پاک اگری مارٹ");
                else
                    getSupportActionBar().setTitle("Pak Agri Mart");
                break;
            case R.id.nav_item_settings:
                fragment = new SettingFragment();
                openNextFragment(fragment);
                if(appLanguageManager.getAppLanguage().equals("ar"))
                    getSupportActionBar().setTitle("سیٹنگ");
                else
                    getSupportActionBar().setTitle("Setting");
                break;
            case R.id.nav_item_profile:
                fragment = new UserProfileFragment();
                openNextFragment(fragment);
                if(appLanguageManager.getAppLanguage().equals("ar"))
                    getSupportActionBar().setTitle("پروفائل");
                else
                    getSupportActionBar().setTitle("Profile");
                break;
            case R.id.nav_item_logout:
                // Logout stores an empty number, then starts the phone-number screen with NEW_TASK
                // and CLEAR_TASK. Those flags remove the current task, including this activity, so
                // Back cannot return here.
                new MobileNumberManager(this).setCNICNumber("");
                Intent i = new Intent(this, PhoneNumberActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
        }
        // The drawer closes after every item, including logout.
        mDrawerLayout.closeDrawers();
        return true;
    }

    private void openMyLandsFragment()
    {
        fragment=new MyLandsFragment();
        openNextFragment(fragment);
    }

    /**
     * replace removes whatever fragment is in content_frame. Nothing is added to the back stack,
     * so Back does not return to the previous fragment.
     */
    private void openNextFragment(Fragment fragment)
    {
        fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame,fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onAddLandPressed(View view) {
        Intent mapIntent = new Intent(MainNavActivity.this, MapActivity.class);
        startActivity(mapIntent);
    }

    /**
     * Opens the map only when the stored tutorial state is true; otherwise it opens the
     * land-marking tutorial instead.
     */
    public void onAddLandButtonPressed(View view) {
        TutorialHandler th = new TutorialHandler(this);
        if(th.getTutorialState()) {
            Intent mapIntent = new Intent(MainNavActivity.this, MapActivity.class);
            startActivity(mapIntent);
        }
        else {
            Intent mapIntent = new Intent(MainNavActivity.this, TutorialMarkLandActivity.class);
            startActivity(mapIntent);
        }
    }

    @Override
    public void onFragmentInteraction(View view) {

    }

    /**
     * Looks up the radio group in the current view hierarchy. When neither rbUrdu nor rbEnglish is
     * checked, the id is -1 and nothing happens.
     */
    public void onApplyChangesClicked(View view) {
        RadioGroup radioGroup=(RadioGroup)findViewById(R.id.rgSelectLanguage);
        int id=radioGroup.getCheckedRadioButtonId();
        if(id==R.id.rbUrdu) {
            implementRTLLayout();
        }
        else if(id==R.id.rbEnglish) {
            implementLTRLayout();
        }
    }
    private void implementRTLLayout2() {
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            appLanguageManager.setAppLanguage("ar");
    }
    /**
     * Applies a right-to-left layout direction through Locale("ar") and stores "ar". It then
     * starts a fresh MainNavActivity, whose onCreate reads the stored code and loads the
     * right-to-left layout.
     */
    private void implementRTLLayout() {
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("ar"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        appLanguageManager.setAppLanguage("ar");
        callSelfActivity();
    }
    /**
     * Mirror of implementRTLLayout for "en": left-to-right direction, stored code "en", then a
     * fresh instance.
     */
    private void implementLTRLayout() {
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            appLanguageManager.setAppLanguage("en");
            callSelfActivity();
    }
    /**
     * Starts a new instance on top of this one; this instance is not finished here.
     */
    private void callSelfActivity() {
        startActivity(new Intent(this,MainNavActivity.class));
    }

    /**
     * Clears the stored number in the same way as the drawer logout, but goes to SplashActivity
     * with a cleared task.
     */
    public void onLogoutNavItemPressed(View view) {
        new MobileNumberManager(this).setCNICNumber("");
        Intent i = new Intent(this, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * View-taking handler that switches to the right-to-left layout directly, with no radio group
     * involved.
     */
    public void setUrduLanguageClicked(View view) {
        Log.v(TAG,"setUrduLanguageClicked");
        implementRTLLayout();
    }

    /**
     * View-taking handler that switches to the English layout directly.
     */
    public void setEnglishLanguageClicked(View view) {
        Log.v(TAG,"setEnglishLanguageClicked");
        implementLTRLayout();
    }
}
