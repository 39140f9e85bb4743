/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, audience-network-sdk): an ad service,
 * not served here and not reachable offline. It loads nothing, shows no ad and never calls
 * onAdLoaded. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * Does nothing: the listener is never called.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Shows nothing, as no ad is loaded.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    public static final class InterstitialAdLoadConfigBuilder {

        private InterstitialAdLoadConfigBuilder() {
        }

        /**
         * Drops the listener, which the library keeps so loadAd can report to it.
         */
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig();
        }
    }

    public static final class InterstitialLoadAdConfig {

        private InterstitialLoadAdConfig() {
        }
    }
}
