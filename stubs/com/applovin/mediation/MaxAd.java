/*
 * Stand-in for AppLovin MAX's loaded ad (an ad service, not rebuilt).
 */
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {

    private final String adUnitId;
    private final String networkName;
    private final double revenue;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, String networkName, double revenue, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.revenue = revenue;
        this.nativeAd = nativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    /** No bidding exchange stands behind the stand-in's ads. */
    public String getDspName() {
        return null;
    }

    public double getRevenue() {
        return revenue;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
