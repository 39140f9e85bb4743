/*
 * Shows a grid of apps taken from DatabaseService in an AdvancePhotoAdapter tagged "APP", with
 * sticky headers and multi-selection, and reports what the user has selected. On a fresh start
 * onActivityCreated first has DatabaseService build the apps section, then wires the adapter,
 * layout manager and decoration to the RecyclerView. The span lookup makes each header fill a
 * whole row. The selection getters read mAdapter, so they only work after onActivityCreated has
 * run.
 */
package com.bribezo.shareme.activities.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.AdvancePhotoAdapter;
import com.bribezo.shareme.activities.model.AppModel;
import com.bribezo.shareme.activities.model.DatabaseService;
import com.bribezo.shareme.activities.views.AbstractFragment;
import com.bribezo.shareme.activities.views.AppItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.SelectableAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

public class AppsFragment extends AbstractFragment {

    private AdvancePhotoAdapter mAdapter;
    private boolean fragmentInitialized = false;

    /**
     * Stores the column count and fragment name in the arguments bundle under "column_count" and
     * "frag_name", so they come back with the fragment when it is recreated.
     */
    public static AppsFragment newInstance(int columnCount, String fragName) {
        AppsFragment fragment = new AppsFragment();
        Bundle args = new Bundle();
        args.putInt("column_count", columnCount);
        args.putString("frag_name",fragName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null bundle means a first creation, so the apps section is built only then and not
        // again after a restore.
        if (savedInstanceState == null) {
            DatabaseService.getInstance().createAppsSection(getActivity());
        }
        initializeRecyclerView(savedInstanceState);
    }

    private void initializeRecyclerView(Bundle savedInstanceState) {
        FlexibleAdapter.useTag("ExpandableSectionAdapter");
        // The adapter reads getAppsList() here, so on a fresh start the section built just above
        // must already exist.
        mAdapter = new AdvancePhotoAdapter(DatabaseService.getInstance().getAppsList(),getActivity(),"APP");
        mAdapter.addListener(this);

        mAdapter.expandItemsAtStartUp()
                .setAutoCollapseOnExpand(false)
                .setAutoScrollOnExpand(true)
                .setAnimateToLimit(Integer.MAX_VALUE)
                .setNotifyMoveOfFilteredItems(true)
                .setAnimationOnReverseScrolling(false);

        // onActivityCreated runs after the view is created, so getView() is non-null here.
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(createNewGridLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new FlexibleItemDecoration(getActivity())
                .addItemViewType(R.layout.apps_header_item)//ADD ALL LAYOUT USED BY THE ADAPTER
                .withOffset(4));
        // MULTI mode lets several apps be selected at once, which is what getSelectedApps and
        // totalSelected report.
        mAdapter.setMode(SelectableAdapter.Mode.MULTI);

        mAdapter.setLongPressDragEnabled(false)
                .setHandleDragEnabled(true)
                .setStickyHeaders(true);

        fragmentInitialized = true;
    }

    @Override
    protected GridLayoutManager createNewGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new SmoothScrollGridLayoutManager(getActivity(),  mColumnCount);
        // The lookup reads mAdapter each time the grid lays out a row, so it depends on the
        // adapter being assigned in initializeRecyclerView.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take all columns and each app takes one: with mColumnCount 3, a header
                // fills a row and apps sit three to a row.
                return mAdapter.getItemViewType(position) !=
                        R.layout.apps_header_item ?
                        1 : mColumnCount;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
               return super.onOptionsItemSelected(item);
    }

    public Map<String, AppItem> getSelectedApps(){
        return mAdapter.getSelectedApps();
    }

    public int totalSelected(){
        return mAdapter.totalSelected();
    }

    /**
     * Builds a new list on each call, copying name, package name and size from each selected item;
     * it is empty when nothing is selected, and its order follows the map's iteration.
     */
    public  ArrayList<AppModel> getSelectedAppModel(){
        ArrayList<AppModel> selectedAppList = new ArrayList<>();
        for (Map.Entry<String, AppItem> entry : mAdapter.getSelectedApps().entrySet()) {
            selectedAppList.add(new AppModel(entry.getValue().getAppName(),entry.getValue().getPackageName(),
                    entry.getValue().getAppSize()));
        }
        return selectedAppList;
    }


}
