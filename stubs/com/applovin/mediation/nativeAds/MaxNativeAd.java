/*
 * Stand-in for AppLovin MAX's native ad assets (an ad service, not rebuilt): its title.
 */
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {

    private final String title;

    public MaxNativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
