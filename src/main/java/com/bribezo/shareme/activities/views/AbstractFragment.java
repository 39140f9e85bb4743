package com.bribezo.shareme.activities.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.AdvancePhotoAdapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Base of the grid pages (apps, photos, videos, contacts). It inflates the page named by the
 * "frag_name" argument, keeps the "column_count" argument for the subclass's grid, and turns a tap
 * on an item or a header into a selection toggle.
 */
public abstract class AbstractFragment extends Fragment implements FlexibleAdapter.OnItemClickListener {

    /**
     * Used until onCreate reads column_count; 1 means a single column.
     */
    protected int mColumnCount = 1;
    /**
     * Set by the subclass once its adapter is attached; the tap handler reads the adapter from it.
     */
    protected RecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keeps the default 1 when the argument is absent.
            mColumnCount = getArguments().getInt("column_count", mColumnCount);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // frag_name is required: without arguments this throws NullPointerException, and an
        // unknown name throws in getPageLayout.
        return inflater.inflate(getPageLayout(getArguments().getString("frag_name")), container, false);
    }

    /**
     * Each page has its own layout holding the ids its fragment looks up in onActivityCreated.
     */
    private static int getPageLayout(String fragName) {
        // Switching on a null string throws NullPointerException.
        switch (fragName) {
            case "AppsFrag":
                return R.layout.fragment_apps;
            case "PhotoFrag":
                return R.layout.fragment_photos;
            case "VideosFrag":
                return R.layout.fragment_videos;
            case "ContactFrag":
                return R.layout.fragment_contacts;
            default:
                throw new IllegalArgumentException("No page layout for " + fragName);
        }
    }

    /**
     * Headers span the whole row, so each page builds its own span lookup over its adapter.
     */
    protected abstract GridLayoutManager createNewGridLayoutManager();

    /**
     * Subclasses add themselves with addListener(this), which replaces the activity as the click
     * listener. Returning true lets the view holder show the new selected state.
     */
    @Override
    public boolean onItemClick(View view, int position) {
        ((AdvancePhotoAdapter) mRecyclerView.getAdapter()).toggleSelection(position);
        // The cast above holds only while the page's adapter is an AdvancePhotoAdapter, and
        // mRecyclerView must be set before the first tap.
        return true;
    }
}
