package com.bribezo.shareme.activities.views;

import android.view.View;
import android.widget.TextView;

import com.bribezo.shareme.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.ExpandableViewHolder;

/**
 * Holder shared by the section headers. A tap on the header selects or clears the section (the
 * page's click listener does that), so only the show/hide label opens or closes it.
 */
public class HeaderViewHolder extends ExpandableViewHolder {

    final TextView title;
    final TextView expand;

    HeaderViewHolder(View view, FlexibleAdapter adapter) {
        // true: the header can be drawn as a sticky header
        super(view, adapter, true);
        title = view.findViewById(R.id.header_title);
        // The header layout must contain header_title and header_expand; without header_expand,
        // the next line throws.
        expand = view.findViewById(R.id.header_expand);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once per tap, so the change and the label refer to the same row.
                int position = getFlexibleAdapterPosition();
                if (mAdapter.isExpanded(position)) {
                    collapseView(position);
                } else {
                    expandView(position);
                }
                // The label follows the adapter's state after the change rather than flipping the
                // old text.
                showExpanded(mAdapter.isExpanded(position));
            }
        });
    }

    void bind(String text, boolean expanded) {
        title.setText(text);
        showExpanded(expanded);
    }

    private void showExpanded(boolean expanded) {
        expand.setText(expanded ? R.string.chooser_hide_section : R.string.chooser_show_section);
    }

    @Override
    protected boolean isViewExpandableOnClick() {
        // False stops a tap on the whole header from opening or closing the section.
        return false;
    }

    @Override
    protected boolean isViewCollapsibleOnClick() {
        return false;
    }
}
