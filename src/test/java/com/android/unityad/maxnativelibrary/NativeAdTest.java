/*
 * Drives the native ad path the way Unity would: it calls AndroidUnityConnector, then checks
 * AdNativeAgent's per-key map, the NativeAdActivity screen and the UnitySendMessage log. Every
 * test launches the app, and StartTest shows that launch sends one open-ad message first, so the
 * native ad callbacks start at index 1. Load results arrive through the main looper, so each load
 * idles it. Robolectric records the intent that showAd starts instead of opening the screen, so
 * the tests build the screen by hand from that intent.
 */
package com.android.unityad.maxnativelibrary;

import static com.music.game.dancing.hair.beat.race.AppStart.logged;
import static com.music.game.dancing.hair.beat.race.AppStart.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.music.game.dancing.hair.beat.race.AppStart;
import com.music.game.dancing.hair.beat.race.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /**
     * Prefix of every message sent to the native ad's Unity object, logged in the form "object /
     * method / message".
     */
    private static final String UNITY = "NativeSDK / ";
    private MainActivity game;

    @Before
    public void launch() {
        game = AppStart.launch().get();
        // AdNativeAgent is a singleton whose map outlives each test's app, so it is emptied to
        // start every test with no ready ads.
        AdNativeAgent.getInstance().adMap.clear();
        // Tests change the loader's next fill, so it is set back to revenue 0.25 from AppLovin,
        // the values most expectations below are built on.
        MaxNativeAdLoader.nextRevenue = 0.25;
        MaxNativeAdLoader.nextNetworkName = "AppLovin";
    }

    private void load(String key) {
        AndroidUnityConnector.loadNativeAd(key);
        // Load results are posted to the main looper; idling it delivers them before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's part: starts the ad screen that showAd asked for. */
    private ActivityController<NativeAdActivity> adScreen() {
        // Taking the recorded intent also checks that showAd aimed it at NativeAdActivity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, as Android would when it opens
        // the screen.
        return Robolectric.buildActivity(NativeAdActivity.class, intent).setup();
    }

    private static boolean visible(ActivityController<NativeAdActivity> screen, int id) {
        return screen.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void initMaxNativeAdInitialisesWithMaxMediation() {
        AndroidUnityConnector.initMaxNativeAd();
        assertTrue(logged("MaxNativeAdLoad", "initMaxNativeAd: Success; sdk config:AppLovinSdkConfiguration{mediationProvider=max}"));
    }

    @Test
    public void loadKeepsTheHighestRevenueAdPerKeyAndReportsFailures() {
        // The first load fills native_a at 0.25.
        load("native_a");
        assertTrue(AdNativeAgent.getInstance().isAdReady("native_a"));
        assertEquals(0.25f, AdNativeAgent.getInstance().getAdRevenue("native_a"), 0);
        MaxNativeAdView kept = AdNativeAgent.getInstance().adMap.get("native_a").getAdView();
        // A second load at equal revenue (0.25) and a third at lower revenue (0.1) each still send
        // a loaded callback, but the stored view stays the same.
        load("native_a");
        MaxNativeAdLoader.nextRevenue = 0.1;
        load("native_a");
        assertSame(kept, AdNativeAgent.getInstance().adMap.get("native_a").getAdView());
        MaxNativeAdLoader.nextRevenue = 0.5;
        // Only a higher revenue (0.5 beats 0.25) replaces the stored ad.
        load("native_a");
        assertEquals(0.5f, AdNativeAgent.getInstance().getAdRevenue("native_a"), 0);

        // A no-fill error stores nothing for native_b, so it is not ready and its revenue reads 0.
        MaxNativeAdLoader.nextError = new MaxError(204, "No Fill");
        load("native_b");
        assertFalse(AdNativeAgent.getInstance().isAdReady("native_b"));
        assertEquals(0f, AdNativeAgent.getInstance().getAdRevenue("native_b"), 0);
        // subList(1, 6) skips the launch message; loads are reported as revenue*network*key and
        // the error as key*code*message.
        assertEquals(Arrays.asList(UNITY + "AdRequestLoadedCallBack / 0.25*AppLovin*native_a",
                UNITY + "AdRequestLoadedCallBack / 0.25*AppLovin*native_a",
                UNITY + "AdRequestLoadedCallBack / 0.1*AppLovin*native_a",
                UNITY + "AdRequestLoadedCallBack / 0.5*AppLovin*native_a",
                UNITY + "AdRequestErrorCallBack / native_b*204*No Fill"), unityMessages().subList(1, 6));
    }

    @Test
    public void showAdCountsDownThenCloseEndsTheScreenAndDropsTheAd() {
        // With this network name the screen shows a cover and ignores back; the other tests keep
        // the default name and get no cover.
        MaxNativeAdLoader.nextNetworkName = "Facebook Native";
        load("native_a");
        AndroidUnityConnector.showAd("native_a");
        ActivityController<NativeAdActivity> screen = adScreen();
        // Index 2 follows the launch message and the loaded callback.
        assertEquals(UNITY + "AdShowCallBack / 0.25*Facebook Native*native_a", unityMessages().get(2));
        // The stored ad's view becomes the first child of the ad_c container.
        assertSame(AdNativeAgent.getInstance().adMap.get("native_a").getAdView(),
                ((ViewGroup) screen.get().findViewById(R.id.ad_c)).getChildAt(0));
        // With no seconds given the countdown starts at 4S and reads 0S after 4.9 seconds, while
        // the cover still hides the close, back and remove controls.
        assertEquals("4S", ((TextView) screen.get().findViewById(R.id.ad_countdown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals("0S", ((TextView) screen.get().findViewById(R.id.ad_countdown)).getText().toString());
        assertTrue(visible(screen, R.id.ad_cover));
        assertFalse(visible(screen, R.id.ad_close_btn) || visible(screen, R.id.ad_back) || visible(screen, R.id.remove_ad_view));
        // While the cover is up, back is ignored and the screen does not finish.
        screen.get().onBackPressed();
        assertFalse(screen.get().isFinishing());

        // 100 ms more, 5 s in all, swaps the cover and countdown for the close and back controls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(visible(screen, R.id.ad_close_btn) && visible(screen, R.id.ad_back));
        assertFalse(visible(screen, R.id.ad_cover) || visible(screen, R.id.ad_countdown));
        screen.get().findViewById(R.id.ad_close_btn).performClick();
        assertTrue(screen.get().isFinishing());
        // The close callback and the removal of the ad are checked after the screen has been torn
        // down, as Android would do after finish.
        screen.pause().stop().destroy();
        assertEquals(UNITY + "AdCloseCallBack / closeAd*native_a", unityMessages().get(3));
        assertFalse(AdNativeAgent.getInstance().isAdReady("native_a"));
    }

    @Test
    public void otherNetworksGetNoCoverAndBackEndsTheScreen() {
        load("native_a");
        // A 2-second count starts at 1S, one below the seconds passed, and the default network
        // gets no cover.
        AndroidUnityConnector.showAd("native_a", 2);
        ActivityController<NativeAdActivity> screen = adScreen();
        assertEquals("1S", ((TextView) screen.get().findViewById(R.id.ad_countdown)).getText().toString());
        assertFalse(visible(screen, R.id.ad_cover));
        // After the 2 seconds, the back view ends the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.get().findViewById(R.id.ad_back).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void removeAdButtonSendsRemoveThenClose() {
        load("native_a");
        // The third argument turns on the remove-ad control.
        AndroidUnityConnector.showAd("native_a", 3, true);
        ActivityController<NativeAdActivity> screen = adScreen();
        assertTrue(visible(screen, R.id.remove_ad_view));
        screen.get().findViewById(R.id.remove_ad_view).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Remove is sent before close; indices 3 and 4 follow the launch, load and show messages.
        assertEquals(Arrays.asList(UNITY + "AdRemoveCallBack / removeAd*native_a", UNITY + "AdCloseCallBack / closeAd*native_a"),
                unityMessages().subList(3, 5));
    }

    @Test
    public void showWithoutAnAdOnlyWarns() {
        // With nothing loaded for the key, no screen starts and Unity gets nothing beyond the
        // launch message; a warning is only logged.
        AndroidUnityConnector.showAd("native_none", 5, false);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(1, unityMessages().size());
        assertTrue(logged("MaxNativeAd", "Ad is not ready!!!     Wait!native_none"));
    }

    @Test
    public void aClickReportsTheAdAndClosesTheScreen() {
        load("native_a");
        AndroidUnityConnector.showAd("native_a", 5);
        ActivityController<NativeAdActivity> screen = adScreen();
        // A click on the call-to-action reports the ad in the same revenue*network*key form as
        // load and show, and finishes the screen.
        screen.get().findViewById(R.id.cta_button).performClick();
        assertEquals(UNITY + "AdClickedCallBack / 0.25*AppLovin*native_a", unityMessages().get(3));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void anExpiredAdIsNoLongerReady() {
        load("native_a");
        // Advancing the looper by the ad's lifetime expires the ad, so it stops being ready
        // without any further call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MaxNativeAdLoader.AD_LIFETIME_MILLIS));
        assertFalse(AdNativeAgent.getInstance().isAdReady("native_a"));
    }
}
