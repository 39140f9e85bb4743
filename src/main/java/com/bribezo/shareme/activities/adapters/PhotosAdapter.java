/*
 * Shows a list of pictureFacer items as a grid of thumbnail rows, each loaded by Glide from the
 * item's picture path and centre-cropped. The adapter holds the caller's list itself, not a copy,
 * so changes to it show up after the caller calls a notify method. Each image gets a transition
 * name built from its position, which can pair it with the same image in another screen. Taps on
 * an image are caught by a listener whose body does nothing.
 */
package com.bribezo.shareme.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.model.PhotoHolder;
import com.bribezo.shareme.fileutils.pictureFacer;

import java.util.ArrayList;

public class PhotosAdapter extends  RecyclerView.Adapter<PhotoHolder> {

    private ArrayList<pictureFacer> pictureList;
    private Context pictureContx;




    public PhotosAdapter(ArrayList<pictureFacer> pictureList, Context context) {
        this.pictureList = pictureList;
        this.pictureContx = context;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                      int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pic_holder_item, viewGroup, false);
        return new PhotoHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final PhotoHolder vh,
                                 int i) {
        final pictureFacer picModel = pictureList.get(i);

        Glide.with(pictureContx)
                .load(picModel.getPicturePath())
                .apply(new RequestOptions().centerCrop())
                .into(vh.picture);

        // Position 3 gives "3_image"; the name changes when a holder is rebound to another
        // position, so it follows the item's place in the list rather than the picture.
        ViewCompat.setTransitionName(vh.picture, String.valueOf(i) + "_image");

        vh.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }
    @Override
    public int getItemCount() {
        return pictureList.size();
    }


}
