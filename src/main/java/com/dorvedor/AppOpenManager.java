/*
 * Loads and shows full-screen app open ads for a Unity-hosted Android app when the whole process
 * returns to the foreground after a long enough pause. The constructor subscribes to process
 * lifecycle events and starts a load. fetchAd tries the three ad units in order, moving to the
 * next on each failure, and tells the Unity object which unit succeeded. onPause stamps a time
 * that onResume compares against adWaitSeconds. showAdIfAvailable then shows a cached ad under
 * four hours old on the UI thread and reloads after it is dismissed or fails.
 */
package com.dorvedor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

/**
 * Applies a listener to an existing application context and shows an app open ad
 * whenever the app is brought to the foreground.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "OpenAd";
    /**
     * CurrenUnitAD indexes this array, and the failure handler stops retrying once the index
     * passes 2, which is the third entry.
     */
    private static final String[] UNIT_ADARRY={
            "ca-app-pub-0000000000000000/0000000001",
            "ca-app-pub-0000000000000000/0000000002",
            "ca-app-pub-0000000000000000/0000000003"
    };
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000~0000000000";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so one flag is shared by every instance. It is set in onAdShowedFullScreenContent
     * and cleared in onAdDismissedFullScreenContent.
     */
    private static boolean isShowingAd = false;
    private final MyApplication myApplication;
    /**
     * Epoch milliseconds of the last process pause. A value of 0 means no pause has been recorded
     * since the last dismissal, and that blocks showing on resume.
     */
    private long PauseTime = 0;
    /**
     * Left at the default 0, any pause longer than 0 ms qualifies, because the test in
     * wasPauseTimeMoreThanWaitSecondsAgo is strict.
     */
    public int adWaitSeconds;
    private int CurrenUnitAD = 0;/*当前请求的广告位*/
    private int SucceedUnitAD = 0;/*请求成功的广告位，如果缓存了广告，后续进入显示这个广告位的广告*/
    /**
     * Only ever set to true, and only onResume checks it, so a direct call to showAdIfAvailable
     * still shows an ad.
     */
    private boolean isVip = false;
    public Activity currentActivity;

    /**
     * Constructor.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner reports ON_RESUME and ON_PAUSE for the app as a whole, so moving
        // between its own activities does not count as leaving it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // 请求 AppOpen 广告
        fetchAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (isVip)
            return;
        Log.d(LOG_TAG, "onResume PauseTime: " + PauseTime);
        // Example: with adWaitSeconds 5, a pause at time t and a resume at t+6000 ms give 6000 >
        // 5000, so an ad is shown.
        if (wasPauseTimeMoreThanWaitSecondsAgo(PauseTime)) {
            showAdIfAvailable();
            Log.d(LOG_TAG, "onStart");
        }
    }

    ///unity调用接口
    public void SetVipTrue() {
        isVip = true;
    }

    /**
     * onPause lifecycle event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        PauseTime = new java.util.Date().getTime();

    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        Log.d(LOG_TAG, "fetchAd");
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        loadTime = (new java.util.Date()).getTime();

                        // Records the index that loaded so later callbacks can report it.
                        // CurrenUnitAD is reset so the next fetch starts again from the first
                        // unit.
                        SucceedUnitAD = CurrenUnitAD;
                        CurrenUnitAD = 0;
                        // Sends the 0-based unit index as a string, for example "1" when the
                        // second unit loaded.
                        UnityPlayer.UnitySendMessage("OpenAdManager", "ShouldShowOpenAdHot", SucceedUnitAD + "");


                        Log.d(LOG_TAG, "fetchAd - loaded");

                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(LOG_TAG, "fetchAd - failed");
                        Log.d(LOG_TAG, loadAdError.toString());
                        // Example: unit 0 fails, the index becomes 1 and fetchAd loads unit 1. If
                        // unit 2 then fails, the index becomes 3, is reset to 0, and nothing
                        // retries until fetchAd is called again.
                        CurrenUnitAD++;

                        if (CurrenUnitAD > 2)
                        {
                            CurrenUnitAD = 0;//尝试请求广告都失败了
                        }
                        else
                        {
                            fetchAd();//尝试别的广告位
                        }
                    }
                };
        AdRequest request = getAdRequest();
        // Loads from the unit at the current index in portrait orientation. The result arrives
        // asynchronously through loadCallback.
        AppOpenAd.load(myApplication, UNIT_ADARRY[CurrenUnitAD], request,
               AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Time the current ad was loaded.
     */
    private long loadTime = 0;

    @SuppressLint("LongLogTag")
    public boolean isAdAvailable() {
        // An ad counts as usable only while it is under 4 hours old, that is 14,400,000 ms since
        // loadTime.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new java.util.Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private boolean wasPauseTimeMoreThanWaitSecondsAgo(long pauseTime) {
        // Without a recorded pause, such as at first launch or after a dismissal, resuming never
        // shows an ad.
        if (pauseTime == 0)
            return false;

        Date date = new Date();
        long dateDifference = date.getTime() - pauseTime;

        return (dateDifference > (adWaitSeconds * 1000));
    }

    @SuppressLint("LongLogTag")
    public void showAdIfAvailable() {
        Log.d(LOG_TAG, "ShowAppOpenAds-showAdIfAvailable");

        // 子线程执行show会出现crash，所以这里用主线程执行
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the app open ad is already showing, do not show the ad again.
                if (isShowingAd || !isAdAvailable()) {
                    Log.d(LOG_TAG, "Can not show ad." + isShowingAd);
                    fetchAd();
                    return;
                } else {
                    Log.d(LOG_TAG, "ShowAppOpenAds-TOSHOW");
                }

                // Set the full screen callback.
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;
                                // Clearing the pause stamp means the next onResume shows nothing
                                // until a new pause is recorded.
                                PauseTime = 0;
                                fetchAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Drops the ad that could not be shown so isAdAvailable turns
                                // false, then requests a replacement.
                                appOpenAd = null;
                                fetchAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                                // Reports the unit 1-based, for example "1" for the first unit,
                                // unlike the 0-based value sent in ShouldShowOpenAdHot.
                                UnityPlayer.UnitySendMessage("OpenAdManager", "AppOpenAdsCallBack", Integer.toString(SucceedUnitAD + 1));
                            }
                        };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                // Shows over Unity's current activity, not over the currentActivity field.
                appOpenAd.show(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * Each of the activity callbacks is empty, so foreground detection rests entirely on the
     * process lifecycle observer.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
