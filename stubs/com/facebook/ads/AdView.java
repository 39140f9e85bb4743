/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, audience-network-sdk): an ad service,
 * not served here and not reachable offline. It loads nothing, shows no ad and never calls
 * onAdLoaded. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner: an empty view that takes no room.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Does nothing: no ad is loaded.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
