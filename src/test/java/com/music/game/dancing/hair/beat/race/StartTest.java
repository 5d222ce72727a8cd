/*
 * Checks what start-up does on its own: the application's onCreate, and MainActivity's setup on
 * launch.
 */
package com.music.game.dancing.hair.beat.race;

import static com.music.game.dancing.hair.beat.race.AppStart.logged;
import static com.music.game.dancing.hair.beat.race.AppStart.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.webkit.WebViewFactory;

import com.unity3d.ads.metadata.MetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationRunsTheHookSetsTheWebViewSuffixAndFetchesAnOpenAd() {
        // No activity is launched in this test, so the single open-ad message comes from the
        // application itself; the WebView data directory suffix is read through a hidden static
        // method and must equal the application id.
        assertTrue(logged("SafeDK", "Lcom/dorvedor/MyApplication;->onCreate()V"));
        assertEquals(BuildConfig.APPLICATION_ID,
                ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix"));
        assertEquals(Arrays.asList("OpenAdManager / ShouldShowOpenAdHot / 0"), unityMessages());
    }

    @Test
    public void mainActivityLocksPortraitCommitsConsentAndInitialisesBigo() {
        // MetaData.committed is static, so it is emptied first to see only this launch's consent
        // commits.
        MetaData.committed.clear();
        MainActivity activity = AppStart.launch().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(true, MetaData.committed.get("privacy.consent"));
        assertEquals(true, MetaData.committed.get("pipl.consent"));
        assertTrue(logged("Unity", "InitBigoAds"));
    }
}
