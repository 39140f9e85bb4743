/*
 * Holds one grid row's picture view, looked up once when the holder is built so that rebinding a
 * recycled row needs no further lookup.
 */
package com.bribezo.shareme.activities.model;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;

/**
 * Holds the picture view of one pic_holder_item row.
 */
public class PhotoHolder extends RecyclerView.ViewHolder {
    public ImageView picture;

    public PhotoHolder(View itemView) {
        super(itemView);
        picture = itemView.findViewById(R.id.picture);
    }
}
