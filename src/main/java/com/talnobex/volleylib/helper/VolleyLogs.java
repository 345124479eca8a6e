/*
 * Sends each message to Android's log at warning level.
 */
package com.talnobex.volleylib.helper;

import android.util.Log;

public class VolleyLogs {
    public static void display(String tag, String message)
    {
        Log.w(tag,message);
    }

}
