/*
 * Builds a land record from points the user marks on foot, then saves it in two steps that must
 * run in order. Each mark-point press appends GPSTracker's current position to the static
 * LandMarkerObject.landMarkers list, which showPoints renders. That list is shared state that
 * survives a configuration change, and it is copied into the MyLand on save. Saving checks the
 * name and point count and posts the boundary to the fields service. Only on its reply does it
 * write the land, now carrying the returned id and sid, to Firebase and return to MainNavActivity.
 */
package pk.com.pridevo.farmerapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import pk.com.pridevo.farmerapp.activities.MainNavActivity;
import pk.com.pridevo.farmerapp.config.VolleyConfig;
import pk.com.pridevo.farmerapp.key.LandMarkerObject;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.managers.Translators;
import pk.com.pridevo.farmerapp.model.LandMarker;
import pk.com.pridevo.farmerapp.model.MyCrop;
import pk.com.pridevo.farmerapp.model.MyLand;
import pk.com.pridevo.farmerapp.model.vultus_indexpostapi.CreatePolygonResponse;
import pk.com.pridevo.farmerapp.model.vultus_indexpostapi.GeoJSON;
import pk.com.pridevo.farmerapp.utility.GPSTracker;
import pk.com.pridevo.farmerapp.utility.Month;

/**
 * Marks a new land: each "mark point" press adds the device's current location as a boundary point (a location
 * request runs while the screen is shown, so that GPSTracker's last known location follows the user). Saving
 * registers the field with the field-imagery service and stores the land under live/myLands/<number>/<time stamp>.
 */
public class MapActivity extends AppCompatActivity implements LocationListener {
    private static final String TAG = "EME.MapActivity";
    private static final String URL_FIELDS = "https://api.spatial.farm/fields";
    /** The English crop names that Translators knows; the stored crop is one of them. */
    private static final String[] CROPS = {"wheat", "rice", "maize", "potato", "sugarcane", "cotton", "sunflower",
            "corn fodder", "live fodder", "mat grass fodder", "rhodes grass fodder", "color fodder", "jantar fodder"};
    private TextView tvPoints;
    private EditText etLandName, etLandSize, etSowingDate;
    private Spinner sCrop;
    private boolean urdu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        tvPoints = findViewById(R.id.tvPoints);
        etLandName = findViewById(R.id.etLandName);
        etLandSize = findViewById(R.id.etLandSize);
        etSowingDate = findViewById(R.id.etSowingDate);
        sCrop = findViewById(R.id.sCrop);

        // The app language code "ar" selects the Urdu texts, and every hint and message on this
        // screen is chosen by this flag.
        urdu = new AppLanguageManager(this).getAppLanguage().equals("ar");
        if (urdu) {
            ((TextView) findViewById(R.id.tvMarkHelp)).setText("اپنی زمین کے ہر کونے پر کھڑے ہو کر نشان لگائیں دبائیں۔");
            ((TextView) findViewById(R.id.bMarkPoint)).setText("نشان لگائیں");
            etLandName.setHint("زمین کا نام");
            etLandSize.setHint("رقبہ (ایکڑ)");
            ((TextView) findViewById(R.id.tvCropLabel)).setText("فصل");
            etSowingDate.setHint("بوائی کی تاریخ");
            ((TextView) findViewById(R.id.bSaveLand)).setText("محفوظ کریں");
        }
        // The display names keep CROPS' order, so the spinner position chosen later indexes CROPS
        // directly and the English name is stored whatever the language.
        String[] cropNames = new String[CROPS.length];
        for (int i = 0; i < CROPS.length; i++) {
            cropNames[i] = urdu ? Translators.cropNameToUrdu(CROPS[i]) : CROPS[i];
        }
        ArrayAdapter<String> cropAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cropNames);
        cropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sCrop.setAdapter(cropAdapter);

        // Only a fresh start empties the shared point list; after a rotation the Bundle is
        // non-null, so points already marked stay and showPoints lists them again.
        if (savedInstanceState == null) LandMarkerObject.landMarkers = new ArrayList<>();
        showPoints();
        // Without the permission no location updates start in onResume; the permission dialog
        // pauses this activity, so onResume runs again once it closes.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 32600);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Each enabled provider sends updates every 1000 ms with no minimum distance; a disabled
        // provider is skipped, so with both off nothing is requested and marking relies on
        // GPSTracker alone.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) locationManager.requestLocationUpdates(provider, 1000, 0, this);
        }
    }

    @Override
    protected void onPause() {
        // Updates are removed on every pause, matching the requests made on every resume, so they
        // stop while the screen is hidden.
        super.onPause();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.v(TAG, "Location: " + location.getLatitude() + ", " + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void onMarkPointPressed(View view) {
        // A new GPSTracker is made per press; when it cannot get a location the press only shows
        // the message and the list is unchanged.
        GPSTracker gps = new GPSTracker(this);
        if (!gps.canGetLocation()) {
            Toast.makeText(this, urdu ? "مقام دستیاب نہیں، جی پی ایس آن کر کے دوبارہ کوشش کریں" : "Location not available, turn on GPS and try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Points are kept in press order, which becomes the ring order of the polygon sent in
        // registerField.
        LandMarkerObject.landMarkers.add(new LandMarker(gps.getLatitude(), gps.getLongitude()));
        showPoints();
    }

    private void showPoints() {
        // Shows the count, then one numbered line per point; two points give "Points marked: 2"
        // followed by "1. lat, lng" and "2. lat, lng".
        StringBuilder text = new StringBuilder((urdu ? "نشان لگے مقامات: " : "Points marked: ") + LandMarkerObject.landMarkers.size());
        for (int i = 0; i < LandMarkerObject.landMarkers.size(); i++) {
            LandMarker marker = LandMarkerObject.landMarkers.get(i);
            text.append("\n").append(i + 1).append(". ").append(marker.latitude).append(", ").append(marker.longitude);
        }
        tvPoints.setText(text);
    }

    public void onSowingDatePressed(View view) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based like Calendar's, hence the +1: the sixth month
                // arrives as 5 and is named by Month.getName(6).
                etSowingDate.setText(Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    public void onSaveLandPressed(View view) {
        String name = etLandName.getText().toString().trim();
        if (name.isEmpty()) {
            etLandName.setError(urdu ? "براہ مہربانی زمین کا نام درج کریں" : "Please enter the land's name");
            return;
        }
        // A polygon needs three corners; with fewer nothing is sent and the list is left as it is
        // for more marking.
        if (LandMarkerObject.landMarkers.size() < 3) {
            Toast.makeText(this, urdu ? "براہ مہربانی کم از کم تین مقامات پر نشان لگائیں" : "Please mark at least three points", Toast.LENGTH_SHORT).show();
            return;
        }
        MyLand myLand = new MyLand();
        myLand.name = name;
        String size = etLandSize.getText().toString().trim();
        // An empty size field stores 0.
        myLand.size = size.isEmpty() ? 0 : Integer.parseInt(size);
        // Copied so the saved land keeps these points even if the shared list changes afterwards.
        myLand.landMarkers = new ArrayList<>(LandMarkerObject.landMarkers);
        MyCrop myCrop = new MyCrop();
        // This is the new land's first and only crop; the success callback in registerField relies
        // on it being at index 0.
        myCrop.setCrop(CROPS[sCrop.getSelectedItemPosition()]);
        myCrop.seedSowingDate = etSowingDate.getText().toString().trim();
        myLand.myCropArrayList.add(myCrop);
        // The button stays disabled while the request runs, so a second press cannot send a second
        // field; only the error path enables it again, and the success path leaves the screen.
        view.setEnabled(false);
        registerField(myLand, view);
    }

    /** POSTs the boundary as a GeoJSON polygon ([longitude, latitude] pairs, closed); the answer's id and sid identify the field. */
    private void registerField(final MyLand myLand, final View saveButton) {
        JSONObject body = new JSONObject();
        try {
            // Each point becomes [longitude, latitude], GeoJSON's axis order; a marker at latitude
            // 31.5, longitude 74.3 is written as [74.3, 31.5].
            JSONArray ring = new JSONArray();
            for (LandMarker marker : myLand.landMarkers) {
                ring.put(new JSONArray().put(marker.longitude).put(marker.latitude));
            }
            // Repeating the first position closes the ring, so three marked points give four
            // positions, the last equal to the first.
            ring.put(ring.get(0));
            GeoJSON geoJSON = new GeoJSON();
            geoJSON.type = "Polygon";
            // A polygon's coordinates are an array of rings, and this outer ring is the only one.
            JSONObject geometry = new JSONObject().put("type", geoJSON.type).put("coordinates", new JSONArray().put(ring));
            // The body ends up as {"data":{"type":"Field","name":<land
            // name>,"geometry":{"type":"Polygon","coordinates":[[...]]}}}.
            body.put("data", new JSONObject().put("type", "Field").put("name", myLand.name).put("geometry", geometry));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        Log.v(TAG, "Create field body: " + body);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_FIELDS, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v(TAG, "Create field response: " + response);
                        CreatePolygonResponse polygon = new CreatePolygonResponse();
                        // optString does not throw when the reply lacks a key, so storing goes
                        // ahead either way.
                        polygon.id = response.optString("id");
                        polygon.sid = response.optString("sid");
                        myLand.vultusPolygonParameters.id = polygon.id;
                        myLand.vultusPolygonParameters.sid = polygon.sid;
                        // The crop made in onSaveLandPressed also gets the field id, so the id is
                        // stored on the land and on its crop.
                        myLand.myCropArrayList.get(0).vultusLandID = polygon.id;
                        // Firebase is written only after the field service has answered, so the
                        // stored land carries the ids from that reply.
                        storeLand(myLand);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Create field error: " + error);
                        saveButton.setEnabled(true);
                        Toast.makeText(MapActivity.this, urdu ? "زمین درج نہیں ہو سکی، دوبارہ کوشش کریں" : "Could not register the land, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
        // A 10 s timeout with zero retries means Volley sends the POST once, and a slow reply ends
        // in the error listener instead of a repeated create.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyConfig.getInstance().addToRequestQueue(request, "polygon_create");
    }

    private void storeLand(final MyLand myLand) {
        // The path is live/myLands/<number>/<current millis>; the number is the one
        // VerificationCodeActivity saved in MobileNumberManager, and the millisecond key gives
        // each save its own child.
        FirebaseDatabase.getInstance().getReference("live").child("myLands")
                .child(new MobileNumberManager(this).getCNICNumber()).child(String.valueOf(System.currentTimeMillis()))
                .setValue(myLand, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                        // The saved land is published through LandMarkerObject.myLand for other
                        // screens before this one closes.
                        LandMarkerObject.myLand = myLand;
                        Toast.makeText(MapActivity.this, urdu ? "زمین محفوظ ہو گئی" : "Land saved", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MapActivity.this, MainNavActivity.class);
                        // CLEAR_TOP reuses a MainNavActivity already in the back stack and drops
                        // the screens above it, this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
