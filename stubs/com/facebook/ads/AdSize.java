/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, audience-network-sdk): an ad service,
 * not served here and not reachable offline. It loads nothing, shows no ad and never calls
 * onAdLoaded. Only the members the app calls.
 */
package com.facebook.ads;

/**
 * Banner sizes.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
