/*
 * A RecyclerView adapter that lists WDDeviceItem entries by name, each with a round magenta badge
 * holding the name's first letter. Taps on a row go to the DeviceSelectListener given to the
 * constructor, if any. refreshList swaps in new contents by changing the held list itself.
 */
package com.bribezo.shareme.fragments;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.customviews.TextDrawable;
import com.bribezo.shareme.util.DeviceSelectListener;
import com.bribezo.shareme.wifi.WDDeviceItem;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.MyViewHolder> {

    /**
     * This is the caller's list object, not a copy; refreshList clears and refills it.
     */
    private List<WDDeviceItem> deviceList;
    private DeviceSelectListener deviceSelectListener;


    public DeviceListAdapter(List<WDDeviceItem> deviceList, DeviceSelectListener deviceSelectListener) {
        this.deviceList = deviceList;
        this.deviceSelectListener = deviceSelectListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView device_name;
        public ImageView device_img;
        public RelativeLayout item_wrapper;

        public MyViewHolder(View view) {
            super(view);
            device_name = view.findViewById(R.id.device_name);
            device_img = view.findViewById(R.id.device_img);
            item_wrapper = view.findViewById(R.id.item_wrapper);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WDDeviceItem wdDeviceItem = deviceList.get(position);
        holder.device_name.setText(wdDeviceItem.getDeviceName());

        // An empty name gives an empty substring and a badge with no letter; "pixel" gives "P".
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .endConfig()
                .buildRound(wdDeviceItem.getDeviceName().substring(0, Math.min(1, wdDeviceItem.getDeviceName().length())).toUpperCase(), Color.MAGENTA);
        holder.device_img.setImageDrawable(drawable);
        // A new listener replaces the old one on each bind, so a recycled row reports the item it
        // currently shows.
        holder.item_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (deviceSelectListener != null) {
                    deviceSelectListener.OnDeviceSelected(wdDeviceItem);
                }
            }
        });

    }

    /**
     * Clear runs before addAll, so passing the held list itself would leave it empty.
     */
    public void refreshList(List<WDDeviceItem> newList) {
        deviceList.clear();
        deviceList.addAll(newList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return deviceList.size();
    }
}
