/*
 * Checks when AppOpenManager shows an app-open ad as the app returns to the foreground, by driving
 * MainActivity's lifecycle and reading the OpenAdManager messages sent to Unity. In these
 * expectations, a ShouldShowOpenAdHot message follows each ad that fills and carries the unit
 * index. AppOpenAdsCallBack follows each show and carries that index plus one.
 * AppOpenAd.failingUnits makes chosen units fail, and the unit list is read from the manager's
 * private field so that the tests follow it.
 */
package com.dorvedor;

import static com.music.game.dancing.hair.beat.race.AppStart.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.music.game.dancing.hair.beat.race.AppStart;
import com.music.game.dancing.hair.beat.race.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private static final String HOT = "OpenAdManager / ShouldShowOpenAdHot / ";
    private static final String SHOWN = "OpenAdManager / AppOpenAdsCallBack / ";
    private final String[] units = ReflectionHelpers.getStaticField(AppOpenManager.class, "UNIT_ADARRY");
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        controller = AppStart.launch();
        // Idling lets the fetch started at launch finish and send the first message.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void fillAgain() {
        // failingUnits is static, so it is emptied after each test.
        AppOpenAd.failingUnits.clear();
    }

    /** The whole app leaves the foreground, stays away a moment, and comes back. */
    private void leaveAndReturn() throws InterruptedException {
        controller.pause().stop();
        // ProcessLifecycleOwner sends the app's stop 700 ms after the last activity stops, so 701
        // ms of looper time is needed before the app counts as gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(701));
        // Looper time does not move the wall clock, so a short real sleep also passes; loadTime,
        // as the last test shows, is measured in System.currentTimeMillis.
        Thread.sleep(20);
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOnReturnAfterTheWaitThenFetchesAgain() throws Exception {
        controller.get().SetOpenAdIsShow(true);
        controller.get().SetOpenAdWaitTime(0);
        // SetOpenAdWaitTime writes its seconds straight into the manager's adWaitSeconds.
        assertEquals(0, MyApplication.appOpenManager.adWaitSeconds);
        leaveAndReturn();
        assertEquals(Arrays.asList(HOT + 0, SHOWN + 1, HOT + 0), unityMessages());
    }

    @Test
    public void noAdAfterAShortAbsenceOrOnceAdsAreOff() throws Exception {
        // A one-hour wait is longer than the absence, so no ad shows; with ads turned off, none
        // shows either, even at zero wait.
        controller.get().SetOpenAdWaitTime(3600);
        leaveAndReturn();
        controller.get().SetOpenAdWaitTime(0);
        controller.get().SetOpenAdIsShow(false);
        leaveAndReturn();
        assertEquals(Collections.singletonList(HOT + 0), unityMessages());
    }

    @Test
    public void failuresMoveToTheNextUnitAndStopAfterTheThird() throws Exception {
        controller.get().SetOpenAdWaitTime(0);
        AppOpenAd.failingUnits.add(units[0]);
        leaveAndReturn();
        leaveAndReturn();
        // Unit 0 fails, so the refetch after the first show fills from unit 1 (HOT 1), and the
        // next show reports 2.
        assertEquals(Arrays.asList(HOT + 0, SHOWN + 1, HOT + 1, SHOWN + 2, HOT + 1), unityMessages());

        // With every unit failing, the ad already held still shows, then three fetches fail in a
        // row and no fill message follows.
        AppOpenAd.failingUnits.addAll(Arrays.asList(units));
        ShadowLog.reset();
        leaveAndReturn();
        assertEquals(Collections.singletonList(SHOWN + 2), unityMessages());
        assertEquals(3, ShadowLog.getLogsForTag("OpenAd").stream().filter(item -> item.msg.equals("fetchAd - failed")).count());
    }

    @Test
    public void anAdLoadedOverFourHoursAgoIsReplacedNotShown() throws Exception {
        controller.get().SetOpenAdWaitTime(0);
        // Setting loadTime back past four hours makes the held ad stale, so on return it is
        // replaced by a new fetch and never shown.
        ReflectionHelpers.setField(MyApplication.appOpenManager, "loadTime", System.currentTimeMillis() - 4 * 3600000 - 1000);
        leaveAndReturn();
        assertEquals(Arrays.asList(HOT + 0, HOT + 0), unityMessages());
    }
}
