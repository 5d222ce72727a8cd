/*
 * Keeps the best native ad loaded through AppLovin MAX for each ad unit key, and shows it in
 * NativeAdActivity. A single shared instance holds adMap: the load callbacks fill it, and showAd,
 * isAdReady, getAdRevenue and destroyAd read it or clear it. Callers are expected to run
 * initMaxNativeAd, then loadNativeAd for a key, then showAd once isAdReady is true. Loads,
 * failures, clicks and shows are reported to Unity through AndroidUnityConnector as strings joined
 * by "*".
 */
package com.android.unityad.maxnativelibrary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdAgent : based on AppLovin
 */
public class AdNativeAgent {


    private MaxNativeAdLoader mNativeAdLoader;
    List<NativeAd> maxNativeAds = new ArrayList<>();
    /**
     * Maps the key given to loadNativeAd to the best ad loaded for it. An entry exists from a
     * successful load until destroyAd removes it; showing an ad does not remove it.
     */
    Map<String, NativeAd> adMap = new HashMap<>();

    /**
     * Created when the class loads, and the constructor is private, so every caller shares this
     * one instance and its maps.
     */
    private static final AdNativeAgent ourInstance = new AdNativeAgent();

    public static AdNativeAgent getInstance() {
        return ourInstance;
    }

    private AdNativeAgent() {
    }

    /**
     * Initialize the AppLovin SDK with MAX mediation
     */
    public void initMaxNativeAd(Context context) {
        Logger.d("initMaxNativeAd");

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);
        appLovinSdk.setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // The callback only logs the configuration, and nothing here records whether
                // initialization has finished.
                Log.d("MaxNativeAdLoad", "initMaxNativeAd: Success; sdk config:" + configuration.toString());
            }
        });
    }

    /**
     * load ad and listener
     */
    public void loadNativeAd(Context context, String adUnitKey) {
        Logger.d("Create MaxNativeAdLoader:" + adUnitKey);
        // Each call replaces the loader. The listener captures adUnitKey, so its results are
        // stored under the key this call was given.
        mNativeAdLoader = new MaxNativeAdLoader(adUnitKey, context);
        mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);
                // Revenue is reported for every loaded ad before the comparison below, so Unity
                // also hears about ads that are then dropped. For example, revenue 0.5 from
                // network X on unit u1 is sent as "0.5*X*u1".
                AndroidUnityConnector.getAdRevenue(ad.getRevenue() + "*" + ad.getNetworkName()+"*"+ad.getAdUnitId());
                Logger.d("loadNativeAd success, ad revenue: " + ad.getRevenue() + "ad platform:" + ad.getDspName() + " unit ad" + ad.getAdUnitId());
                // keep only the highest-revenue ad per unit
                if (adMap.get(adUnitKey) != null) {
                    // The comparison is strict. If 0.3 is stored, a new 0.5 ad replaces it, while
                    // a new 0.2 or another 0.3 ad is discarded and the stored ad stays.
                    if (adMap.get(adUnitKey).getAdRevenue() < ad.getRevenue()) {
                        adMap.put(adUnitKey, new NativeAd(nativeAdView, ad, ad.getRevenue()));
                    }
                } else{
                    adMap.put(adUnitKey, new NativeAd(nativeAdView, ad, ad.getRevenue()));
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError maxError) {
                super.onNativeAdLoadFailed(adUnitId, maxError);
                Logger.w("NativeAdLoadFailed: " + maxError.toString());
                // This uses the captured adUnitKey, not the adUnitId passed to this callback.
                String msg = adUnitKey + "*" + maxError.getCode() + "*" + maxError.getMessage();
                AndroidUnityConnector.loadAdError(msg);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                super.onNativeAdClicked(ad);
                Logger.w("onNativeAdClicked");
                String adInfo = ad.getRevenue() + "*" + ad.getNetworkName()+"*"+ad.getAdUnitId();
                AndroidUnityConnector.nativeAdClicked(adInfo);
                // After Unity is told about the click, any open NativeAdActivity is finished.
                destroyAdActivity();
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                super.onNativeAdExpired(ad);
                Logger.w("NativeAdExpired");
                // Removes the entry whose key equals the unit id of the expired ad.
                destroyAd(ad.getAdUnitId());
            }
        });

        Logger.d("loadNativeAd:" + adUnitKey);
        // Each load gets a fresh view from createNativeAdView, and the view the SDK hands to
        // onNativeAdLoaded is the one that gets stored.
        mNativeAdLoader.loadAd(createNativeAdView(context));
    }

    private MaxNativeAdView createNativeAdView(Context context) {
        // Binds the SDK's asset slots, such as title, body, rating, icon, media and call to
        // action, to view ids in the native_ad_view_m layout.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_view_m)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setStarRatingContentViewGroupId(R.id.star_rating_view)
                .setAdvertiserTextViewId(R.id.advertiser_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        return new MaxNativeAdView(binder,context);
    }

    /**
     * check ad ready status
     */
    public boolean isAdReady(String adUnitKey) {
        return adMap.get(adUnitKey) != null;
    }

    public float getAdRevenue(String adUnitKey) {
        // Takes the revenue from the stored MaxAd and narrows the double to a float; a key with no
        // entry gives 0.
        return adMap.get(adUnitKey) != null ? (float) adMap.get(adUnitKey).getAd().getRevenue() : 0.0F;
    }


    public void destroyAdActivity() {
        if (NativeAdActivity.mAdActivity != null) {
            NativeAdActivity.mAdActivity.finish();
        }
    }

    public void destroyAd(String adUnitKey) {
        adMap.remove(adUnitKey);
    }

    public void showAd(Context context, String adUnitKey, int countdown) {
        if (adMap.get(adUnitKey) != null) {
            Logger.d("ShowAdView：" + adUnitKey);
            MaxAd maxAd = adMap.get(adUnitKey).getAd();
            // Unity is told the show succeeded before the activity starts. The entry stays in
            // adMap, so the same ad can be shown again until destroyAd or expiry removes it.
            AndroidUnityConnector.showAdSuccess(maxAd.getRevenue() + "*" + maxAd.getNetworkName() + "*" + maxAd.getAdUnitId());
            Intent intent = new Intent(context, NativeAdActivity.class);
            // setFlags replaces any existing flags with CLEAR_TOP alone, so if a NativeAdActivity
            // is already in the task, the activities above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("adkey", adUnitKey);
            intent.putExtra("countdown", countdown);
            startActivity(context, intent);
        } else {
            Logger.w("Ad is not ready!!!     Wait!" + adUnitKey);
        }
    }

    /**
     * Works like the countdown overload, except that it puts no countdown extra.
     */
    public void showAd(Context context, String adUnitKey) {
        if (adMap.get(adUnitKey) != null) {
            Logger.d("ShowAdView：" + adUnitKey);
            MaxAd maxAd = adMap.get(adUnitKey).getAd();
            AndroidUnityConnector.showAdSuccess(maxAd.getRevenue() + "*" + maxAd.getNetworkName() + "*" + maxAd.getAdUnitId());
            Intent intent = new Intent(context, NativeAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("adkey", adUnitKey);
            startActivity(context, intent);
        } else {
            Logger.w("Ad is not ready!!!     Wait!" + adUnitKey);
        }
    }

    /**
     * Adds a "removeAd" boolean extra to what the countdown overload sends.
     */
    public void showAd(Context context, String adUnitKey, int countdown, boolean isRemoveAd) {
        if (adMap.get(adUnitKey) != null) {
            Logger.d("ShowAdView：" + adUnitKey);
            MaxAd maxAd = adMap.get(adUnitKey).getAd();
            AndroidUnityConnector.showAdSuccess(maxAd.getRevenue() + "*" + maxAd.getNetworkName() + "*" + maxAd.getAdUnitId());
            Intent intent = new Intent(context, NativeAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("adkey", adUnitKey);
            intent.putExtra("countdown", countdown);
            intent.putExtra("removeAd", isRemoveAd);
            startActivity(context, intent);
        } else {
            Logger.w("Ad is not ready!!!     Wait!" + adUnitKey);
        }
    }

    /**
     * A null intent is ignored; otherwise the call goes straight to context.startActivity after
     * the log line.
     */
    public static void startActivity(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
