/*
 * Shows the device's photos in a grid divided into expandable sections with sticky headers, and
 * exposes what the user has selected. DatabaseService builds the section data for the current
 * grouping, and AdvancePhotoAdapter displays it. A single-select toggle switches between grouping
 * 0 and grouping 1. Each switch rebuilds the data in DatabaseService and replaces the adapter's
 * data set. Header rows span the whole grid width.
 */
package com.bribezo.shareme.activities.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.AdvancePhotoAdapter;
import com.bribezo.shareme.activities.model.DatabaseService;
import com.bribezo.shareme.activities.model.Photo;
import com.bribezo.shareme.activities.model.PhotoModel;
import com.bribezo.shareme.activities.views.AbstractFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

public class PhotosFragment extends AbstractFragment {

    private AdvancePhotoAdapter mAdapter;

    /**
     * Create a new instance of PhotosFragment
     */
    public static PhotosFragment newInstance(int columnCount, String fragName) {
        // Stores the column count and fragment name in the arguments bundle so they are kept
        // across fragment recreation.
        PhotosFragment fragment = new PhotosFragment();
        // Supply parameters as an arguments.
        Bundle args = new Bundle();
        args.putInt("column_count", columnCount);
        args.putString("frag_name", fragName);
        fragment.setArguments(args);
        return fragment;
    }

    SingleSelectToggleGroup singleSelectToggleGroup;
    /**
     * Defaults to grouping 1, which is also the grouping built on first creation.
     */
    int currentGroup = 1;
    /**
     * Stays false while initializeRecyclerView runs, so the toggle listener ignores events fired
     * during setup.
     */
    private boolean fragmentInitialized = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Section data is built only on a fresh start; after a restore, the list already held by
        // DatabaseService is used as it is.
        if (savedInstanceState == null) {
            DatabaseService.getInstance().createPhotoSection(getActivity(), currentGroup);

        }//else nothing to create: data are up to date!

        //Initialize Recycler View
        initializeRecyclerView(savedInstanceState);
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private void initializeRecyclerView(Bundle savedInstanceState) {
        // Sets the adapter's tag, then builds the adapter over the photo list currently held by
        // DatabaseService.
        FlexibleAdapter.useTag("ExpandableSectionAdapter");
        mAdapter = new AdvancePhotoAdapter(DatabaseService.getInstance().getPhotosList(), getActivity(), "PHOTOS");
        mAdapter.addListener(this);


        //Adapter's Behaviors customization
        mAdapter.expandItemsAtStartUp()
                .setAutoCollapseOnExpand(false)
                .setAutoScrollOnExpand(true)
                .setAnimateToLimit(Integer.MAX_VALUE)
                .setNotifyMoveOfFilteredItems(true)
                .setAnimationOnReverseScrolling(false);

        // Views are looked up through getView(), so this must run after the fragment's view
        // exists, as onActivityCreated ensures.
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        singleSelectToggleGroup = getView().findViewById(R.id.group_choices);

        mRecyclerView.setLayoutManager(createNewGridLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true); //Size of RV will not change

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addItemDecoration(
                new FlexibleItemDecoration(getActivity())
                        .addItemViewType(R.layout.recycler_expandable_header_item)
                        .withOffset(4));

        mAdapter.setLongPressDragEnabled(false) //Disable long press to drag items
                .setHandleDragEnabled(true) //Enable handled drag
                .setStickyHeaders(true); //Enable StickyHeader functionality

        singleSelectToggleGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                // choice_a selects grouping 0 and any other choice selects grouping 1; the
                // adapter's currentState is updated to match before the new data arrives.
                if (fragmentInitialized) {
                    if (checkedId == R.id.choice_a) {
                        currentGroup = 0;
                    } else {
                        currentGroup = 1;
                    }
                    mAdapter.currentState = currentGroup;

                    // The section data is rebuilt first, the old selection is cleared, and only
                    // then is the adapter's data replaced, so the adapter never shows a mix of old
                    // and new sections.
                    DatabaseService.getInstance().createPhotoSection(getActivity(), currentGroup);
                    mAdapter.clearSelection();
                    mAdapter.updateDataSet(DatabaseService.getInstance().getPhotosList(), false);
                    // Grouping 1 starts with every section collapsed, and grouping 0 starts with
                    // every section expanded.
                    if (currentGroup == 1)
                        mAdapter.collapseAll();


                    if (currentGroup == 0)
                        mAdapter.expandAll();
                }
            }
        });
        // Set last, after the listener is attached, which opens it to user input.
        fragmentInitialized = true;
    }

    @Override
    protected GridLayoutManager createNewGridLayoutManager() {
        // In the span lookup, header rows take every column and photos take one; with 3 columns, a
        // header fills a row and photos sit three to a row.
        GridLayoutManager layoutManager = new SmoothScrollGridLayoutManager(getActivity(), mColumnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //HeaderItems span all columns (whole line)
                return
                        mAdapter.getItemViewType(position) == R.layout.recycler_expandable_header_item ?
                                mColumnCount : 1;
            }
        });
        return layoutManager;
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

    public Map<String, Photo> getSelectedPhotos() {
        return mAdapter.getSelectedPhotos();
    }

    public int totalSelected() {
        return mAdapter.totalSelected();
    }

    /**
     * Maps each selected Photo to a PhotoModel with its name, path, size, URI and date added; the
     * order follows the adapter's selected map.
     */
    public ArrayList<PhotoModel> getSelectedPhotoModel() {
        ArrayList<PhotoModel> selectedPhotosModels = new ArrayList<>();

        for (Map.Entry<String, Photo> entry : mAdapter.getSelectedPhotos().entrySet()) {
            selectedPhotosModels.add(new PhotoModel(entry.getValue().getPicturName(), entry.getValue().getPicturePath()
                    , entry.getValue().getPictureSize()
                    , entry.getValue().getImageUri(),
                    entry.getValue().getDateadded()));

        }

        return selectedPhotosModels;

    }
}
