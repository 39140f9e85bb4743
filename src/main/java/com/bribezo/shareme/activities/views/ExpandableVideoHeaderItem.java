package com.bribezo.shareme.activities.views;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.model.OVideo;

/**
 * Video section header: a date or a folder, with its videos as sub
 * items. A date section starts open, a folder section closed.
 */
public class ExpandableVideoHeaderItem extends AbstractHeaderItem<OVideo> {

    /**
     * Grouping the section was built for: 0 by date, 1 by folder.
     */
    public int currentGroup;

    public ExpandableVideoHeaderItem(String id) {
        super(id);
    }

    public void addSubItem(OVideo video) {
        video.setHeader(this);
        subItems.add(video);
    }

    @Override
    protected boolean isExpandedAtStart() {
        // Any value other than 0 starts closed. Set currentGroup before the adapter first asks
        // isExpanded.
        return currentGroup == 0;
    }

    @Override
    public int getLayoutRes() {
        // This layout is shared with the photo section headers.
        return R.layout.recycler_expandable_header_item;
    }
}
