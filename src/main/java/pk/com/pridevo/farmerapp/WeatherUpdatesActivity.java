/*
 * Shows a list of forecast entries, first from the stored copy of the last forecast JSON and then
 * from the OpenWeatherMap forecast service, looked up either by device location or by a city
 * picked from a spinner. Each network reply stamps the shared APITimeCheck.calendar. If the reply
 * parses as JSON, it is stored through WeatherUpdateManager, turned into Weather objects and
 * handed to a new WeatherUpdateAdapter on the RecyclerView. The location call in onCreate and the
 * city call in onItemSelected both read that one timestamp and skip the network while the last
 * reply is 15 minutes old or less. A reply whose cod is not 200 hides the list and shows the
 * empty-list text instead.
 */
package pk.com.pridevo.farmerapp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.com.pridevo.farmerapp.adapters.WeatherUpdateAdapter;
import pk.com.pridevo.farmerapp.config.VolleyConfig;
import pk.com.pridevo.farmerapp.key.APITimeCheck;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.WeatherUpdateManager;
import pk.com.pridevo.farmerapp.model.Weather;
import pk.com.pridevo.farmerapp.utility.ConversionDpPx;
import pk.com.pridevo.farmerapp.utility.GPSTracker;

/**
 * Acts as its own spinner listener, so a city pick goes straight through onItemSelected to
 * callWeatherCityNameAPI.
 */
public class WeatherUpdatesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "EME.WeatherUpdatesAct";
    private GPSTracker gpsTracker;
    double latitude;
    double longitude;
    /**
     * These five fields are copied as strings from the reply's city block (id, name, coord.lat,
     * coord.lon, country), after the list entries have been parsed.
     */
    String city_id;
    String city_name;
    String city_lat;
    String city_lng;
    String country;
    /**
     * Each successful parse builds a new list and fills it completely before a new adapter
     * receives it.
     */
    ArrayList<Weather> weatherArrayList;

    private WeatherUpdateManager weatherUpdateManager;

    private RecyclerView recyclerWeather;
    private Spinner sCity;

    private List<String> cities;
    private TextView tvEmptyList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_updates);

        // Any language other than "en" gets the _ar layout. Both layouts must define tvEmptyList,
        // rv_weather_forecast and sCity, because the lookups below cast their results directly.
        if (new AppLanguageManager(this).getAppLanguage().equals("en")) {
            setContentView(R.layout.activity_weather_updates);
        } else {
            setContentView(R.layout.activity_weather_updates_ar);
        }

        gpsTracker = new GPSTracker(this);

        tvEmptyList = (TextView) findViewById(R.id.tvEmptyList);
        recyclerWeather = (RecyclerView) findViewById(R.id.rv_weather_forecast);

        weatherUpdateManager = new WeatherUpdateManager(this);
        // The cached reply is drawn before any network call, so the last known forecast shows at
        // once. It passes through the same cod check as live replies.
        JSONObject jsonObject = weatherUpdateManager.getWeatherUpdate();
        if (jsonObject != null && !jsonObject.toString().isEmpty()) {
            weattherUIUpadate(jsonObject);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        try{
            recyclerWeather.setLayoutManager(layoutManager);
        }catch (Exception e){
            Log.e(TAG, "Layout Manager Exception: " + e.getMessage());
        }

        // If setting the hint as the selection fires onItemSelected, no request follows, because
        // cityNameAllies returns null for the hint entry.
        initCitiesList();

        // Without a location fix no location request is made, and the screen relies on the cached
        // forecast or a later city pick.
        if (gpsTracker.canGetLocation()) {
            Log.d(TAG, "LAT/LNG: " + gpsTracker.getLatitude() + "/" + gpsTracker.getLongitude());

            // Only call the API again if the last call is more than 15 minutes old
            if (APITimeCheck.calendar!=null){
                Calendar calendar = Calendar.getInstance();
                long timeInterval = calendar.getTimeInMillis() - APITimeCheck.calendar.getTimeInMillis();
                Log.v(TAG, "*Time Interval: " +timeInterval);

                // toMinutes truncates. An age of 15 min 59 s gives 15 and no call, while 16 min 0
                // s gives 16 and triggers a refresh.
                long intervalinMiniutes = TimeUnit.MILLISECONDS.toMinutes(timeInterval);
                Log.v(TAG, "Time Interval: " +intervalinMiniutes);
                if(intervalinMiniutes>15) {
                    callWeatherLatLngAPI(gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");
                }
            }else {
                // No reply has been stamped yet, so the request goes out at once.
                callWeatherLatLngAPI(gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");
            }



        }

    }

    /**
     * Copies each "list" entry into a Weather object as strings: the main block fields, the first
     * element of its weather array, clouds.all, wind speed and deg, and dt_txt. It then reads the
     * city block and sets a new adapter. Both network listeners repeat these steps on live
     * replies, so any change to the JSON mapping has to be made in all three places.
     */
    private void weattherUIUpadate(JSONObject object) {

        try {
            Log.v(TAG, "URL_GET_WEATHER_LAT_LNG Response: \n" + object);
            // cod is read with getString, so a numeric 200 and the string "200" both match. Any
            // other code shows the empty-list text.
            if (object.getString("cod").equals("200")) {

                tvEmptyList.setVisibility(View.GONE);
                recyclerWeather.setVisibility(View.VISIBLE);
                weatherArrayList = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray("list");
                Log.v(TAG, "list: " + jsonArray.toString());

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject_inner = jsonArray.getJSONObject(i);
                    Log.v(TAG, "List Item: " + jsonObject_inner.toString());

                    Weather weather = new Weather();
                    weather.temp = jsonObject_inner.getJSONObject("main").getString("temp");
                    weather.tempMin = jsonObject_inner.getJSONObject("main").getString("temp_min");
                    weather.tempMax = jsonObject_inner.getJSONObject("main").getString("temp_max");
                    weather.pressure = jsonObject_inner.getJSONObject("main").getString("pressure");
                    weather.sea_level = jsonObject_inner.getJSONObject("main").getString("sea_level");
                    weather.ground_level = jsonObject_inner.getJSONObject("main").getString("grnd_level");
                    weather.humadity = jsonObject_inner.getJSONObject("main").getString("humidity");
                    weather.temp_kf = jsonObject_inner.getJSONObject("main").getString("temp_kf");

                    // Only the first element of the weather array is read. An empty array throws,
                    // and the catch below ends the update before any adapter is set.
                    weather.weather_main = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("main");
                    weather.weather_description = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("description");
                    weather.weather_icon = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("icon");

                    weather.clouds = jsonObject_inner.getJSONObject("clouds").getString("all");
                    weather.wind_speed = jsonObject_inner.getJSONObject("wind").getString("speed");
                    weather.wind_deg = jsonObject_inner.getJSONObject("wind").getString("deg");
                    weather.date_txt = jsonObject_inner.getString("dt_txt");

                    weatherArrayList.add(weather);
                }

                city_id = object.getJSONObject("city").getString("id");
                city_name = object.getJSONObject("city").getString("name");
                city_lat = object.getJSONObject("city").getJSONObject("coord").getString("lat");
                city_lng = object.getJSONObject("city").getJSONObject("coord").getString("lon");
                country = object.getJSONObject("city").getString("country");
                recyclerWeather.setAdapter(new WeatherUpdateAdapter(this, weatherArrayList));

            } else {
                tvEmptyList.setVisibility(View.VISIBLE);
                recyclerWeather.setVisibility(View.GONE);

            }

        } catch (Exception e) {
        }
    }


    private void initCitiesList() {
        cities = new ArrayList<>();
        sCity = (Spinner) findViewById(R.id.sCity);
        sCity.setOnItemSelectedListener(this);

        populateCitiesList();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cities) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                return v;
            }

            // The last entry is the hint shown as the initial selection, not a selectable city
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sCity.setAdapter(adapter);
        // The adapter reports 4 of its 5 entries, so the spinner's count is 4. Selecting index 4
        // picks the fifth entry, which the dropdown does not list.
        sCity.setSelection(sCity.getCount());
        // The dropdown width is given in dp and converted to pixels for the current screen
        // density.
        sCity.setDropDownWidth(ConversionDpPx.dpToPx(250,getBaseContext()));

    }

    /**
     * The hint must stay last, because the adapter's getCount drops the final entry. Each earlier
     * entry needs a matching branch in cityNameAllies, or picking it sends no request.
     */
    private void populateCitiesList() {
        cities.add("\u0631\u0627\u0648\u0627\u062a");
        cities.add("\u067e\u06cc\u0634\u0648\u0627\u0631");
        cities.add("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f");
        cities.add("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc");
        cities.add("\u0634\u06c1\u0631 \u06a9\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0631\u06cc\u06ba");
    }

    /**
     * Maps each of the four selectable entries to the lowercase English name sent to the forecast
     * service. Anything else, including the hint, gives null, and the caller then skips the
     * request.
     */
    private String cityNameAllies(String cityName){

        if (cityName.equals("\u0631\u0627\u0648\u0627\u062a")){return "raawat";}
        else if (cityName.equals("\u067e\u06cc\u0634\u0648\u0627\u0631")){ return "peshawar";}
        else if (cityName.equals("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")){ return "islamabad";}
        else if (cityName.equals("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")){ return "rawalpindi";}

        else return null;
    }

    /**
     * Requests the forecast for a coordinate pair. The lat and lng strings go into the query
     * exactly as passed, which from onCreate is the Double text form of the tracker values.
     */
    public void callWeatherLatLngAPI(final String lat, final String lng) {

        StringRequest strReq = new StringRequest(Request.Method.POST, "http://api.openweathermap.org/data/2.5/forecast?lat=" + lat + "&lon=" + lng + "&APPID=YOUR_OPENWEATHERMAP_APP_ID", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The stamp is set before parsing, so a non-200 reply or bad JSON still starts a
                // new 15-minute window for both the location call and the city call.
                APITimeCheck.calendar = Calendar.getInstance();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is stored before the cod check. The next onCreate therefore draws
                    // this reply even if it is an error reply, and in that case shows the
                    // empty-list text.
                    weatherUpdateManager.setWeatherUpdate(jsonObject);
                    if (jsonObject.getString("cod").equals("200")) {

                        tvEmptyList.setVisibility(View.GONE);
                        recyclerWeather.setVisibility(View.VISIBLE);
                        weatherArrayList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject_inner = jsonArray.getJSONObject(i);

                            Weather weather = new Weather();
                            weather.temp = jsonObject_inner.getJSONObject("main").getString("temp");
                            weather.tempMin = jsonObject_inner.getJSONObject("main").getString("temp_min");
                            weather.tempMax = jsonObject_inner.getJSONObject("main").getString("temp_max");
                            weather.pressure = jsonObject_inner.getJSONObject("main").getString("pressure");
                            weather.sea_level = jsonObject_inner.getJSONObject("main").getString("sea_level");
                            weather.ground_level = jsonObject_inner.getJSONObject("main").getString("grnd_level");
                            weather.humadity = jsonObject_inner.getJSONObject("main").getString("humidity");
                            weather.temp_kf = jsonObject_inner.getJSONObject("main").getString("temp_kf");

                            weather.weather_main = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("main");
                            weather.weather_description = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("description");
                            weather.weather_icon = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("icon");

                            weather.clouds = jsonObject_inner.getJSONObject("clouds").getString("all");
                            weather.wind_speed = jsonObject_inner.getJSONObject("wind").getString("speed");
                            weather.wind_deg = jsonObject_inner.getJSONObject("wind").getString("deg");
                            weather.date_txt = jsonObject_inner.getString("dt_txt");

                            weatherArrayList.add(weather);
                        }

                        city_id = jsonObject.getJSONObject("city").getString("id");
                        city_name = jsonObject.getJSONObject("city").getString("name");
                        city_lat = jsonObject.getJSONObject("city").getJSONObject("coord").getString("lat");
                        city_lng = jsonObject.getJSONObject("city").getJSONObject("coord").getString("lon");
                        country = jsonObject.getJSONObject("city").getString("country");
                        recyclerWeather.setAdapter(new WeatherUpdateAdapter(WeatherUpdatesActivity.this, weatherArrayList));

                    } else {
                        tvEmptyList.setVisibility(View.VISIBLE);
                        recyclerWeather.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v(TAG, "Json error: " + e.getMessage());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "URL_GET_WEATHER_LAT_LNG Error: " + error);
                Log.e(TAG, "Error: " + error.getMessage());

                if (error instanceof ServerError) {
                }
            }
        }) {

            // No body parameters are sent; every input travels in the URL query.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        Log.d(TAG, strReq + "  req_get_weather_lat_lng");
        // Each request kind is queued under its own tag on the shared VolleyConfig queue.
        VolleyConfig.getInstance().addToRequestQueue(strReq, "req_get_weather_lat_lng");

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item text is trimmed before lookup, so the strings in populateCitiesList and
        // cityNameAllies must match after trimming.
        String itmName = parent.getItemAtPosition(position).toString().trim();
        Log.d(TAG, "City Selected: " + itmName);
        String cityNameEn = cityNameAllies(itmName);

        // This uses the same 15-minute rule as onCreate and shares its timestamp. A location reply
        // 10 minutes ago blocks a city request now, and the pick then changes nothing on screen.
        if (APITimeCheck.calendar!=null){

            Calendar calendar = Calendar.getInstance();
            long timeDifference = calendar.getTimeInMillis() - APITimeCheck.calendar.getTimeInMillis();
            long diffInMinitues = TimeUnit.MILLISECONDS.toMinutes(timeDifference);

            Log.v(TAG, "OnItemSeleceted Time Difference: " +diffInMinitues);

            if (diffInMinitues>15){
                if (cityNameEn != null ) {
                    callWeatherCityNameAPI(cityNameEn, "PK");
                }
            }
        }else {
            if (cityNameEn != null ) {
                callWeatherCityNameAPI(cityNameEn, "PK");
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The country code follows a comma in the q parameter, so the call from onItemSelected sends a
     * query of the form name,PK.
     */
    public void callWeatherCityNameAPI(final String cityName, final String country) {

        StringRequest strReq = new StringRequest(Request.Method.POST, "http://api.openweathermap.org/data/2.5/forecast?q=" + cityName + "," + country + "&APPID=YOUR_OPENWEATHERMAP_APP_ID", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                APITimeCheck.calendar = Calendar.getInstance();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    weatherUpdateManager.setWeatherUpdate(jsonObject);

                    if (jsonObject.getString("cod").equals("200")) {
                        tvEmptyList.setVisibility(View.GONE);
                        recyclerWeather.setVisibility(View.VISIBLE);
                        weatherArrayList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject_inner = jsonArray.getJSONObject(i);
                            Weather weather = new Weather();
                            weather.temp = jsonObject_inner.getJSONObject("main").getString("temp");
                            weather.tempMin = jsonObject_inner.getJSONObject("main").getString("temp_min");
                            weather.tempMax = jsonObject_inner.getJSONObject("main").getString("temp_max");
                            weather.pressure = jsonObject_inner.getJSONObject("main").getString("pressure");
                            weather.sea_level = jsonObject_inner.getJSONObject("main").getString("sea_level");
                            weather.ground_level = jsonObject_inner.getJSONObject("main").getString("grnd_level");
                            weather.humadity = jsonObject_inner.getJSONObject("main").getString("humidity");
                            weather.temp_kf = jsonObject_inner.getJSONObject("main").getString("temp_kf");

                            weather.weather_main = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("main");
                            weather.weather_description = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("description");
                            weather.weather_icon = jsonObject_inner.getJSONArray("weather").getJSONObject(0).getString("icon");

                            weather.clouds = jsonObject_inner.getJSONObject("clouds").getString("all");
                            weather.wind_speed = jsonObject_inner.getJSONObject("wind").getString("speed");
                            weather.wind_deg = jsonObject_inner.getJSONObject("wind").getString("deg");
                            weather.date_txt = jsonObject_inner.getString("dt_txt");

                            weatherArrayList.add(weather);
                        }

                        city_id = jsonObject.getJSONObject("city").getString("id");
                        city_name = jsonObject.getJSONObject("city").getString("name");
                        city_lat = jsonObject.getJSONObject("city").getJSONObject("coord").getString("lat");
                        city_lng = jsonObject.getJSONObject("city").getJSONObject("coord").getString("lon");
                        // The explicit outer qualifier is needed because the country parameter of
                        // callWeatherCityNameAPI shadows the field inside this listener.
                        WeatherUpdatesActivity.this.country = jsonObject.getJSONObject("city").getString("country");
                        recyclerWeather.setAdapter(new WeatherUpdateAdapter(WeatherUpdatesActivity.this, weatherArrayList));

                    } else {
                        tvEmptyList.setVisibility(View.VISIBLE);
                        recyclerWeather.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v(TAG, "Json error: " + e.getMessage());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // An unknown city comes as HTTP 404. The timestamp stays unset, so the next
                // selection can retry at once.
                Log.e(TAG, "URL_GET_WEATHER_CITY_NAME Error: " + error);
                // On any failure, including an unknown city, the list is hidden even when it was
                // showing a cached or earlier forecast.
                tvEmptyList.setVisibility(View.VISIBLE);
                recyclerWeather.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        Log.d(TAG, strReq + "  req_get_weather_city_name");
        VolleyConfig.getInstance().addToRequestQueue(strReq, "req_get_weather_city_name");

    }

}
