/*
 * Sends Volley JSON or string requests through one shared static queue, creating it from the
 * activity given on the first call. Each request gets a retry policy whose timeout comes from
 * TimeContstant.
 */
package com.talnobex.volleylib.request;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talnobex.volleylib.helper.TimeContstant;

public class VolleyRequestQueue {

    // One queue for every request sent through this helper, so its worker threads start once.
    private static RequestQueue queue;

    public void addJsonRequet(Activity activity, JsonObjectRequest request)
    {
        // The activity passed on the first call builds the queue, and later calls reuse that
        // queue.
        if (queue == null) queue = Volley.newRequestQueue(activity);
        int time=new TimeContstant().getTimeout();
        request.setRetryPolicy(new DefaultRetryPolicy(time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    public void addStringRequet(Activity activity, StringRequest request)
    {
        if (queue == null) queue = Volley.newRequestQueue(activity);
        int time=new TimeContstant().getTimeout();
        // Volley's default retry count and backoff multiplier are kept. Only the initial timeout,
        // in milliseconds, is replaced.
        request.setRetryPolicy(new DefaultRetryPolicy(time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

}
