/*
 * Checks where the splash screen leads: on a first run to the login screen with the language
 * dialog open, and once a number is stored, to the main screen only after three seconds.
 */
package pk.com.pridevo.farmerapp;

import android.app.Dialog;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pk.com.pridevo.farmerapp.activities.MainNavActivity;
import pk.com.pridevo.farmerapp.activities.PhoneNumberActivity;
import pk.com.pridevo.farmerapp.activities.SplashActivity;
import pk.com.pridevo.farmerapp.model.HealthQuota;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunOpensLoginWithTheLanguageDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PhoneNumberActivity login = next(splash);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.llLanguageUrdu));
    }

    @Test
    public void laterRunWithANumberOpensTheMainScreenAfterThreeSeconds() throws Exception {
        // A first splash run is made and its login screen taken, so the launch below counts as a
        // later run.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        signIn("923001234567", "", new HealthQuota());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms nothing has started yet; another 200 ms (3100 ms in all) passes the
        // three-second mark.
        idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        assertTrue(next(splash) instanceof MainNavActivity);
    }
}
