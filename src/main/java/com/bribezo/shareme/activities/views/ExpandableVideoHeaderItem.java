package com.bribezo.shareme.activities.views;

import android.view.View;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.model.OVideo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Video section header: a date or a folder, with its videos as sub items.
 */
public class ExpandableVideoHeaderItem extends AbstractItem<HeaderViewHolder>
        implements IExpandable<HeaderViewHolder, OVideo>, IHeader<HeaderViewHolder> {

    /**
     * Grouping the section was built for: 0 by date, 1 by folder.
     */
    public int currentGroup;
    /**
     * Null until the adapter opens or closes the section; before that a date section starts open
     * and a folder section closed.
     */
    private Boolean expanded;
    private final List<OVideo> subItems = new ArrayList<>();

    public ExpandableVideoHeaderItem(String id) {
        super(id);
    }

    public void addSubItem(OVideo video) {
        video.setHeader(this);
        subItems.add(video);
    }

    @Override
    public boolean isExpanded() {
        return expanded != null ? expanded : currentGroup == 0;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getExpansionLevel() {
        return 0;
    }

    @Override
    public List<OVideo> getSubItems() {
        return subItems;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_expandable_header_item;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, HeaderViewHolder holder, int position, List<Object> payloads) {
        holder.bind(title, isExpanded());
    }
}
