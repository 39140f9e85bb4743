/*
 * A list item for one contact number in the sectioned contacts list.
 * ContactExpandableHeaderItem.addSubItem links it to its letter header, and the adapter inflates
 * contact_item for it, builds a ContactViewHolder and binds the name and number into it.
 */
package com.bribezo.shareme.activities.model;

import android.view.View;
import android.widget.TextView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.views.AbstractItem;
import com.bribezo.shareme.activities.views.ContactExpandableHeaderItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One phone number of a contact, shown with the contact's name. Its header is the letter section
 * it was added to.
 */
public class UserContact extends AbstractItem<UserContact.ContactViewHolder> implements ISectionable<UserContact.ContactViewHolder, ContactExpandableHeaderItem> {

    /**
     * Stays null until a header's addSubItem adds this item; the adapter reads it through
     * getHeader.
     */
    private ContactExpandableHeaderItem header;
    private String displayName;
    private String phoneNumber;

    /**
     * Equality and hash come from this id, so two numbers of the same contact need different ids
     * or the list treats them as one item.
     */
    public UserContact(String id) {
        super(id);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public ContactExpandableHeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(ContactExpandableHeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.contact_item;
    }

    @Override
    public ContactViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ContactViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ContactViewHolder holder, int position, List<Object> payloads) {
        // Binding only copies the two fields, so a changed name or number shows after the row is
        // rebound. A null value leaves the text empty.
        holder.name.setText(displayName);
        holder.number.setText(phoneNumber);
    }

    /**
     * Finds both text views once per inflated row so that rebinding a recycled row skips the
     * lookup.
     */
    public static class ContactViewHolder extends FlexibleViewHolder {
        TextView name;
        TextView number;

        ContactViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            name = view.findViewById(R.id.contact_name);
            number = view.findViewById(R.id.contact_number);
        }
    }
}
