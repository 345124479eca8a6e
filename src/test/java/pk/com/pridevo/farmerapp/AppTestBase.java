package pk.com.pridevo.farmerapp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import pk.com.pridevo.farmerapp.activities.MainNavActivity;
import pk.com.pridevo.farmerapp.activities.MyLandDetailActivity;
import pk.com.pridevo.farmerapp.config.VolleyConfig;
import pk.com.pridevo.farmerapp.key.APITimeCheck;
import pk.com.pridevo.farmerapp.key.LandMarkerObject;
import pk.com.pridevo.farmerapp.key.LoginActivityCheck;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.HealthQuota;
import pk.com.pridevo.farmerapp.model.MyLand;
import pk.com.pridevo.farmerapp.model.User;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a new process on a phone would before each test: statics as at start, an empty database, the manifest's providers, no local hosts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startApp() throws Exception {
        LoginActivityCheck.isAlreadyCalled = false;
        APITimeCheck.calendar = null;
        LandMarkerObject.landMarkers = new ArrayList<>();
        LandMarkerObject.myLand = new MyLand();
        FirebaseDatabase.resetForTests();
        System.clearProperty(VolleyConfig.HOSTS_SETTING);
        startProviders(RuntimeEnvironment.getApplication());
    }

    /** Creates each provider of the manifest, as Android does before the app runs; clears the singletons that outlive a test. */
    public static void startProviders(Context context) throws Exception {
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        WorkManagerImpl.setDelegate(null);
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** A user who signed in before: registered under live/users with the quota, and the number stored. */
    protected static void signIn(String number, String fullName, HealthQuota quota) {
        User user = new User();
        user.mobile = number;
        user.fullName = fullName;
        user.healthQuota = quota;
        FirebaseDatabase.getInstance().getReference("live/users").child(number).setValue(user);
        new MobileNumberManager(RuntimeEnvironment.getApplication()).setCNICNumber(number);
    }

    /** What the database holds at the path, read once as the app reads it. */
    protected static DataSnapshot read(String path) {
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    /** Routes requests for a host to a local stand-in server, as the setting does (see VolleyConfig). */
    protected static void routeHost(String host, String address) {
        String hosts = System.getProperty(VolleyConfig.HOSTS_SETTING);
        System.setProperty(VolleyConfig.HOSTS_SETTING, (hosts == null ? "" : hosts + ",") + host + "=" + address);
    }

    /** Opens the screen that {@code from} started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the app until the condition holds, at most 10 minutes of its own clock. While it awaits
     * an answer of a local server, only that answer moves it on, however long a busy machine takes;
     * else its clock moves on to its next task.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 600000;
        while (!condition.call()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(10);
            if (awaitingLocalServers()) {
                idle();
            } else if (main.getNextScheduledTaskTime().isZero()) {
                idleFor(50);
            } else {
                main.runToNextTask();
            }
        }
    }

    /** Whether a Volley request has not yet finished, or Picasso is fetching an image. */
    private static boolean awaitingLocalServers() throws Exception {
        Object queue = field(VolleyConfig.getInstance(), "mRequestQueue");
        Set<?> requests = queue == null ? Collections.emptySet() : (Set<?>) field(queue, "mCurrentRequests");
        synchronized (requests) {
            return !requests.isEmpty() || !((Map<?, ?>) field(field(Picasso.get(), "dispatcher"), "hunterMap")).isEmpty();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The main screen of a signed-in user, its lands loaded. */
    protected static MainNavActivity mainScreen() {
        MainNavActivity main = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        idleFor(100);
        return main;
    }

    /** Opens the first land of the main screen's list, as a tap on its row does. */
    protected static MyLandDetailActivity openFirstLand() throws Exception {
        MainNavActivity main = mainScreen();
        ((RecyclerView) main.findViewById(R.id.rvMyLands)).getChildAt(0).performClick();
        MyLandDetailActivity detail = next(main);
        idleFor(100);
        return detail;
    }
}
