package com.bribezo.shareme.activities.views;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the section headers: an expandable, selectable header showing its title, with its
 * items as sub items. Each header's addSubItem sets itself as the item's header.
 */
public abstract class AbstractHeaderItem<S extends IFlexible> extends AbstractItem<HeaderViewHolder>
        implements IExpandable<HeaderViewHolder, S>, IHeader<HeaderViewHolder> {

    /**
     * Null until the adapter opens or closes the section; before that isExpandedAtStart decides.
     */
    private Boolean expanded;
    protected final List<S> subItems = new ArrayList<>();

    public AbstractHeaderItem(String id) {
        super(id);
    }

    protected boolean isExpandedAtStart() {
        return true;
    }

    @Override
    public boolean isExpanded() {
        // A Boolean rather than a boolean, so "not set yet" differs from false; the subclass
        // default applies until then.
        return expanded != null ? expanded : isExpandedAtStart();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getExpansionLevel() {
        // 0 makes headers top level, with their sub items one level below.
        return 0;
    }

    @Override
    public List<S> getSubItems() {
        // Returns the live list, so the adapter sees items added later through addSubItem.
        return subItems;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, HeaderViewHolder holder, int position, List<Object> payloads) {
        // title comes from setTitle and is null until that is called.
        holder.bind(title, isExpanded());
    }
}
