/*
 * Checks the app's local storage and small helpers. The SQLite DatabaseManager is tested for
 * single-row customer and token tables, appended location rows, and an upgrade from an older file.
 * Shared-preference managers round-trip a land, weather JSON, a timestamp and a number. Crop-name
 * translators and the chart's axis formatter are checked with worked inputs, and a Volley queue
 * wrapper fetches from a local HTTP server.
 */
package pk.com.pridevo.farmerapp;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;
import com.talnobex.volleylib.request.VolleyRequestQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import pk.com.pridevo.farmerapp.graph.MyValueFormatter;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.managers.OfflineLandCreationDataManager;
import pk.com.pridevo.farmerapp.managers.Translators;
import pk.com.pridevo.farmerapp.managers.WeatherTimeUpdateManager;
import pk.com.pridevo.farmerapp.managers.WeatherUpdateManager;
import pk.com.pridevo.farmerapp.model.Customer;
import pk.com.pridevo.farmerapp.model.MyLand;
import pk.com.pridevo.farmerapp.utility.UserSessionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LocalStoresTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts a table's rows through queryNumEntries on a readable handle, independent of the
     * manager's own getters.
     */
    private static long rows(DatabaseManager db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    @Test
    public void databaseKeepsOneCustomerAndOneTokenAndAppendsLocations() {
        DatabaseManager db = new DatabaseManager(context);
        // A fresh database yields null rather than an empty value for both the customer and the
        // token.
        assertNull(db.getCustomerDetails());
        assertNull(db.getFCMTokenIdData());
        db.setCustomerDataInTable("c1", "Mr", "Ali", "ali@example.com", "923001111111", "a.png", "1990-01-01");
        db.setCustomerDataInTable("c2", "Ms", "Sara", "sara@example.com", "923002222222", "s.png", "1992-02-02");
        db.setFCMTokenIdInTable("token-1");
        db.setFCMTokenIdInTable("token-2");
        db.setUsedLocationDataInTable("Farm", "Okara", 30.81, 73.45);
        db.setUsedLocationDataInTable("Farm", "Okara", 30.81, 73.45);
        // The second customer replaces the first and the second token replaces the first, so each
        // table holds one row. Identical used locations are both kept, giving 2 rows.
        assertEquals(1, rows(db, "customer"));
        Customer customer = db.getCustomerDetails().get(0);
        assertEquals("c2", customer.dataCustomerID);
        assertEquals("Sara", customer.dataFullName);
        assertEquals("923002222222", customer.dataMobileNumber);
        assertEquals(1, rows(db, "fcmtoken"));
        assertEquals("token-2", db.getFCMTokenIdData());
        assertEquals(2, rows(db, "usedLocations"));
    }

    @Test
    public void upgradeEmptiesTheTablesAndEndsTheSession() {
        new UserSessionHandler(context).setState(true);
        // Creates an old database file by hand under the name DatabaseManager opens, with version
        // 4 and one customer and one token. Opening it through the manager must leave both tables
        // empty, create usedLocations, and clear the session flag.
        File file = context.getDatabasePath("JJCustomerDB");
        // The databases directory may not exist yet in a fresh test sandbox, and
        // openOrCreateDatabase needs its parent present.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE customer (cid TEXT, name TEXT)");
        old.execSQL("INSERT INTO customer VALUES (?, ?)", new Object[]{"c1", "Ali"});
        old.execSQL("CREATE TABLE fcmtoken (token TEXT)");
        old.execSQL("INSERT INTO fcmtoken VALUES (?)", new Object[]{"old-token"});
        old.setVersion(4);
        old.close();
        DatabaseManager db = new DatabaseManager(context);
        assertNull(db.getCustomerDetails());
        assertNull(db.getFCMTokenIdData());
        assertEquals(0, rows(db, "usedLocations"));
        // The default passed is true, so reading false shows the upgrade wrote the flag rather
        // than leaving it missing.
        assertFalse(context.getSharedPreferences("user_session", 0).getBoolean("session_state", true));
    }

    @Test
    public void managersGiveBackWhatWasSavedOrTheirEmptyValues() throws Exception {
        OfflineLandCreationDataManager lands = new OfflineLandCreationDataManager(context);
        WeatherUpdateManager weather = new WeatherUpdateManager(context);
        WeatherTimeUpdateManager time = new WeatherTimeUpdateManager(context);
        MobileNumberManager number = new MobileNumberManager(context);
        // Empty values differ by manager: null for the land and the weather, 0 for the update time
        // and "" for the number.
        assertNull(lands.getLandData());
        assertNull(weather.getWeatherUpdate());
        assertEquals(0L, (long) time.getWeatherTimeUpdate());
        assertEquals("", number.getCNICNumber());

        MyLand land = new MyLand();
        land.name = "North field";
        land.size = 12;
        lands.saveLandData(land);
        weather.setWeatherUpdate(new JSONObject().put("city", "Lahore"));
        time.setWeatherTimeUpdate(1700000000000L);
        number.setCNICNumber("923001234567");
        assertEquals("North field", lands.getLandData().name);
        assertEquals(12, lands.getLandData().size);
        assertEquals("Lahore", weather.getWeatherUpdate().getString("city"));
        assertEquals(1700000000000L, (long) time.getWeatherTimeUpdate());
        assertEquals("923001234567", number.getCNICNumber());
    }

    @Test
    public void translatorsAndAxisLabels() {
        String wheat = "\u06af\u0646\u062f\u0645", maize = "\u0645\u06a9\u0626\u06cc";
        // Translation to Urdu ignores case, since "WHEAT" matches, and "Corn" maps to the same
        // word as maize, which translates back as "maize". A name neither table knows, such as
        // "Barley", comes back unchanged both ways.
        assertEquals(wheat, Translators.cropNameToUrdu("WHEAT"));
        assertEquals("wheat", Translators.cropNameToEnglish(wheat));
        assertEquals(maize, Translators.cropNameToUrdu("Corn"));
        assertEquals("maize", Translators.cropNameToEnglish(maize));
        assertEquals("Barley", Translators.cropNameToUrdu("Barley"));
        assertEquals("Barley", Translators.cropNameToEnglish("Barley"));

        MyValueFormatter formatter = new MyValueFormatter(new ArrayList<>(Arrays.asList("1 Jan", "2 Jan", "3 Jan", "4 Jan")));
        // Whole indexes pick a label, so 0f gives the first and 3f the fourth, while 2.5f is
        // between labels and gives "". With twelve labels, index 10f gives the eleventh, "11 Jan".
        // getFormattedValue differs: 2f gives the first label.
        assertEquals("1 Jan", formatter.getAxisLabel(0f, null));
        assertEquals("4 Jan", formatter.getAxisLabel(3f, null));
        assertEquals("", formatter.getAxisLabel(2.5f, null));
        ArrayList<String> days = new ArrayList<>();
        for (int day = 1; day <= 12; day++) days.add(day + " Jan");
        assertEquals("11 Jan", new MyValueFormatter(days).getAxisLabel(10f, null));
        assertEquals("1 Jan", formatter.getFormattedValue(2f));
    }

    private static long volleyWorkers() {
        // Counts live Volley NetworkDispatcher threads, the worker threads each started request
        // queue creates.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void volleyQueueGetsTheServersAnswer() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers every path with "answer to
        // " plus that path, so each response shows which request it served.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("answer to " + exchange.getRequestURI().getPath()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Baseline of workers before this test, since other tests may have left queues
            // running.
            long workers = volleyWorkers();
            for (String path : new String[]{"/crops", "/lands"}) {
                // A one-element array lets the response and error lambdas store a result that the
                // test thread polls.
                String[] answer = new String[1];
                // A new activity for each request, so the count below also covers a wrapper called
                // from different contexts.
                Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
                new VolleyRequestQueue().addStringRequet(activity, new StringRequest(Request.Method.GET,
                        "http://127.0.0.1:" + server.getAddress().getPort() + path, r -> answer[0] = r, e -> answer[0] = "error " + e));
                // Blocks until either callback fires. An error is stored as text, so the equality
                // check fails with the error shown rather than timing out.
                waitFor(() -> answer[0] != null);
                assertEquals("answer to " + path, answer[0]);
            }
            // One queue's network workers at most, however many requests were sent.
            assertTrue(volleyWorkers() - workers <= 4);
        } finally {
            // Stops at once, with no delay, in both outcomes, so the port is released even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
