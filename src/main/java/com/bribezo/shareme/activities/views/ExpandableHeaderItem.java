package com.bribezo.shareme.activities.views;

import android.view.View;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.model.Photo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo section header: a date or a folder, with its photos as sub items.
 */
public class ExpandableHeaderItem extends AbstractItem<HeaderViewHolder>
        implements IExpandable<HeaderViewHolder, Photo>, IHeader<HeaderViewHolder> {

    /**
     * Grouping the section was built for: 0 by date, 1 by folder.
     */
    public int currentGroup;
    /**
     * Null until the adapter opens or closes the section; before that a date section starts open
     * and a folder section closed.
     */
    private Boolean expanded;
    private final List<Photo> subItems = new ArrayList<>();

    public ExpandableHeaderItem(String id) {
        super(id);
    }

    public void addSubItem(Photo photo) {
        photo.setHeader(this);
        subItems.add(photo);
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
    public List<Photo> getSubItems() {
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
