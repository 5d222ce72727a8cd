/*
 * Stand-in for SafeDK's logger (an ad service, not rebuilt): it writes to android.util.Log.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
