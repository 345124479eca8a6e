/*
 * Shows a scrollable weather forecast list from the OpenWeatherMap forecast endpoint, fetched
 * either by the device's GPS position or by a city picked from a spinner. When the view is
 * created, a stored fetch time decides what happens: if it was never set or is more than 15
 * minutes old, a network request goes out; otherwise the cached JSON response is parsed again. The
 * request paths and the cache path all parse the same response layout into Weather items. They
 * then fill the city fields and set a fresh WeatherUpdateAdapter on the recycler view. Each
 * successful network response stamps the current time and replaces the cached JSON through the two
 * manager objects, so the next view creation reads them back.
 */
package pk.com.pridevo.farmerapp.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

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

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.adapters.WeatherUpdateAdapter;
import pk.com.pridevo.farmerapp.config.VolleyConfig;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.WeatherTimeUpdateManager;
import pk.com.pridevo.farmerapp.managers.WeatherUpdateManager;
import pk.com.pridevo.farmerapp.model.Weather;
import pk.com.pridevo.farmerapp.utility.ConversionDpPx;
import pk.com.pridevo.farmerapp.utility.GPSTracker;

/**
 * Acts as its own spinner listener, so picking a city sends a name-based forecast request.
 */
public class WeatherFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "EME.WeatherFragment";
    /**
     * Replaced, not updated, on each parsed 200 response, and holds the list last shown.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerWeather;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private GPSTracker gpsTracker;
    /**
     * Reset to null at the start of every parse or request and rebuilt only when the response code
     * is 200, so it stays null after a failed or non-200 response.
     */
    ArrayList<Weather> weatherArrayList;
    double latitude, longitude;
    private WeatherUpdateManager weatherUpdateManager;
    private WeatherTimeUpdateManager weatherTimeUpdateManager;
    /**
     * Filled from the city object of the last parsed 200 response. They keep their previous values
     * if a list entry fails to parse, because the list is read before the city object.
     */
    String city_id, city_name, city_lat, city_lng, country;
    /**
     * Backing list for the spinner, whose last entry is the hint text.
     */
    private List<String> cities;
    private Spinner sCity;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public WeatherFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the two strings into the argument bundle, which the framework keeps when it re-creates
     * the fragment; onCreate reads them back.
     */
    public static WeatherFragment newInstance(String param1, String param2) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        AppLanguageManager lang = new AppLanguageManager(getContext());

        // Any language code other than "en" picks the alternate layout. Both layouts must contain
        // rv_weather_forecast and sCity, since the lookups below use those ids.
        if (lang.getAppLanguage().equals("en")) {
            view = inflater.inflate(R.layout.fragment_weather, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_weather_ar, container, false);
        }


        // The tracker must exist before canGetLocation is checked further down.
        initGPS();

        //Recycler View
        recyclerWeather = view.findViewById(R.id.rv_weather_forecast);

        // This one-span grid manager is replaced a few lines down by the vertical linear manager,
        // so the list ends up as a single vertical column.
        recyclerViewLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerWeather.setLayoutManager(recyclerViewLayoutManager);
        weatherUpdateManager = new WeatherUpdateManager(getContext());
        weatherTimeUpdateManager = new WeatherTimeUpdateManager(getContext());
        // Reads the cached response now; it is checked for null before use below.
        JSONObject weatherResponse = weatherUpdateManager.getWeatherUpdate();
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        try {
            recyclerWeather.setLayoutManager(llm);

        } catch (Exception e) {
            Log.e(TAG, "Layout Manager Exception: " + e.getMessage());
        }

        //Init Cities List
        initCitiesList(view);

        // Without a location, nothing is fetched or drawn here, and the list stays empty until a
        // city is picked.
        if (gpsTracker.canGetLocation()) {

            Log.d(TAG, "LAT/LNG: " + gpsTracker.getLatitude() + "/" + gpsTracker.getLongitude());

            // A stored time of 0 means no response has been stamped yet, so the cache is skipped
            // and a fresh request goes out.
            if (weatherTimeUpdateManager.getWeatherTimeUpdate() != 0) {
                long timeInterval = Calendar.getInstance().getTimeInMillis() - weatherTimeUpdateManager.getWeatherTimeUpdate();
                Log.v(TAG, "*Time Interval: " + timeInterval);
                // Example: a last fetch 20 minutes ago gives 1,200,000 ms, which converts to 20
                // and triggers a request. toMinutes truncates, so 15 minutes 59 seconds still
                // counts as 15 and the cached response is used.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInterval);
                Log.v(TAG, "Time Interval: " + minutes);
                if (minutes > 15) {
                    // The coordinates become query text by string concatenation; for example, 33.6
                    // and 73.0 become "33.6" and "73.0".
                    callWeatherLatLngAPI(gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");
                } else {
                    // The cached JSON is shown only if present. A cached non-200 body is filtered
                    // out by the code check inside weattherUIUpadate.
                    if (weatherResponse != null && !weatherResponse.toString().isEmpty())
                        weattherUIUpadate(weatherResponse);
                }

            } else {
                callWeatherLatLngAPI(gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");
            }


        }

        return view;
    }

    /**
     * Builds the tracker from the fragment's context; onCreateView calls this before any location
     * check.
     */
    private void initGPS() {

        gpsTracker = new GPSTracker(getContext());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Rebuilds the list from a stored response without a network call. Any exception, including a
     * missing key in a single entry, stops the parse and leaves the current adapter in place.
     */
    private void weattherUIUpadate(JSONObject weatherResponse) {

        weatherArrayList = null;

        try {
            Log.v(TAG, "URL_GET_WEATHER_LAT_LNG Response: \n" + weatherResponse);
            // org.json's getString turns a numeric code into text, so both 200 and "200" match.
            if (weatherResponse.getString("cod").equals("200")) {
                weatherArrayList = new ArrayList<>();

                JSONArray weatherList = weatherResponse.getJSONArray("list");
                Log.v(TAG, "list: " + weatherList.toString());
                // Each list entry becomes one Weather row, with every field read as a string. A
                // missing key such as sea_level throws and drops the whole list.
                for (int i = 0; i < weatherList.length(); i++) {

                    JSONObject weatherObjL = weatherList.getJSONObject(i);
                    Log.v(TAG, "List Item: " + weatherObjL.toString());
                    Weather weatherItem = new Weather();
                    weatherItem.temp = weatherObjL.getJSONObject("main").getString("temp");
                    weatherItem.tempMin = weatherObjL.getJSONObject("main").getString("temp_min");
                    weatherItem.tempMax = weatherObjL.getJSONObject("main").getString("temp_max");
                    weatherItem.pressure = weatherObjL.getJSONObject("main").getString("pressure");
                    weatherItem.sea_level = weatherObjL.getJSONObject("main").getString("sea_level");
                    weatherItem.ground_level = weatherObjL.getJSONObject("main").getString("grnd_level");
                    weatherItem.humadity = weatherObjL.getJSONObject("main").getString("humidity");
                    weatherItem.temp_kf = weatherObjL.getJSONObject("main").getString("temp_kf");
                    // Only the first element of each entry's weather array is used.
                    weatherItem.weather_main = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("main");
                    weatherItem.weather_description = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("description");
                    weatherItem.weather_icon = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("icon");
                    weatherItem.clouds = weatherObjL.getJSONObject("clouds").getString("all");
                    weatherItem.wind_speed = weatherObjL.getJSONObject("wind").getString("speed");
                    weatherItem.wind_deg = weatherObjL.getJSONObject("wind").getString("deg");
                    weatherItem.date_txt = weatherObjL.getString("dt_txt");

                    weatherArrayList.add(weatherItem);
                }

                // The city fields are set only after every list entry has parsed.
                city_id = weatherResponse.getJSONObject("city").getString("id");
                city_name = weatherResponse.getJSONObject("city").getString("name");
                city_lat = weatherResponse.getJSONObject("city").getJSONObject("coord").getString("lat");
                city_lng = weatherResponse.getJSONObject("city").getJSONObject("coord").getString("lon");
                country = weatherResponse.getJSONObject("city").getString("country");

                // A new adapter is created for each parse instead of notifying the old one.
                // recyclerWeather is assigned in onCreateView before any call path reaches here.
                adapter = new WeatherUpdateAdapter(getContext(), weatherArrayList);
                recyclerWeather.setAdapter(adapter);

            }
        } catch (Exception e) {
            Log.e(TAG, "Stored forecast error: " + e.getMessage());
        }
    }

    //*************************************************************************************************************************

    private void initCitiesList(View view) {
        // Rebuilt on each view creation, so the entries match the current language.
        cities = new ArrayList<>();
        sCity = view.findViewById(R.id.sCity);
        // Selection events from this spinner go to onItemSelected.
        sCity.setOnItemSelectedListener(this);
        populateCitiesList();

        ArrayAdapter<String> aa = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, cities) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                return v;
            }

            // The last entry is the hint and is hidden from the list
            @Override
            public int getCount() {
                // Example: five entries give a count of four, so only the four cities appear in
                // the dropdown. Position 4, the hint, stays hidden but can still be selected.
                return super.getCount() - 1;
            }
        };

        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        sCity.setAdapter(aa);
        // After setAdapter, getCount returns 4, so this selects index 4, the hidden hint, which
        // shows it as the initial text.
        sCity.setSelection(sCity.getCount());
        // Converts 250 dp to pixels for the current screen density.
        sCity.setDropDownWidth(ConversionDpPx.dpToPx(250, getContext()));
    }

    private void populateCitiesList() {
        // Clearing first keeps repeated calls from adding duplicate entries.
        cities.clear();
        AppLanguageManager lang = new AppLanguageManager(getContext());

        // Order matters: the hint must stay last for the getCount override. The non-English
        // entries must also match the strings in cityNameAllies exactly.
        if (lang.getAppLanguage().equals("en")) {
            cities.add("Raawat");
            cities.add("Peshawar");
            cities.add("Islamabad");
            cities.add("Rawalpindi");
            cities.add("Select your city");
        } else {

            cities.add("\u0631\u0627\u0648\u0627\u062a");
            cities.add("\u067e\u06cc\u0634\u0648\u0627\u0631");
            cities.add("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f");
            cities.add("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc");
            cities.add("\u0634\u06c1\u0631 \u06a9\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0631\u06cc\u06ba");
        }


    }

    /**
     * Maps each non-English spinner entry to the lowercase name sent in the query. Any other text,
     * including the hint, gives null, which onItemSelected treats as no city.
     */
    private String cityNameAllies(String cityName) {
        if (cityName.equals("\u0631\u0627\u0648\u0627\u062a")) {
            return "raawat";
        } else if (cityName.equals("\u067e\u06cc\u0634\u0648\u0627\u0631")) {
            return "peshawar";
        } else if (cityName.equals("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")) {
            return "islamabad";
        } else if (cityName.equals("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")) {
            return "rawalpindi";
        } else {
            return null;
        }
    }

    // ************************************* service calls **************************************
    public void callWeatherLatLngAPI(String lat, String lng) {
        // Cleared before the request is queued, so the field is null until a 200 response is
        // parsed.
        weatherArrayList = null;
        // Every parameter travels in the URL. getParams below returns an empty map, so the POST
        // body carries no form fields.
        StringRequest req_get_weather_lat_lng = new StringRequest(Request.Method.POST,
                "http://api.openweathermap.org/data/2.5/forecast?lat="
                        + lat + "&lon="
                        + lng + "&APPID="
                        + "YOUR_OPENWEATHERMAP_APP_ID", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The fetch time is stamped before parsing, so even a body that fails to parse
                // restarts the 15-minute window.
                weatherTimeUpdateManager.setWeatherTimeUpdate(Calendar.getInstance().getTimeInMillis());
                Log.v(TAG, "URL_GET_WEATHER_LAT_LNG: " + response);

                try {
                    JSONObject weatherResponse = new JSONObject(response);
                    Log.v(TAG, "URL_GET_WEATHER_LAT_LNG: " + weatherResponse.toString());
                    // This line throws if the body has no city object, which skips both caching
                    // and display for that response.
                    Log.v(TAG, "LAT_LNG_CITY" + weatherResponse.getJSONObject("city").toString());

                    // The raw response is cached before the code is checked, so a non-200 body can
                    // be stored. weattherUIUpadate checks the code again when reading it back.
                    weatherUpdateManager.setWeatherUpdate(weatherResponse);

                    if (weatherResponse.getString("cod").equals("200")) {
                        weatherArrayList = new ArrayList<>();

                        JSONArray weatherList = weatherResponse.getJSONArray("list");

                        for (int i = 0; i < weatherList.length(); i++) {

                            JSONObject weatherObjL = weatherList.getJSONObject(i);

                            Weather weatherItem = new Weather();
                            weatherItem.temp = weatherObjL.getJSONObject("main").getString("temp");
                            weatherItem.tempMin = weatherObjL.getJSONObject("main").getString("temp_min");
                            weatherItem.tempMax = weatherObjL.getJSONObject("main").getString("temp_max");
                            weatherItem.pressure = weatherObjL.getJSONObject("main").getString("pressure");
                            weatherItem.sea_level = weatherObjL.getJSONObject("main").getString("sea_level");
                            weatherItem.ground_level = weatherObjL.getJSONObject("main").getString("grnd_level");
                            weatherItem.humadity = weatherObjL.getJSONObject("main").getString("humidity");
                            weatherItem.temp_kf = weatherObjL.getJSONObject("main").getString("temp_kf");
                            weatherItem.weather_main = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("main");
                            weatherItem.weather_description = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("description");
                            weatherItem.weather_icon = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("icon");
                            weatherItem.clouds = weatherObjL.getJSONObject("clouds").getString("all");
                            weatherItem.wind_speed = weatherObjL.getJSONObject("wind").getString("speed");
                            weatherItem.wind_deg = weatherObjL.getJSONObject("wind").getString("deg");
                            weatherItem.date_txt = weatherObjL.getString("dt_txt");

                            weatherArrayList.add(weatherItem);
                        }

                        city_id = weatherResponse.getJSONObject("city").getString("id");
                        city_name = weatherResponse.getJSONObject("city").getString("name");
                        city_lat = weatherResponse.getJSONObject("city").getJSONObject("coord").getString("lat");
                        city_lng = weatherResponse.getJSONObject("city").getJSONObject("coord").getString("lon");
                        country = weatherResponse.getJSONObject("city").getString("country");

                        // Same rebuild as in weattherUIUpadate: a fresh adapter over the new list.
                        adapter = new WeatherUpdateAdapter(getContext(), weatherArrayList);
                        recyclerWeather.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here. The new fetch time stays in place and the
                    // previous adapter stays on screen.
                    e.printStackTrace();
                    Log.v(TAG, "Json error: " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. The stamp and cache keep their old values, so the next
                // view creation requests again if the stamp is 0 or more than 15 minutes old.
                Log.e(TAG, "URL_GET_WEATHER_LAT_LNG Error: " + error);
                Log.e(TAG, "Error: " + error.getMessage());
                if (error instanceof ServerError) {
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // An empty map means no form fields are added to the POST body.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        Log.d(TAG, req_get_weather_lat_lng + "" + "  req_get_weather_lat_lng");

        // Adding request to request queue
        VolleyConfig.getInstance().

                addToRequestQueue(req_get_weather_lat_lng, "req_get_weather_lat_lng");

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // trim removes stray spaces before the name is lowercased or matched.
        String selected_city = (adapterView.getItemAtPosition(i).toString().trim());
        Log.d(TAG, "City Selected: " + selected_city);
        String cityName = null;
        AppLanguageManager lang = new AppLanguageManager(getContext());
        // English entries are lowercased directly, so "Peshawar" becomes "peshawar"; other entries
        // go through cityNameAllies.
        if (lang.getAppLanguage().equals("en")) {
            cityName = selected_city.toLowerCase();
        } else {
            cityName = cityNameAllies(selected_city);
        }

        // Both branches apply the same rule, so any real city pick sends a request whatever the
        // stored time.
        if (weatherTimeUpdateManager.getWeatherTimeUpdate() != 0) {
            // In English, the hint lowercases to "select your city", which fails the exact match
            // but passes contains("your city"), so it never sends a request. In other languages,
            // the hint arrives here as null.
            if(cityName == null || cityName.equals("Select your city") || cityName.contains("your city")){

            }else {
                // The country code is fixed, so the query reads, for example, q=peshawar,PK.
                callWeatherCityNameAPI(cityName, "PK");
            }
        } else {
            if(cityName == null || cityName.equals("Select your city") || cityName.contains("your city")){

            }else {
                callWeatherCityNameAPI(cityName, "PK");
            }
        }
    }

    /**
     * Nothing happens when the selection clears; the current list stays shown.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void onButtonPressed(Uri uri) {

    }

    /**
     * Same flow as callWeatherLatLngAPI, except the query uses a city name and country code
     * instead of coordinates. Also, the city object is not read before caching, so a body without
     * it is still stored.
     */
    public void callWeatherCityNameAPI(String cityName, String countryCode) {
        weatherArrayList = null;

        StringRequest req_get_weather_city_name = new StringRequest(Request.Method.POST,
                "http://api.openweathermap.org/data/2.5/forecast?q="
                        + cityName + "," + countryCode + "&APPID="
                        + "YOUR_OPENWEATHERMAP_APP_ID", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // As in the coordinate call, the stamp is set before parsing.
                weatherTimeUpdateManager.setWeatherTimeUpdate(Calendar.getInstance().getTimeInMillis());
                Log.v(TAG, "URL_GET_WEATHER_CITY_NAME: " + response.toString());

                try {
                    JSONObject weatherResponse = new JSONObject(response);

                    // Cached before the code check, so a non-200 body is stored too.
                    weatherUpdateManager.setWeatherUpdate(weatherResponse);

                    if (weatherResponse.getString("cod").equals("200")) {
                        weatherArrayList = new ArrayList<>();

                        JSONArray weatherList = weatherResponse.getJSONArray("list");

                        for (int i = 0; i < weatherList.length(); i++) {

                            JSONObject weatherObjL = weatherList.getJSONObject(i);

                            Weather weatherItem = new Weather();
                            weatherItem.temp = weatherObjL.getJSONObject("main").getString("temp");
                            weatherItem.tempMin = weatherObjL.getJSONObject("main").getString("temp_min");
                            weatherItem.tempMax = weatherObjL.getJSONObject("main").getString("temp_max");
                            weatherItem.pressure = weatherObjL.getJSONObject("main").getString("pressure");
                            weatherItem.sea_level = weatherObjL.getJSONObject("main").getString("sea_level");
                            weatherItem.ground_level = weatherObjL.getJSONObject("main").getString("grnd_level");
                            weatherItem.humadity = weatherObjL.getJSONObject("main").getString("humidity");
                            weatherItem.temp_kf = weatherObjL.getJSONObject("main").getString("temp_kf");
                            weatherItem.weather_main = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("main");
                            weatherItem.weather_description = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("description");
                            weatherItem.weather_icon = weatherObjL.getJSONArray("weather").getJSONObject(0).getString("icon");
                            weatherItem.clouds = weatherObjL.getJSONObject("clouds").getString("all");
                            weatherItem.wind_speed = weatherObjL.getJSONObject("wind").getString("speed");
                            weatherItem.wind_deg = weatherObjL.getJSONObject("wind").getString("deg");
                            weatherItem.date_txt = weatherObjL.getString("dt_txt");

                            weatherArrayList.add(weatherItem);
                        }

                        city_id = weatherResponse.getJSONObject("city").getString("id");
                        city_name = weatherResponse.getJSONObject("city").getString("name");
                        city_lat = weatherResponse.getJSONObject("city").getJSONObject("coord").getString("lat");
                        city_lng = weatherResponse.getJSONObject("city").getJSONObject("coord").getString("lon");
                        country = weatherResponse.getJSONObject("city").getString("country");

                        adapter = new WeatherUpdateAdapter(getContext(), weatherArrayList);
                        recyclerWeather.setAdapter(adapter);


                    }
                } catch (JSONException e) {
                    // On a parse failure, the cache already holds the new body and the previous
                    // list stays on screen.
                    e.printStackTrace();
                    Log.v(TAG, "Json error: " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged; nothing is cached and the stamp is unchanged.
                Log.e(TAG, "URL_GET_WEATHER_CITY_NAME Error: " + error);

                if (error instanceof ServerError) {

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // No form fields: the city and country are already in the URL.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Logs the request object before queueing. The second argument on the next call is the tag
        // string handed to VolleyConfig's shared queue with this request.
        Log.d(TAG, req_get_weather_city_name + "" + "  req_get_weather_city_name");

        // Adding request to request queue
        VolleyConfig.getInstance().addToRequestQueue(req_get_weather_city_name, "req_get_weather_city_name");

    }
}
