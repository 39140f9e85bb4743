/*
 * Stand-in for bubble-navigation (com.gauravk.bubblenavigation): the library is not served here.
 * A plain tab bar without the bubble animation. Only the members the app calls.
 */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A horizontal tab bar over its child views, usable in XML (the library's version is a
 * ConstraintLayout of BubbleToggleViews; here the children are plain views, e.g. TextViews with
 * layout_weight 1). Child i is item i. The active item is selected and activated, the others not;
 * the first item starts active. A badge is shown by TextView items as "label (badge)".
 */
public class BubbleNavigationConstraintView extends LinearLayout {

    private BubbleNavigationChangeListener navigationChangeListener;
    /** Each TextView item's own text, kept while it shows a badge. */
    private final Map<View, CharSequence> labels = new HashMap<>();

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this::onItemClicked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setCurrentActiveItem(0);
    }

    private void onItemClicked(View item) {
        int position = indexOfChild(item);
        setCurrentActiveItem(position);
        if (navigationChangeListener != null) {
            navigationChangeListener.onNavigationChanged(item, position);
        }
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener navigationChangeListener) {
        this.navigationChangeListener = navigationChangeListener;
    }

    /**
     * Makes the item at the position the active one, without calling the listener.
     */
    public void setCurrentActiveItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setActivated(i == position);
        }
    }

    /**
     * Shows the value as the badge of the item at the position; null removes the badge.
     */
    public void setBadgeValue(int position, String value) {
        View item = getChildAt(position);
        if (!(item instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) item;
        if (!labels.containsKey(item)) {
            labels.put(item, textView.getText());
        }
        CharSequence label = labels.get(item);
        // Unlike the library, which shows a badge apart from the title, this rewrites the item's
        // text and keeps the first text it saw.
        textView.setText(value == null ? label : label + " (" + value + ")");
    }
}
