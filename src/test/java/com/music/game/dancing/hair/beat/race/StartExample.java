/*
 * Runs the app through a short session and prints each call's result and the UnitySendMessage
 * lines it caused, as a readable trace rather than assertions. After launch, the session loads
 * music from external storage, reads the SIM country and free space, and then loads, shows and
 * closes one native ad.
 */
package com.music.game.dancing.hair.beat.race;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.unityad.maxnativelibrary.AdNativeAgent;
import com.android.unityad.maxnativelibrary.AndroidUnityConnector;
import com.android.unityad.maxnativelibrary.NativeAdActivity;
import com.android.unityad.maxnativelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start example, left out of the test run: Android starts the app from its manifest, then
 * this plays Unity's part with a few calls and prints what each returns and what Unity is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Number of messages already printed, so that each print shows only the new ones.
     */
    private int printed;

    private void print(String call, Object result) {
        System.out.println("Unity -> " + call + (result == null ? "" : " = " + result));
        List<String> messages = AppStart.unityMessages();
        for (String message : messages.subList(printed, messages.size())) {
            System.out.println("    UnitySendMessage " + message);
        }
        printed = messages.size();
    }

    @Test
    public void run() throws Exception {
        MainActivity game = AppStart.launch().get();
        print("(app started: MyApplication, then MainActivity)", null);

        File album = new File(Environment.getExternalStorageDirectory(), "Music/album");
        album.mkdirs();
        // 12 bytes reads as 12.00.B and passes isdax, 700 bytes does not, and the .txt file is not
        // an mp3, so listcount is 1.
        new FileOutputStream(new File(album, "short.mp3")).write(new byte[12]);
        new FileOutputStream(new File(album, "long.mp3")).write(new byte[700]);
        new FileOutputStream(new File(album, "notes.txt")).write(new byte[12]);
        game.LoadMusic(2);
        print("LoadMusic(2); listcount()", MainActivity.listcount());
        print("getMusic(0)", MainActivity.getMusic(0));

        shadowOf(game.getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
        shadowOf(game.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        print("GetSimCountryCode()", game.GetSimCountryCode());
        // 131072 free blocks of 4096 bytes are 536870912 bytes, which is 512 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 131072, 131072);
        print("GetFreeDiskSpace()", game.GetFreeDiskSpace());

        AndroidUnityConnector.initMaxNativeAd();
        AndroidUnityConnector.loadNativeAd("example_native");
        // Idling delivers the posted load, so isAdReady is true.
        shadowOf(Looper.getMainLooper()).idle();
        print("initMaxNativeAd(); loadNativeAd(\"example_native\"); isAdReady", AdNativeAgent.getInstance().isAdReady("example_native"));
        AndroidUnityConnector.showAd("example_native", 3);
        // The ad screen is built from the recorded intent, as Android would start it.
        Intent adScreen = shadowOf(game).getNextStartedActivity();
        ActivityController<NativeAdActivity> screen = Robolectric.buildActivity(NativeAdActivity.class, adScreen).setup();
        // Three seconds of looper time, the length passed to showAd, run the countdown out before
        // the close click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("showAd(\"example_native\", 3)", null);
        screen.get().findViewById(R.id.ad_close_btn).performClick();
        // The screen is taken through pause, stop and destroy before the close messages are
        // printed.
        screen.pause().stop().destroy();
        print("(the player closes the ad)", null);
    }
}
