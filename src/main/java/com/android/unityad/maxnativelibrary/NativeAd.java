package com.android.unityad.maxnativelibrary;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * A loaded native ad as AdNativeAgent keeps it: the view it was rendered into, the ad and its
 * revenue.
 */
public class NativeAd {

    private final MaxNativeAdView adView;
    private final MaxAd ad;
    private final double adRevenue;

    public NativeAd(MaxNativeAdView adView, MaxAd ad, double adRevenue) {
        this.adView = adView;
        this.ad = ad;
        this.adRevenue = adRevenue;
    }

    public MaxNativeAdView getAdView() {
        return adView;
    }

    public MaxAd getAd() {
        return ad;
    }

    public double getAdRevenue() {
        return adRevenue;
    }
}
