/*
 * Runs as an IntentService that requests a crop-health subscription for a field from a remote API
 * and then downloads the resulting image. onHandleIntent reads the START_DATE and END_DATE extras
 * and the land held in LandMarkerObject.myLand; VultusCreateSubscription turns them into a JSON
 * body, and CreateSubscription POSTs it through the shared Volley queue. A successful POST
 * schedules VultusCreateDates 20 s later, which polls the field until its "included" list has
 * entries, then has Picasso fetch the newest image and saveToInternalStorage write it to external
 * storage. The Volley, Handler and Picasso callbacks all run after onHandleIntent has returned.
 */
package pk.com.pridevo.farmerapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.com.pridevo.farmerapp.config.VolleyConfig;
import pk.com.pridevo.farmerapp.key.LandMarkerObject;
import pk.com.pridevo.farmerapp.model.LandMarker;
import pk.com.pridevo.farmerapp.model.MyLand;

public class GetCropHealth extends IntentService {

    private static final String TAG = "EME.GetCropHealth";
    private MyLand myLand;
    private static Target newestImage; // Picasso holds its targets weakly: this keeps the one loading


    /**
     * IntentService needs this no-argument constructor so the system can create the service; the
     * string passed to super names its worker thread.
     */
    public GetCropHealth() { super("GetCropHealth"); }

    public GetCropHealth(String name) { super(name); }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        Log.v(TAG, "GetCropHealth Started");

        Log.v(TAG, "END_DATE: "+ intent.getStringExtra("END_DATE"));

        // The land is read from the static LandMarkerObject.myLand, so it must be set before the
        // intent is sent; the delayed polling later reads this field again for its sid.
        myLand = LandMarkerObject.myLand;
        VultusCreateSubscription(intent.getStringExtra("START_DATE"), intent.getStringExtra("END_DATE"));
    }

    /**
     * Builds {data: {timeSpan, cloudTolerance, provider, models}, relationship: {type: "Field",
     * id}} and posts it. Each group of puts has its own try, so a JSONException is only printed
     * and the body is sent without that key.
     */
    private JSONObject VultusCreateSubscription(String startDate, String endDate) {

        ArrayList<LatLng> myLandPolygonCoordinates = new ArrayList<>();

        for (LandMarker mylandMarker : myLand.landMarkers) {
            myLandPolygonCoordinates.add(new LatLng(mylandMarker.latitude, mylandMarker.longitude));
        }

        final String URL = "https://api.spatial.farm/fields/subscription";

        JSONObject data = new JSONObject();
        JSONObject timeSpan = new JSONObject();

        try {
            // Appends a midnight UTC time to the reformatted date, e.g. "5-3-2019" becomes
            // "05-03-2019T00:00:00.000Z".
            timeSpan.put("startAt", formatDateVultus(startDate)+"T00:00:00.000Z");
            timeSpan.put("endAt", formatDateVultus(endDate)+"T00:00:00.000Z");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject cloudTolerance = new JSONObject();

        try {
            cloudTolerance.put("min", 0);
            cloudTolerance.put("max", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONArray models = new JSONArray();
        models.put("NDVI");
        models.put("MSAVI2");
        models.put("RGB");

        try {
            data.put("timeSpan", timeSpan);
            data.put("cloudTolerance", cloudTolerance);
            data.put("provider", "sentinel-s2-l1c");
            data.put("models", models);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        JSONObject relationship = new JSONObject();

        try {
            relationship.put("type", "Field");
            // The subscription refers to the field by vultusPolygonParameters.id, while the later
            // polling URL uses vultusPolygonParameters.sid.
            relationship.put("id",  myLand.vultusPolygonParameters.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
            body.put("relationship", relationship);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CreateSubscription(URL, body);

        return body;
    }


    /**
     * A single POST: success schedules one poll; failure is only logged and nothing further runs.
     */
    private void CreateSubscription(String URL, JSONObject body) {

        Log.v(TAG, "VultusCreateSubscription URL: " + URL);
        Log.v(TAG, "VultusCreateSubscription Body: " + body.toString());


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, URL, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.v(TAG, "VultusCreateSubscription Response: " + response.toString());


                        // The Handler binds to the looper of the thread running this callback,
                        // which for Volley is the main thread, so the 20000 ms delay and the first
                        // poll run there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VultusCreateDates("https://api.spatial.farm/field/", myLand.vultusPolygonParameters.sid);
                            }
                        }, 20000);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Log.v(TAG, "Create Message:" + error.getMessage());

                            if (error.networkResponse != null) {
                                String responseBody = new String(error.networkResponse.data, "UTF-8");

                                Log.e(TAG, "CreateSubscription NEW Error: " + responseBody);
                            }


                        } catch (UnsupportedEncodingException e) {
                        }
                        if (error instanceof ServerError) {

                            Log.v(TAG, "CreateSubscription Server Error: " + error.networkResponse.statusCode);
                        } else {
                            // String concatenation prints "null" here when no network response
                            // arrived.
                            Log.v(TAG, "CreateSubscription Non-server Error: " + error.networkResponse);
                        }


                    }
                }
        );

        try {
            // Only logs the request headers; an AuthFailureError is printed and the request is
            // still queued.
            Log.v(TAG, "CreateSubscription jsonObjectRequest" + jsonObjectRequest.getHeaders().toString());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }


        // A 10000 ms timeout with 0 retries means one attempt per subscription.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyConfig.getInstance().addToRequestQueue(jsonObjectRequest, "ploygon_create");

    }

    /**
     * Polls GET URL + polygonSID every 5.5 s until "included" has entries. There is no attempt
     * limit: polling stops only on a non-empty result, a JSONException or a refused request.
     */
    public void VultusCreateDates(String URL, String polygonSID){

        Log.v(TAG, "In VultusCreateDates");

        Log.v(TAG, "VultusCreateDates: "+URL+polygonSID);

        // Fetched as a plain string and parsed by hand below, so malformed JSON reaches the
        // JSONException catch rather than the error listener.
        StringRequest jsonObjReq = new StringRequest(
                Request.Method.GET, URL+polygonSID, //append the URL with ploygon id
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.v(TAG, "VultusCreateDates Response: "+response.toString());

                        try {
                            final JSONObject object = new JSONObject(response);

                            // With org.json, getJSONArray throws JSONException instead of
                            // returning null when "included" is missing or not an array, so that
                            // case ends polling in the catch; an empty array schedules another
                            // poll.
                            if(object.getJSONArray("included")== null||object.getJSONArray("included").length()== 0 || object.getJSONArray("included").toString().equals("[]")){
                                Log.v(TAG, "VultusCreateDates no included : " + object.getJSONArray("included"));

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each retry uses this fixed base URL rather than the URL
                                        // argument.
                                        VultusCreateDates("https://api.spatial.farm/field/", polygonSID);
                                    }
                                }, 5500);
                            }else{

                                Log.v(TAG, "VultusCreateDates yes included : " + object.getJSONArray("included"));
                                Log.v(TAG, "PNG NVDI Link: " + object.getJSONArray("included"));
                                Log.v(TAG, "PNG NVDI Link: " + object.getJSONArray("included").getJSONArray(0));
                                // These logs read the first entry, while the download below reads
                                // the last; if the first entry lacks the nested arrays, the
                                // JSONException jumps to the catch before any image is loaded.
                                Log.v(TAG, "PNG NVDI Link: " + object.getJSONArray("included").getJSONArray(0).getJSONArray(0).getString(1));
                                // Uses the last entry of "included": element [0][1] is the image
                                // URL, [1][1] gives the file name and [2][1] the KML link.
                                // Example: if [1][1] is "a/b/c.png", the file is saved as "c.png".
                                Picasso.get().load(object.getJSONArray("included").getJSONArray(object.getJSONArray("included").length() - 1).getJSONArray(0).getString(1)).into(newestImage = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        try {
                                            // Runs only once Picasso delivers the bitmap; a
                                            // JSONException while deriving the file name is logged
                                            // and nothing is saved.
                                            saveToInternalStorage(bitmap, object.getJSONArray("included").getJSONArray(object.getJSONArray("included").length() - 1).getJSONArray(1).getString(1).split("/")[object.getJSONArray("included").getJSONArray(object.getJSONArray("included").length() - 1).getJSONArray(1).getString(1).split("/").length - 1]);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.e(TAG, e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                });
                                // Runs right after the image load is started, before the bitmap
                                // arrives; a JSONException here is caught without cancelling that
                                // load.
                                Log.v(TAG, "KML Link: " + object.getJSONArray("included").getJSONArray(object.getJSONArray("included").length()-1).getJSONArray(2).getString(1));

                            }

                        } catch (JSONException e) {
                            Log.v(TAG, "Error while parsing JSON: " + e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No answer, or a server error, schedules another attempt after 5.5 s; a refusal
                // such as not found is logged and ends the polling.
                if(error.networkResponse == null || error.networkResponse.statusCode >= 500){
                    // try again
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VultusCreateDates("https://api.spatial.farm/field/", polygonSID);
                        }
                    }, 5500);


                }else{
                    Log.e(TAG, "VultusCreateDates Error: " + error);
                    Log.e(TAG, "VultusCreateDates Error: " + error.getMessage());
                    Log.e(TAG, "VultusCreateDates Error: " + error.getLocalizedMessage());


                    Log.e(TAG, "VultusCreateDates Error: " + error.networkResponse);
                    if(error!=null&& error.networkResponse!= null){
                        // Print Error!
                        String statusCode = String.valueOf(error.networkResponse.statusCode);

                        try {
                            Log.e(TAG, "VultusCreateDates Error Body: " + new String(error.networkResponse.data, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {

                            Log.v(TAG,"E:"+e.getLocalizedMessage());
                        }

                    }
                    if (error instanceof ServerError) {

                    } else {

                    }

                }


            }
        });

        Log.d(TAG, jsonObjReq + "  req_get_GetVultusDates");

        // Queued under this tag in the shared queue; each retry enqueues a fresh request.
        VolleyConfig.getInstance().addToRequestQueue(jsonObjReq, "req_get_GetVultusDates");

    }

    /**
     * Writes the bitmap as PNG (the quality value does not affect PNG) under Android/data of the
     * external storage, named as the server names it. Returns the storage root, not the
     * file path, and failures are only logged.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, String fileName) {

        File mypath=new File(Environment.getExternalStorageDirectory() + "/Android/data/pk.com.pridevo.farmerapp/", fileName);
        // The result of mkdirs is ignored; if the folder can't be created, opening the stream
        // fails and the exception is only logged.
        mypath.getParentFile().mkdirs();

        Log.v(TAG, "PATH: " + mypath.getAbsolutePath());

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {

            Log.v(TAG, e.getMessage());

        } finally {
            try {
                if (fos != null) {
                    // Closing in finally releases the stream even when compress throws.
                    fos.close();
                }
            } catch (IOException e) {

                Log.v(TAG,e.getMessage());
            }
        }

        return Environment.getExternalStorageDirectory().toString();
    }


    /**
     * Splits on "-", zero-pads the first two parts to two characters and keeps the third as it is,
     * dropping any further parts: "5-3-2019" gives "05-03-2019", "2019-3-5" gives "2019-03-5".
     * Fewer than three parts throw ArrayIndexOutOfBoundsException, and a null date throws before
     * any request is made.
     */
    private String formatDateVultus(String old_date){

        String[] split;

        split = old_date.split("-");

        if(split[0].length()<2){
            split[0] = "0"+split[0];
        }
        if(split[1].length()<2){
            split[1] = "0"+split[1];
        }

        Log.v(TAG, "New Formatted Date: "+split[0]+"-"+split[1]+"-"+split[2]);

        return split[0]+"-"+split[1]+"-"+split[2];
    }

}
