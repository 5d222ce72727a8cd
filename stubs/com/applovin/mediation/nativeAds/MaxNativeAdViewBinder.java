/*
 * Stand-in for AppLovin MAX's view binder (an ad service, not rebuilt): the layout and the ids of
 * its views.
 */
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {

    final Builder ids;

    private MaxNativeAdViewBinder(Builder ids) {
        this.ids = ids;
    }

    public static class Builder {
        final int layoutResourceId;
        int titleTextViewId, bodyTextViewId, starRatingContentViewGroupId, advertiserTextViewId,
                iconImageViewId, mediaContentViewGroupId, optionsContentViewGroupId, callToActionButtonId;

        public Builder(int layoutResourceId) {
            this.layoutResourceId = layoutResourceId;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            starRatingContentViewGroupId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            iconImageViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mediaContentViewGroupId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            optionsContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
