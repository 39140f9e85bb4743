/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, audience-network-sdk): an ad service,
 * not served here and not reachable offline. It loads nothing, shows no ad and never calls
 * onAdLoaded. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The "AdChoices" icon of a native ad: an empty view.
 */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
