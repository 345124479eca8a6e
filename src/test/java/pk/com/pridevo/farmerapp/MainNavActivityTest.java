/*
 * Drives the main drawer screen, the admin user list and the quota screen through Robolectric.
 * Each test signs a number in through the shared base and reads the resulting user records back
 * from the Firebase database under live/users/<number>. Helpers at the bottom do several jobs:
 * they start the screen for a signed-in number, pick a drawer item by its menu id and then idle,
 * and read text, list sizes and raw layout direction from views. Most steps end with idle() or
 * idleFor() so that queued work has run before an assertion reads a view or a record.
 */
package pk.com.pridevo.farmerapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;

import pk.com.pridevo.farmerapp.activities.AllUsersActivity;
import pk.com.pridevo.farmerapp.activities.HealthQuotaActivity;
import pk.com.pridevo.farmerapp.activities.MainNavActivity;
import pk.com.pridevo.farmerapp.activities.PhoneNumberActivity;
import pk.com.pridevo.farmerapp.fragments.BlankFragment;
import pk.com.pridevo.farmerapp.fragments.MyLandsFragment;
import pk.com.pridevo.farmerapp.fragments.SettingFragment;
import pk.com.pridevo.farmerapp.fragments.UserProfileFragment;
import pk.com.pridevo.farmerapp.fragments.WalletFragment;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.HealthQuota;
import pk.com.pridevo.farmerapp.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainNavActivityTest extends AppTestBase {
    /**
     * The signed-in number in international form without a plus; it is also the key of the user's
     * record, so user(NUMBER) reads the same node the screens write.
     */
    private static final String NUMBER = "923001234567";

    @Test
    public void settingsSwitchToUrduReopensTheRightToLeftScreenAndBack() throws Exception {
        MainNavActivity main = startMain(new HealthQuota());
        select(main, R.id.nav_item_settings);
        // Clicking the Urdu radio button alone, without Apply, is expected to store "ar" and
        // reopen the screen as a new MainNavActivity, which next(main) picks up.
        main.findViewById(R.id.rbUrdu).performClick();
        assertEquals("ar", new AppLanguageManager(main).getAppLanguage());
        MainNavActivity urdu = next(main);
        idle();
        // The raw direction is what was set on the view itself, not one resolved from a parent, so
        // RTL here means the drawer was flipped explicitly.
        assertEquals(View.LAYOUT_DIRECTION_RTL, rawDirection(urdu.findViewById(R.id.drawer_layout)));
        // The label and the settings menu title are compared with fixed Urdu strings, showing that
        // resources were reloaded for the new language.
        assertEquals("\u06a9\u0648\u0679\u0627", text(urdu, R.id.tvQuota));
        assertEquals("\u0633\u06cc\u0679\u0646\u06af", ((NavigationView) urdu.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_item_settings).getTitle().toString());
        select(urdu, R.id.nav_item_settings);
        assertEquals("\u0633\u06cc\u0679\u0646\u06af", urdu.getSupportActionBar().getTitle().toString());
        // The language group inside the settings fragment is checked too, through its parent, so
        // the fragment's own layout follows the drawer's direction.
        assertEquals(View.LAYOUT_DIRECTION_RTL, rawDirection((View) urdu.findViewById(R.id.rgSelectLanguage).getParent()));
        ((RadioButton) urdu.findViewById(R.id.rbEnglish)).setChecked(true);
        urdu.findViewById(R.id.bApplyChanges).performClick();
        assertEquals("en", new AppLanguageManager(main).getAppLanguage());
        MainNavActivity english = next(urdu);
        idle();
        // INHERIT means nothing was set on the drawer, so switching back to English clears the
        // explicit RTL rather than setting LTR.
        assertEquals(View.LAYOUT_DIRECTION_INHERIT, rawDirection(english.findViewById(R.id.drawer_layout)));
        select(english, R.id.nav_item_settings);
        // Logout from settings clears the stored number to "" and the login screen is the second
        // activity started, not the first, hence next(next(english)).
        english.findViewById(R.id.bLogout).performClick();
        assertEquals("", new MobileNumberManager(main).getCNICNumber());
        assertTrue(next(next(english)) instanceof PhoneNumberActivity);
    }

    @Test
    public void drawerItemsShowTheirScreensAndTitlesAndLogoutClearsTheNumber() throws Exception {
        // One active entry and two history entries, so the wallet lists checked below hold 1 and 2
        // rows.
        HealthQuota quota = new HealthQuota();
        quota.activeQuota.add(new HealthQuota());
        quota.transactionHistory.add(new HealthQuota());
        quota.transactionHistory.add(new HealthQuota());
        MainNavActivity main = startMain(quota);
        // items, screens and titles are parallel arrays matched by index; the home item maps to
        // MyLandsFragment with the title "Dashboard".
        int[] items = {R.id.nav_item_wallet, R.id.nav_item_buy_sell, R.id.nav_item_settings, R.id.nav_item_profile, R.id.nav_item_home};
        Class<?>[] screens = {WalletFragment.class, BlankFragment.class, SettingFragment.class, UserProfileFragment.class, MyLandsFragment.class};
        String[] titles = {"Wallet", "Pak Agri Mart", "Setting", "Profile", "Dashboard"};
        for (int i = 0; i < items.length; i++) {
            select(main, items[i]);
            // The fragment in content_frame is compared by exact class, so a subclass would fail
            // this check.
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle().toString());
        }
        // Wallet is selected again because the loop ends on the home screen.
        select(main, R.id.nav_item_wallet);
        assertEquals(1, count(main.findViewById(R.id.rvActiveHealthQuota)));
        assertEquals(2, count(main.findViewById(R.id.rvHealthTransactions)));

        select(main, R.id.nav_item_logout);
        assertEquals("", new MobileNumberManager(main).getCNICNumber());
        // assertEquals on the whole flag set means the logout intent carries exactly NEW_TASK and
        // CLEAR_TASK, so back cannot return to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(main).peekNextStartedActivity().getFlags());
        assertTrue(next(main) instanceof PhoneNumberActivity);
    }

    @Test
    public void profileSavesAnEditedNameAndRefusesAnEmptyOne() throws Exception {
        MainNavActivity main = startMain(new HealthQuota());
        // A record whose mobile field is written in the local form is still kept under its key.
        FirebaseDatabase.getInstance().getReference("live/users/" + NUMBER + "/mobile").setValue("03001234567");
        // The profile shows the mobile field as stored, in its local form, while the record stays
        // keyed by NUMBER.
        select(main, R.id.nav_item_profile);
        EditText name = main.findViewById(R.id.etFullName);
        assertEquals("Ali", name.getText().toString());
        assertEquals("03001234567", text(main, R.id.etMobileNumber));
        // A name of only spaces counts as empty: the toast appears and the stored name stays
        // "Ali".
        name.setText("  ");
        main.findViewById(R.id.bUpdateProfile).performClick();
        idle();
        assertEquals("Please enter your full name", ShadowToast.getTextOfLatestToast());
        assertEquals("Ali", user(NUMBER).fullName);
        name.setText("Ali Khan");
        main.findViewById(R.id.bUpdateProfile).performClick();
        idle();
        // After a valid save the record is still under NUMBER, the stored number is unchanged, and
        // no record appears under the local form, as checked next.
        assertEquals("Ali Khan", user(NUMBER).fullName);
        assertEquals(NUMBER, new MobileNumberManager(main).getCNICNumber());
        assertNull(read("live/users/03001234567").getValue());
        // A successful save reopens the main screen.
        assertTrue(next(main) instanceof MainNavActivity);
    }

    @Test
    public void screensOfANumberWithoutARecordOpenAndItsProfileIsNotSaved() throws Exception {
        // Only the number is stored and no record is written, so live/users/NUMBER is absent.
        new MobileNumberManager(RuntimeEnvironment.getApplication()).setCNICNumber(NUMBER);
        MainNavActivity main = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        idle();
        // With no record the quota button shows "Total: 0" and the wallet list is empty instead of
        // failing.
        assertEquals("Total: 0", text(main, R.id.bRemainingQuota));
        select(main, R.id.nav_item_wallet);
        assertEquals(0, count(main.findViewById(R.id.rvActiveHealthQuota)));
        select(main, R.id.nav_item_profile);
        ((EditText) main.findViewById(R.id.etFullName)).setText("Ali");
        main.findViewById(R.id.bUpdateProfile).performClick();
        idle();
        // The save is refused with the mobile-number toast because no record supplied a mobile,
        // and nothing is written for the number.
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(read("live/users/" + NUMBER).getValue());
    }

    @Test
    public void adminListMovesExpiredQuotasToHistoryAndAddsAThirtyDayQuota() throws Exception {
        HealthQuota quota = new HealthQuota();
        quota.activeQuota.add(new HealthQuota());
        // One quota expired a minute ago and one expires a day ahead (86400000 ms); opening the
        // admin list is expected to move only the first into history.
        quota.activeQuota.get(0).dateExpired = new Date(System.currentTimeMillis() - 60000);
        quota.activeQuota.add(new HealthQuota());
        quota.activeQuota.get(1).dateExpired = new Date(System.currentTimeMillis() + 86400000);
        signIn(NUMBER, "Ali", quota);
        // A second user with a null quota shows the list copes without one, and that this user's
        // first added quota lands at index 0.
        signIn("923009999999", "Sara", null);
        AllUsersActivity all = Robolectric.buildActivity(AllUsersActivity.class).setup().get();
        idleFor(100);
        RecyclerView users = all.findViewById(R.id.rvAllUsers);
        assertEquals(2, count(users));
        // One entry left active and one in history, so the expired quota was moved, not deleted.
        assertEquals(1, user(NUMBER).healthQuota.activeQuota.size());
        assertEquals(1, user(NUMBER).healthQuota.transactionHistory.size());

        // Row 0 is expected to be NUMBER's and row 1 Sara's; the key 923001234567 sorts before
        // 923009999999.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        HealthQuotaActivity quotas = next(all);
        idleFor(100);
        assertEquals(1, count(quotas.findViewById(R.id.rvHealthTransactions)));
        addQuota(quotas, "500", "20");
        // The new quota is appended after the surviving active one, so it sits at index 1.
        HealthQuota added = user(NUMBER).healthQuota.activeQuota.get(1);
        assertEquals(500, added.cashReceived);
        assertEquals(20, added.sizeAllocated);
        // The expiry is expected to be 30 calendar days after dateAllocated with the same time of
        // day; allocated on day 1 gives day 31. Exact Date equality checks that.
        Calendar expiry = Calendar.getInstance();
        expiry.setTime(added.dateAllocated);
        expiry.add(Calendar.DATE, 30);
        assertEquals(expiry.getTime(), added.dateExpired);
        assertEquals(2, count(quotas.findViewById(R.id.rvActiveHealthQuota)));

        users.findViewHolderForAdapterPosition(1).itemView.performClick();
        HealthQuotaActivity sara = next(all);
        idleFor(100);
        // An empty cash field is rejected with a toast and Sara's record gets no quota, so the
        // later 300/10 quota is at index 0.
        addQuota(sara, "", "20");
        assertEquals("Please enter whole numbers", ShadowToast.getTextOfLatestToast());
        addQuota(sara, "300", "10");
        assertEquals(300, user("923009999999").healthQuota.activeQuota.get(0).cashReceived);
    }

    /**
     * Presses Add, fills both fields of the latest dialog and presses the positive button, then
     * idles so the write is done before the caller reads the record. Inputs are strings, so empty
     * or non-numeric values can be tried.
     */
    private static void addQuota(HealthQuotaActivity quotas, String cash, String size) {
        quotas.findViewById(R.id.bAddQuota).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCashReceived)).setText(cash);
        ((EditText) dialog.findViewById(R.id.etSizeAllocated)).setText(size);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void quotaLabelsFollowTheUsersQuota() throws Exception {
        MainNavActivity main = startMain(new HealthQuota());
        assertEquals("Quota", text(main, R.id.tvQuota));
        assertEquals("Total: 0", text(main, R.id.bRemainingQuota));
        HealthQuota quota = new HealthQuota();
        quota.sizeAllocated = 40;
        quota.sizeConsumed = 15;
        // The healthQuota node is rewritten while the screen is open; after idle the labels
        // change, so the screen follows later changes rather than reading once.
        FirebaseDatabase.getInstance().getReference("live/users/" + NUMBER + "/healthQuota").setValue(quota);
        idle();
        // The total shows sizeAllocated as is (40), not what remains after consumption (40 - 15 =
        // 25).
        assertEquals("Total: 40", text(main, R.id.bRemainingQuota));
        assertEquals("Consumed: 15", text(main, R.id.bConsumedQuota));
    }

    /**
     * The number and record are stored before the screen is built, so it finds a signed-in user
     * from its first start.
     */
    private static MainNavActivity startMain(HealthQuota quota) {
        signIn(NUMBER, "Ali", quota);
        MainNavActivity main = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * performIdentifierAction invokes the item's selection handling without opening the drawer;
     * idle then lets the fragment change run.
     */
    private static void select(MainNavActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Returns null when no record exists under the number.
     */
    private static User user(String number) {
        return read("live/users/" + number).getValue(User.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's item count, so it works without a layout pass; it needs an adapter to be
     * set.
     */
    private static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /**
     * getRawLayoutDirection is a hidden View method, so it is called by reflection.
     */
    private static int rawDirection(View view) {
        return ReflectionHelpers.callInstanceMethod(view, "getRawLayoutDirection");
    }
}
