/*
 * Shows the videos from the shared DatabaseService as a grid grouped under sticky, expandable
 * headers, using FlexibleAdapter in multi-select mode. A toggle group switches between two
 * groupings. On each switch it asks DatabaseService to rebuild its video sections, clears the
 * selection and swaps in the new list. The recycler is set up in onActivityCreated because that
 * needs the inflated view, and mRecyclerView and mColumnCount come from the AbstractFragment base.
 * Other code reads the selection through the adapter, either raw as OVideo entries keyed by string
 * or copied into VideoModel objects.
 */
package com.bribezo.shareme.activities.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.AdvancePhotoAdapter;
import com.bribezo.shareme.activities.model.DatabaseService;
import com.bribezo.shareme.activities.model.OVideo;
import com.bribezo.shareme.activities.model.VideoModel;
import com.bribezo.shareme.activities.views.AbstractFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.SelectableAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

public class VideosFragment extends AbstractFragment {

    private AdvancePhotoAdapter mAdapter;
    /**
     * Grouping in use: 0 for the plain video choice, shown expanded, and 1 for the folder choice,
     * shown collapsed; it starts at 1.
     */
    int currentGroup = 1;
    SingleSelectToggleGroup singleSelectToggleGroup;

    /*Flag to control when Fragment has finished to initialize COMPLETELY */
    private boolean fragmentInitialized = false;


    public VideosFragment() {
    }

    /**
     * Puts the column count and name in the arguments bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static VideosFragment newInstance(int columnCount, String fragName) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putInt("column_count", columnCount);
        args.putString("frag_name", fragName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here because it calls getView(), which returns null until the fragment's view
        // has been created.
        initializeRecyclerView(savedInstanceState);
    }

    private void initializeRecyclerView(Bundle savedInstanceState) {

        /*Pass listener and data set to Flexible Adapter and create Adapter */


        // Always set the Tag for sticky headers (UniqueTag or GroupedTag)
        FlexibleAdapter.useTag("ExpandableSectionAdapter");

        // Initialize adapter with default values

        mAdapter = new AdvancePhotoAdapter(DatabaseService.getInstance().getVideoList(), getActivity(), "VIDEOS");
        // Sections are expanded at start, opening one section leaves the others open, and a limit
        // of Integer.MAX_VALUE means animations are never skipped for large item counts.
        mAdapter.addListener(this)
                .expandItemsAtStartUp()
                .setAutoCollapseOnExpand(false)
                .setAutoScrollOnExpand(true)
                .setAnimateToLimit(Integer.MAX_VALUE)
                .setNotifyMoveOfFilteredItems(true)
                .setAnimationOnReverseScrolling(false);

        /*Initialize the mRecyclerView instance*/
        mRecyclerView = getView().findViewById(R.id.recycler_view);

        // Toggle group that picks the grouping; its listener is attached further down.
        singleSelectToggleGroup = getView().findViewById(R.id.group_choices_video);


        /*This is to activate Grid layout*/
        mAdapter.setNotifyChangeOfUnfilteredItems(true)
                .setMode(SelectableAdapter.Mode.MULTI);
        mRecyclerView.setLayoutManager(createNewGridLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true); //Size of RV will not change
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Gives items of the header layout type an offset of 4.
        mRecyclerView.addItemDecoration(
                new FlexibleItemDecoration(getActivity())
                        .addItemViewType(R.layout.recycler_expandable_header_item)
                        .withOffset(4));
        mAdapter.setLongPressDragEnabled(false) //Disable long press to drag
                .setHandleDragEnabled(true) //Enable handle drag
                .setStickyHeaders(true);

        singleSelectToggleGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                // Changes are ignored until setup has finished, because the flag becomes true only
                // as the last step of initializeRecyclerView.
                if (fragmentInitialized) {
                    // Any other id leaves currentGroup unchanged, so the previous grouping is
                    // rebuilt.
                    if (checkedId == R.id.choice_video) {
                        currentGroup = 0;
                    } else if (checkedId == R.id.choice_video_folder) {
                        currentGroup = 1;
                    }

                    // Order matters here. The service rebuilds its list first, then the old
                    // selection is cleared because it belongs to the previous items, and only then
                    // is the new list set, without animation.
                    DatabaseService.getInstance().createVideoSection(getActivity(), currentGroup);
                    mAdapter.clearSelection();
                    mAdapter.updateDataSet(DatabaseService.getInstance().getVideoList(), false);

                    // Folder grouping starts collapsed and plain grouping starts expanded.
                    if (currentGroup == 1) {
                        mAdapter.collapseAll();
                    }
                    if (currentGroup == 0) {
                        mAdapter.expandAll();
                    }

                }
            }
        });


        fragmentInitialized = true;
    }


    @Override
    protected GridLayoutManager createNewGridLayoutManager() {
        // Header rows take a whole row and every other item takes one cell. With mColumnCount 3, a
        // header fills its row and videos sit three per row. The switch works because the
        // adapter's view types are the layout ids.
        GridLayoutManager lm = new SmoothScrollGridLayoutManager(getActivity(), mColumnCount);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case R.layout.recycler_expandable_header_item:
                        return mColumnCount;
                    default:
                        return 1;
                }

            }
        });
        return lm;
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

    public Map<String, OVideo> getSelectedVideos(){
        // Requires initializeRecyclerView to have run, since the adapter is created there; the
        // same holds for totalSelected.
        return  mAdapter.getSelectedVideos();
    }

    public int totalSelected(){
        return  mAdapter.totalSelected();
    }

    public ArrayList<VideoModel> getSelectedVideoModel(){
        // Copies each selected OVideo's name, path, size, image uri and added date into a new
        // VideoModel, in the map's iteration order.
        ArrayList<VideoModel> selectedVideoModels=new ArrayList<>();

        for (Map.Entry<String, OVideo> entry : mAdapter.getSelectedVideos().entrySet()) {
            selectedVideoModels.add(new VideoModel(entry.getValue().getVideoName(),entry.getValue().getVideoPath(),entry.getValue().getVideoSize(),entry.getValue().getImageUri(),entry.getValue().getDateadded()));
        }


        return  selectedVideoModels;
    }
}
