package pk.com.pridevo.farmerapp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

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

    /** Runs the main looper until the condition holds (answers of local servers reach it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idleFor(50);
        }
    }
}
