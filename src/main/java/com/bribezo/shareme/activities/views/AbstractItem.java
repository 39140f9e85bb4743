package com.bribezo.shareme.activities.views;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Base of the chooser's list items. Two items are the same item when their ids match; the adapter
 * also uses the id's hash as the stable item id, so ids must be unique within one list.
 */
public abstract class AbstractItem<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH> {

    protected final String id;
    protected String title;

    public AbstractItem(String id) {
        // id must not be null, because equals and hashCode call methods on it.
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        // Items of different subclasses with the same id also compare equal.
        return o instanceof AbstractItem && id.equals(((AbstractItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
