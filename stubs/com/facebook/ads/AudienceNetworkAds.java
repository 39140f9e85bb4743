/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, audience-network-sdk): an ad service,
 * not served here and not reachable offline. It loads nothing, shows no ad and never calls
 * onAdLoaded. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing: there is no SDK to start.
     */
    public static void initialize(Context context) {
    }
}
