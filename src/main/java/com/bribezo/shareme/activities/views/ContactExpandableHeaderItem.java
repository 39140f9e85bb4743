package com.bribezo.shareme.activities.views;

import android.view.View;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.model.UserContact;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts section header (the first letter of the names), open at start.
 */
public class ContactExpandableHeaderItem extends AbstractItem<HeaderViewHolder>
        implements IExpandable<HeaderViewHolder, UserContact>, IHeader<HeaderViewHolder> {

    private boolean expanded = true;
    private final List<UserContact> subItems = new ArrayList<>();

    public ContactExpandableHeaderItem(String id) {
        super(id);
    }

    public void addSubItem(UserContact contact) {
        contact.setHeader(this);
        subItems.add(contact);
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
    public List<UserContact> getSubItems() {
        return subItems;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.expandable_contact_header;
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
