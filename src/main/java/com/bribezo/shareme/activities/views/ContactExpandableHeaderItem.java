package com.bribezo.shareme.activities.views;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.model.UserContact;

/**
 * Contacts section header (the first letter of the names), open at start.
 */
public class ContactExpandableHeaderItem extends AbstractHeaderItem<UserContact> {

    public ContactExpandableHeaderItem(String id) {
        super(id);
    }

    public void addSubItem(UserContact contact) {
        contact.setHeader(this);
        // There is no duplicate check: adding the same contact twice lists it twice.
        subItems.add(contact);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.expandable_contact_header;
    }
}
