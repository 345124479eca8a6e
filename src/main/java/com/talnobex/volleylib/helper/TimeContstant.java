package com.talnobex.volleylib.helper;

public class TimeContstant {

    /**
     * Request timeout in milliseconds.
     */
    public int getTimeout() {
        return 5000;
    }
}
