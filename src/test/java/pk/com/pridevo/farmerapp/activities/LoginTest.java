/*
 * Walks the sign-in flow from the splash screen through the phone-number screen, the country
 * picker and the code screen. The sent code is read back from the log and the created user from
 * the database. Most tests start from login(), which launches a fresh splash and takes the
 * activity it starts, so the first-run language dialog is open. send and enterCode fill a field
 * and press its button. enterCode also idles, so verification and any database write finish before
 * assertions run.
 */
package pk.com.pridevo.farmerapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import pk.com.pridevo.farmerapp.AppTestBase;
import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.countrycode.Country;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.User;
import pk.com.pridevo.farmerapp.recycler.FastScrollRecyclerView;
import pk.com.pridevo.farmerapp.recycler.FastScrollRecyclerViewInterface;
import standin.PhoneSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private static PhoneNumberActivity login() throws Exception {
        // A first splash run leads to the phone-number screen, returned here as a
        // PhoneNumberActivity.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static void send(PhoneNumberActivity login, String number) {
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText(number);
        login.findViewById(R.id.btnSendConfirmationCode).performClick();
    }

    private static void enterCode(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.etVerificationCode)).setText(code);
        screen.findViewById(R.id.btnVerify).performClick();
        idle();
    }

    /** The code the stand-in last sent, read from the log as a person would. */
    private static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(PhoneSignIn.TAG);
        String msg = logs.get(logs.size() - 1).msg;
        // The code is taken as the last six characters of the latest message, so a message ending
        // "… 123456" gives "123456".
        return msg.substring(msg.length() - 6);
    }

    private static User user(String number) {
        // Returns null when no record exists under the number.
        return read("live/users/" + number).getValue(User.class);
    }

    @Test
    public void choosingUrduReopensTheLoginScreenRightToLeft() throws Exception {
        PhoneNumberActivity login = login();
        idle();
        // Tapping Urdu in the language dialog stores "ar" and finishes the screen so that it
        // reopens in the new language.
        ShadowDialog.getLatestDialog().findViewById(R.id.llLanguageUrdu).performClick();
        assertEquals("ar", new AppLanguageManager(login).getAppLanguage());
        assertTrue(login.isFinishing());
        PhoneNumberActivity urdu = next(login);
        assertEquals("\u06a9\u0648\u0688 \u0628\u06be\u06cc\u062c\u06cc\u06ba", ((TextView) urdu.findViewById(R.id.btnSendConfirmationCode)).getText().toString());
        // Here the resolved direction is checked, which may come from a parent, unlike the raw
        // direction used in the main-screen test.
        assertEquals(View.LAYOUT_DIRECTION_RTL, urdu.findViewById(R.id.etPhoneNumber).getLayoutDirection());
        // The reopened screen does not show the language dialog again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Sending a number from the Urdu screen still opens the code screen, whose button text is
        // also Urdu.
        send(urdu, "2015550123");
        assertEquals("\u062a\u0635\u062f\u06cc\u0642 \u06a9\u0631\u06cc\u06ba", ((TextView) next(urdu).findViewById(R.id.btnVerify)).getText().toString());
    }

    @Test
    public void numberChecksThenVerificationWithBothExtras() throws Exception {
        PhoneNumberActivity login = login();
        EditText number = login.findViewById(R.id.etPhoneNumber);
        // With no network country the screen defaults to +1 and shows an example number of that
        // country as the hint.
        assertEquals("+1", ((TextView) login.findViewById(R.id.etCountryCode)).getText().toString());
        assertEquals("2015550123", number.getHint().toString());
        // A number of only spaces is treated as empty.
        send(login, " ");
        assertEquals("Please enter phone number", number.getError().toString());
        // Five digits fail the length check for +1, and no activity starts.
        send(login, "12345");
        assertEquals("Please enter valid phone number", number.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Formatting is stripped: "(201) 555-0123" becomes "2015550123". The code is passed
        // without the plus as "1", and the two are shown joined as "+12015550123".
        send(login, "(201) 555-0123");
        VerificationCodeActivity verify = next(login);
        assertEquals("2015550123", verify.getIntent().getStringExtra(AppConstant.PhoneNumber));
        assertEquals("1", verify.getIntent().getStringExtra(AppConstant.PhoneCode));
        assertEquals("+12015550123", ((TextView) verify.findViewById(R.id.tvPhoneNumber)).getText().toString());

        Context app = RuntimeEnvironment.getApplication();
        // Once the network reports "pk", a new login screen defaults to +92.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("pk");
        login = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        assertEquals("+92", ((TextView) login.findViewById(R.id.etCountryCode)).getText().toString());
    }

    @Test
    public void pickedCountryIsShownOnTheLoginScreen() throws Exception {
        PhoneNumberActivity login = login();
        login.findViewById(R.id.etCountryCode).performClick();
        CountryCodeActivity countries = next(login);
        assertEquals("Farmer App", countries.getTitle().toString());
        Intent request = countries.getIntent();
        // The picker's own intent is reused to deliver a cancelled result, which leaves +1 in
        // place.
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("+1", ((TextView) login.findViewById(R.id.etCountryCode)).getText().toString());
        ImageView flag = login.findViewById(R.id.flag_imv);
        // The flag's resource id is recorded so it can be compared after a country is picked.
        int flagBefore = shadowOf(flag.getDrawable()).getCreatedFromResId();

        // Touch "P" in the letter index, then the first row it scrolled to.
        FastScrollRecyclerView list = countries.findViewById(R.id.rvCountries);
        // The list is drawn once before its index fields are read.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // y is the middle of the "P" entry in the letter index: top padding plus the index top sy
        // plus (position + 0.5) entry heights; for example, "P" at position 15 gives paddingTop +
        // sy + 15.5 × scaledHeight.
        float y = list.getPaddingTop() + list.sy + (Arrays.asList(list.sections).indexOf("P") + 0.5f) * list.scaledHeight;
        // x is 5 px past the index's left edge sx, so the touch lands inside the index.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.sx + 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, list.sx + 5, y, 0));
        // The 100 ms idle lets the scroll finish, so the row for "P" has a view holder.
        idleFor(100);
        // getMapIndex gives the adapter position of the first row under "P", which the test
        // expects to be Pakistan.
        list.findViewHolderForAdapterPosition(((FastScrollRecyclerViewInterface) list.getAdapter()).getMapIndex().get("P")).itemView.performClick();
        assertTrue(countries.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        // The picked country comes back as a Serializable extra under "COUNTRY".
        Country pk = (Country) shadowOf(countries).getResultIntent().getSerializableExtra("COUNTRY");
        assertEquals("Pakistan 92 pk", pk.getName() + " " + pk.getPhoneCode() + " " + pk.getIso());

        // Delivering the OK result switches the code to +92. The flag changes to a real one, not
        // the placeholder, and the hint becomes an example number for Pakistan.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("+92", ((TextView) login.findViewById(R.id.etCountryCode)).getText().toString());
        int flagAfter = shadowOf(flag.getDrawable()).getCreatedFromResId();
        assertNotEquals(flagBefore, flagAfter);
        assertNotEquals(R.drawable.ic_flag_placeholder, flagAfter);
        assertEquals("3012345678", ((EditText) login.findViewById(R.id.etPhoneNumber)).getHint().toString());
    }

    @Test
    public void rightCodeRegistersTheUserOnceAndOpensTheMainScreen() throws Exception {
        PhoneNumberActivity login = login();
        send(login, "2015550123");
        VerificationCodeActivity verify = next(login);
        EditText code = verify.findViewById(R.id.etVerificationCode);
        // An empty code sets an error on the field.
        enterCode(verify, "");
        assertNotNull(code.getError());
        // The wrong code is the sent one plus one, wrapped to six digits: "123456" gives "123457"
        // and "999999" gives "000000", so it never equals the sent code.
        enterCode(verify, String.format(Locale.US, "%06d", (Integer.parseInt(sentCode()) + 1) % 1000000));
        assertNotNull(code.getError());
        // A wrong code keeps the screen open, starts nothing and writes no user record.
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertNull(user("12015550123"));

        // Changing the number goes back to the login screen with the last number filled in.
        verify.findViewById(R.id.tvChangeNumber).performClick();
        login = next(verify);
        assertEquals("2015550123", ((EditText) login.findViewById(R.id.etPhoneNumber)).getText().toString());
        send(login, "2015550123");
        verify = next(login);
        enterCode(verify, sentCode());
        User user = user("12015550123");
        // The record key and mobile are the country code joined to the number without a plus. The
        // name starts empty, hence the trailing space after the number.
        assertEquals("12015550123 ", user.mobile + " " + user.fullName);
        assertNotNull(user.healthQuota);
        assertEquals("12015550123", new MobileNumberManager(verify).getCNICNumber());
        Intent main = shadowOf(verify).peekNextStartedActivity();
        // The main screen is started with exactly NEW_TASK and CLEAR_TASK, so back cannot return
        // to the sign-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(next(verify) instanceof MainNavActivity);

        // A name is set, then the same number verifies again from a new code screen; the name must
        // survive, so an existing record is not overwritten.
        DatabaseReference name = FirebaseDatabase.getInstance().getReference("live/users/12015550123/fullName");
        name.setValue("Ali");
        verify = Robolectric.buildActivity(VerificationCodeActivity.class, verify.getIntent()).setup().get();
        enterCode(verify, sentCode());
        assertEquals("Ali", user("12015550123").fullName);
    }

    @Test
    public void adminButtonOpensTheUserListInBothLanguages() throws Exception {
        PhoneNumberActivity login = login();
        login.findViewById(R.id.btnAdminPanel).performClick();
        assertTrue(next(login) instanceof AllUsersActivity);
        // The admin button must still open the user list after the language is set to "ar" and a
        // new login screen is built.
        new AppLanguageManager(login).setAppLanguage("ar");
        login = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        login.findViewById(R.id.btnAdminPanel).performClick();
        assertTrue(next(login) instanceof AllUsersActivity);
    }
}
