/*
 * Binds a list of WDDeviceItem entries to horizontal rows, each showing the device name and a
 * round avatar lettered from it. A tap on a row is forwarded to the DeviceSelectListener given at
 * construction.
 */
package com.bribezo.shareme.activities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.customviews.ColorGenerator;
import com.bribezo.shareme.customviews.TextDrawable;
import com.bribezo.shareme.util.DeviceSelectListener;
import com.bribezo.shareme.wifi.WDDeviceItem;

import java.util.List;

public class DirectShareRecycleAdapter extends RecyclerView.Adapter<DirectShareRecycleAdapter.MyViewHolder> {

    /**
     * Holds the list passed to the constructor itself, so refreshList also changes that caller's
     * list.
     */
    private List<WDDeviceItem> deviceList;
    private DeviceSelectListener deviceSelectListener;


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


    public DirectShareRecycleAdapter(List<WDDeviceItem> deviceList, DeviceSelectListener deviceSelectListener) {
        this.deviceList = deviceList;
        this.deviceSelectListener = deviceSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_device_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WDDeviceItem device = deviceList.get(position);
        holder.device_name.setText(device.getDeviceName());
        // Avatar is the first letter of the device name in a round badge, blank for an empty
        // name. The color is random on every bind, so it can change as rows are recycled.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRound(device.getDeviceName().substring(0, Math.min(1, device.getDeviceName().length())).toUpperCase(), ColorGenerator.MATERIAL.getRandomColor());
        holder.device_img.setImageDrawable(drawable);
        holder.item_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deviceSelectListener != null){
                    deviceSelectListener.OnDeviceSelected(device);
                }

            }
        });
    }

    /**
     * Replaces the contents in place and redraws every row. The argument must not be the adapter's
     * own list: clear would empty it before addAll copies from it, leaving the adapter empty.
     */
    public void refreshList(List<WDDeviceItem> list){
        deviceList.clear();
        deviceList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }
}
