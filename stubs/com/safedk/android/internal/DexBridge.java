/*
 * Stand-in for SafeDK's start-up hook (an ad service, not rebuilt): it does nothing.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
