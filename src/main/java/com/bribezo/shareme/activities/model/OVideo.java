/*
 * A FlexibleAdapter item for one video, holding its name, path, size and date as strings set after
 * construction, plus the section header reached through ISectionable. The adapter inflates
 * video_item via getLayoutRes, wraps the view in createViewHolder, and fills it in bindViewHolder.
 * videoPath must be set before getImageUri is called, because new File(null) throws
 * NullPointerException.
 */
package com.bribezo.shareme.activities.model;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.views.AbstractItem;
import com.bribezo.shareme.activities.views.ExpandableVideoHeaderItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.File;
import java.util.List;

/**
 * One video in the video grid, shown as a frame of the file with its name. Its header is the
 * section it was added to.
 */
public class OVideo extends AbstractItem<OVideo.VideoViewHolder> implements ISectionable<OVideo.VideoViewHolder, ExpandableVideoHeaderItem> {

    private ExpandableVideoHeaderItem header;
    private String videoName;
    private String videoPath;
    /**
     * Size and date are kept as display strings, not numbers, so they cannot be compared
     * numerically without parsing.
     */
    private String videoSize;
    private String dateadded;

    public OVideo(String id) {
        super(id);
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getDateadded() {
        return dateadded;
    }

    public void setDateadded(String dateadded) {
        this.dateadded = dateadded;
    }

    /**
     * The file URI of the video, e.g. "file:///sdcard/Movies/a.mp4".
     */
    public String getImageUri() {
        return Uri.fromFile(new File(videoPath)).toString();
    }

    @Override
    public ExpandableVideoHeaderItem getHeader() {
        // Null until setHeader is called when the item is placed under a section.
        return header;
    }

    @Override
    public void setHeader(ExpandableVideoHeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_item;
    }

    @Override
    public VideoViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new VideoViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VideoViewHolder holder, int position, List<Object> payloads) {
        // The payloads list is ignored, so each bind fully resets the text and image; this matters
        // because holders are recycled between videos.
        holder.name.setText(videoName);
        // Glide takes the plain file path and decodes a frame of the video as the center-cropped
        // thumbnail, using the item view's context.
        Glide.with(holder.itemView.getContext())
                .load(videoPath)
                .apply(new RequestOptions().centerCrop())
                .into(holder.thumbnail);
    }

    /**
     * Looks up the thumbnail and name views once per inflated view, so bindViewHolder does not
     * search the layout on each bind.
     */
    public static class VideoViewHolder extends FlexibleViewHolder {
        ImageView thumbnail;
        TextView name;

        VideoViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            thumbnail = view.findViewById(R.id.video_thumbnail);
            name = view.findViewById(R.id.video_name);
        }
    }
}
