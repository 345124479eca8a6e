/*
 * Callback that receives either a tagged response string or an error.
 */
package com.talnobex.volleylib.interfaces;

public interface VolleyResponseListener {
    public void volleyResponse(String TAG, String response);
    public void responseError(String error);
}
