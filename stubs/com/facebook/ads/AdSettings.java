/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, audience-network-sdk): an ad service,
 * not served here and not reachable offline. It loads nothing, shows no ad and never calls
 * onAdLoaded. Only the members the app calls.
 */
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Does nothing: no ad is ever requested.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
