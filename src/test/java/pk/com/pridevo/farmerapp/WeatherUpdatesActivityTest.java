/*
 * Exercises the forecast screen and the weather fragment against a ForecastServer answering for
 * the forecast host, counting requests from the log lines each screen writes under its tag.
 * Location is set through the location manager shadow; without it the screen waits for a city from
 * its spinner. Both screens reuse a stored forecast and request again only once the last request
 * is more than 15 minutes old. The tests reach that case by moving the stored time back 16
 * minutes.
 */
package pk.com.pridevo.farmerapp;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import pk.com.pridevo.farmerapp.fragments.WeatherFragment;
import pk.com.pridevo.farmerapp.key.APITimeCheck;
import pk.com.pridevo.farmerapp.managers.WeatherTimeUpdateManager;
import standin.ForecastServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeatherUpdatesActivityTest extends AppTestBase {

    @Before
    public void routeForecast() throws Exception {
        // Before each test, requests for the forecast host are routed to a ForecastServer started
        // here.
        routeHost("api.openweathermap.org", ForecastServer.start());
    }

    @Test
    public void withALocationTheScreenListsItsForecastReopensWithItAndAsksAgainOnlyAfter15Minutes() throws Exception {
        // The test expects these coordinates to be answered as Peshawar with 40 forecast entries.
        setLocation(34.0, 71.56);
        WeatherUpdatesActivity screen = Robolectric.buildActivity(WeatherUpdatesActivity.class).setup().get();
        RecyclerView list = forecastOf(screen);
        assertEquals("Peshawar", screen.city_name);
        assertEquals(40, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes it create child rows; without this getChildAt(0)
        // has no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Each row's date must read as a full hour, for example "Date: 2020-01-01 09:00:00".
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvDate)).getText().toString().matches("Date: \\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));
        assertEquals(1, requests("EME.WeatherUpdatesAct"));

        // A second screen within 15 minutes shows the stored 40 rows and city, and changing the
        // spinner adds no request either.
        WeatherUpdatesActivity again = Robolectric.buildActivity(WeatherUpdatesActivity.class).setup().get();
        assertEquals(40, ((RecyclerView) again.findViewById(R.id.rv_weather_forecast)).getAdapter().getItemCount());
        assertEquals("Peshawar", again.city_name);
        ((Spinner) again.findViewById(R.id.sCity)).setSelection(1, false);
        idle();
        assertEquals(1, requests("EME.WeatherUpdatesAct"));

        // Moving the shared check time back 16 minutes passes the 15-minute window, so the next
        // screen requests again and the count becomes 2.
        APITimeCheck.calendar.add(Calendar.MINUTE, -16);
        forecastOf(Robolectric.buildActivity(WeatherUpdatesActivity.class).setup().get());
        assertEquals(2, requests("EME.WeatherUpdatesAct"));
    }

    @Test
    public void withoutALocationTheScreenWaitsForACityAndAnUnknownCityShowsTheEmptyText() throws Exception {
        WeatherUpdatesActivity screen = Robolectric.buildActivity(WeatherUpdatesActivity.class).setup().get();
        idle();
        Spinner cities = screen.findViewById(R.id.sCity);
        // With no location the spinner rests at position 4 and no request is made until a city is
        // chosen.
        assertEquals(4, cities.getSelectedItemPosition());
        assertEquals(0, requests("EME.WeatherUpdatesAct"));

        // Choosing position 1 (Peshawar) triggers a city-name request; false only turns off the
        // selection animation.
        cities.setSelection(1, false);
        assertEquals(40, forecastOf(screen).getAdapter().getItemCount());
        assertEquals("Peshawar", screen.city_name);
        assertEquals(1, requests("EME.WeatherUpdatesAct"));

        // An unknown city ends with the list hidden and the empty text shown; waitFor is needed
        // because the reply arrives asynchronously.
        screen.callWeatherCityNameAPI("atlantis", "PK");
        TextView empty = screen.findViewById(R.id.tvEmptyList);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_weather_forecast).getVisibility());
    }

    @Test
    public void theFragmentRedrawsItsStoredForecastWithin15Minutes() throws Exception {
        setLocation(33.72, 73.05);
        forecastOf(hostFragment());
        assertEquals(1, requests("EME.WeatherFragment"));

        // A second host inside 15 minutes redraws the stored forecast with no new request, so the
        // count stays 1.
        assertEquals(40, ((RecyclerView) hostFragment().findViewById(R.id.rv_weather_forecast)).getAdapter().getItemCount());
        assertEquals(1, requests("EME.WeatherFragment"));

        WeatherTimeUpdateManager time = new WeatherTimeUpdateManager(RuntimeEnvironment.getApplication());
        // The stored time is in milliseconds; 16 × 60000 = 960000 ms puts it past the 15-minute
        // window.
        time.setWeatherTimeUpdate(time.getWeatherTimeUpdate() - 16 * 60000);
        RecyclerView list = hostFragment().findViewById(R.id.rv_weather_forecast);
        // Right after creation the list has no adapter, so the fragment did not redraw stored data
        // and is waiting on a fresh request.
        assertNull(list.getAdapter());
        forecastOf(list);
        assertEquals(2, requests("EME.WeatherFragment"));
    }

    /**
     * Grants fine location, enables GPS and gives it a last known position, which is all the
     * screens need to skip the city spinner.
     */
    private static void setLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Builds a bare AppCompat host for WeatherFragment. The theme is set before setup because
     * AppCompat views need an AppCompat theme. commitNow makes the fragment's view exist when the
     * host is returned.
     */
    private static AppCompatActivity hostFragment() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), new WeatherFragment()).commitNow();
        return host;
    }

    private static RecyclerView forecastOf(AppCompatActivity screen) throws Exception {
        return forecastOf((RecyclerView) screen.findViewById(R.id.rv_weather_forecast));
    }

    /**
     * The adapter is only set once a forecast arrives, so waiting for it is how the helpers know
     * the list is filled.
     */
    private static RecyclerView forecastOf(RecyclerView list) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Forecast requests the screen has queued, as it logs each one. */
    private static long requests(String tag) {
        // Both the coordinate request and the city-name request count, matched by the end of the
        // logged message.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.endsWith("req_get_weather_lat_lng")
                || log.msg.endsWith("req_get_weather_city_name")).count();
    }
}
