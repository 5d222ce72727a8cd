package com.music.game.dancing.hair.beat.race;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Android's part in starting the app, and what Unity has been sent. */
public final class AppStart {

    /** Installs the manifest's startup provider, then starts the launcher activity. */
    public static ActivityController<MainActivity> launch() {
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.music.game.dancing.hair.beat.race.androidx-startup");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Every UnitySendMessage so far, as "object / method / message". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
