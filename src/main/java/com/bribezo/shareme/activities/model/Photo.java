/*
 * A FlexibleAdapter item for one picture, holding its name, path, size and date as strings, plus
 * the section header reached through ISectionable. The adapter inflates photo_item, wraps it in
 * PhotoViewHolder and binds it by loading the file into the thumbnail; the name is stored but not
 * displayed. picturePath must be set before getImageUri, since new File(null) throws
 * NullPointerException.
 */
package com.bribezo.shareme.activities.model;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.views.AbstractItem;
import com.bribezo.shareme.activities.views.ExpandableHeaderItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.File;
import java.util.List;

/**
 * One picture in the photo grid, shown as a thumbnail of the file. Its header is the section it
 * was added to.
 */
public class Photo extends AbstractItem<Photo.PhotoViewHolder> implements ISectionable<Photo.PhotoViewHolder, ExpandableHeaderItem> {

    private ExpandableHeaderItem header;
    private String picturName;
    private String picturePath;
    /**
     * Size and date are display strings, not numeric values.
     */
    private String pictureSize;
    private String dateadded;

    public Photo(String id) {
        super(id);
    }

    public String getPicturName() {
        return picturName;
    }

    public void setPicturName(String picturName) {
        this.picturName = picturName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPictureSize() {
        return pictureSize;
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }

    public String getDateadded() {
        return dateadded;
    }

    public void setDateadded(String dateadded) {
        this.dateadded = dateadded;
    }

    /**
     * The file URI of the picture, e.g. "file:///sdcard/DCIM/a.jpg".
     */
    public String getImageUri() {
        return Uri.fromFile(new File(picturePath)).toString();
    }

    @Override
    public ExpandableHeaderItem getHeader() {
        // Null until the item is placed under a section through setHeader.
        return header;
    }

    @Override
    public void setHeader(ExpandableHeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.photo_item;
    }

    @Override
    public PhotoViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new PhotoViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, PhotoViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored and the image is reloaded on every bind, so a recycled holder never
        // keeps the previous picture; Glide center-crops the file at picturePath.
        Glide.with(holder.itemView.getContext())
                .load(picturePath)
                .apply(new RequestOptions().centerCrop())
                .into(holder.picture);
    }

    /**
     * Caches the single thumbnail view so each bind avoids a new findViewById.
     */
    public static class PhotoViewHolder extends FlexibleViewHolder {
        ImageView picture;

        PhotoViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            picture = view.findViewById(R.id.photo_thumbnail);
        }
    }
}
