package com.bribezo.shareme.activities.views;

import com.bribezo.shareme.R;

/**
 * Apps section header (installed or system apps), open at start.
 */
public class AppsExpandableHeaderItem extends AbstractHeaderItem<AppItem> {

    public AppsExpandableHeaderItem(String id) {
        super(id);
    }

    public void addSubItem(AppItem appItem) {
        // The back link is set first, so the item knows its section once it is added.
        appItem.setHeader(this);
        subItems.add(appItem);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.apps_header_item;
    }
}
