package com.android.unityad.maxnativelibrary;

import android.util.Log;

/**
 * Writes the native ad library's messages to android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "MaxNativeAd";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
