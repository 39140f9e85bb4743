package com.bribezo.shareme.activities.views;

import android.view.View;

import com.bribezo.shareme.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps section header (installed or system apps), open at start.
 */
public class AppsExpandableHeaderItem extends AbstractItem<HeaderViewHolder>
        implements IExpandable<HeaderViewHolder, AppItem>, IHeader<HeaderViewHolder> {

    private boolean expanded = true;
    private final List<AppItem> subItems = new ArrayList<>();

    public AppsExpandableHeaderItem(String id) {
        super(id);
    }

    public void addSubItem(AppItem appItem) {
        appItem.setHeader(this);
        subItems.add(appItem);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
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
    public List<AppItem> getSubItems() {
        return subItems;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.apps_header_item;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, HeaderViewHolder holder, int position, List<Object> payloads) {
        holder.bind(title, expanded);
    }
}
