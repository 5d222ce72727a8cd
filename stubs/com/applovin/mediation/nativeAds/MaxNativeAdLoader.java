/*
 * Stand-in for AppLovin MAX's native ad loader (an ad service, not rebuilt). loadAd answers on the
 * main thread: a fill by default, with the revenue and network name below, or the failure that a
 * test or the start example set for the next load. A click on the ad's call-to-action button
 * reports a click, and a loaded ad reports its expiry once AD_LIFETIME_MILLIS has passed.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {

    public static final long AD_LIFETIME_MILLIS = 60 * 60 * 1000;
    public static double nextRevenue = 0.001;
    public static String nextNetworkName = "AppLovin";
    public static MaxError nextError;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        MaxError error = nextError;
        nextError = null;
        MaxAd ad = new MaxAd(adUnitId, nextNetworkName, nextRevenue, new MaxNativeAd("Ad of " + adUnitId));
        handler.post(() -> {
            if (error != null) {
                listener.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            ((TextView) view.findViewById(view.binder.ids.titleTextViewId)).setText(ad.getNativeAd().getTitle());
            view.findViewById(view.binder.ids.callToActionButtonId).setOnClickListener(v -> listener.onNativeAdClicked(ad));
            listener.onNativeAdLoaded(view, ad);
            handler.postDelayed(() -> listener.onNativeAdExpired(ad), AD_LIFETIME_MILLIS);
        });
    }
}
