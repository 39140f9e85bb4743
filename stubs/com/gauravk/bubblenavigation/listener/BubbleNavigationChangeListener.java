/*
 * Stand-in for bubble-navigation (com.gauravk.bubblenavigation): the library is not served here.
 * A plain tab bar without the bubble animation. Only the members the app calls.
 */
package com.gauravk.bubblenavigation.listener;

import android.view.View;

public interface BubbleNavigationChangeListener {

    /**
     * The user tapped the item view at the given position.
     */
    void onNavigationChanged(View view, int position);
}
