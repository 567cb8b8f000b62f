/*
 * The app's log: all logging goes through here under one tag.
 */
package com.dorvenor.sheep.common.utils;

import android.util.Log;

public class TLog {

    public static final String LOG_TAG = "SHEEP";

    public static void d(Object msg) {
        Log.d(LOG_TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(LOG_TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(LOG_TAG, String.valueOf(msg));
    }
}
