/*
 * Lets a fragment give its host the menu for search setup, and report its refresh layout, list and
 * number.
 */
package com.bribezo.shareme.activities.listeners;

import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface OnFragmentInteractionListener {

    void initSearchView(Menu menu);

    void onFragmentChange(SwipeRefreshLayout swipeRefreshLayout, RecyclerView rv, final int FRAG_NUMBER);

}
