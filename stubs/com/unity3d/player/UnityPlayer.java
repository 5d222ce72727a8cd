/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt here). Creating it records the
 * activity that hosts it; UnitySendMessage logs the object, method and message that the engine
 * would deliver to the scene, under the tag "UnitySendMessage".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnitySendMessage", object + " / " + method + " / " + message);
    }
}
