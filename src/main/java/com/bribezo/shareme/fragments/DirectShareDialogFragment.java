/*
 * A bottom sheet that shows the local user's name and initial, a horizontal list of devices,
 * connection status text, and file transfer progress. The name comes from ShareMePrefs, falling
 * back to the device model. A BroadcastReceiver registered in onCreateView sums per-payload byte
 * counts into a progress bar; unregisterTransferReceiver removes it on view destruction, cancel or
 * dismissDialog. A host that implements DirectShareDialogListener gets the selected device, the
 * name once the sheet is shown, and a close notice on cancel. The host sets totalFilesSize and
 * calls showConnectionProgress, updateConnectedState and addDevice as the connection advances.
 */
package com.bribezo.shareme.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.DirectShareRecycleAdapter;
import com.bribezo.shareme.customviews.ColorGenerator;
import com.bribezo.shareme.customviews.TextDrawable;
import com.bribezo.shareme.util.Constants;
import com.bribezo.shareme.util.DeviceSelectListener;
import com.bribezo.shareme.util.DirectShareDialogListener;
import com.bribezo.shareme.util.ShareMePrefs;
import com.bribezo.shareme.wifi.WDDeviceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectShareDialogFragment extends BottomSheetDialogFragment implements DeviceSelectListener, DialogInterface.OnShowListener {

    DirectShareRecycleAdapter mAdapter;
    RecyclerView recyclerview;
    ShareMePrefs shareMePrefs;
    String userName;

    ProgressBar progress_transfer, connection_progress;
    TextView sender_warning;
    LottieAnimationView animation_view;

    private List<WDDeviceItem> currentDeviceList = new ArrayList<>();
    /**
     * The adapter starts with this empty list; later contents arrive through currentDeviceList in
     * addDevice.
     */
    private List<WDDeviceItem> defaultDeviceList = new ArrayList<>();

    TextView sender_name;


    /**
     * Set by the host to the total bytes expected; while it is zero, no progress is drawn.
     */
    public long totalFilesSize = 0;
    /**
     * Maps payload id to its latest byte count. It lives as long as the fragment instance, so
     * counts are not reset when the view is recreated.
     */
    private final Map<Long, Long> recbytesByPayload = new HashMap<>();
    private FileTransferReceiver fileTransferReceiver;

    DirectShareDialogListener directShareDialogListener;


    public static DirectShareDialogFragment newInstance() {
        return new DirectShareDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.direct_share_dialog_fragment, container, false);

        shareMePrefs = new ShareMePrefs(getActivity());
        userName = shareMePrefs.getString(ShareMePrefs.Key.USER_NAME);

        // A stored name that is empty, rather than null, does not fall back and would break the
        // substring below.
        if (userName == null) {
            userName = Build.MODEL;
        }

        ImageView sender_icon = rootView.findViewById(R.id.sender_icon);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        connection_progress = rootView.findViewById(R.id.connection_progress);
        sender_warning = rootView.findViewById(R.id.sender_warning);
        animation_view = rootView.findViewById(R.id.animation_view);
        progress_transfer = rootView.findViewById(R.id.progress_transfer);


        initRecyclerView();

        fileTransferReceiver = new FileTransferReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.FILE_TRANSFER_INPROGRESS_INTENT_FILTER);
        // The receiver is registered on every view creation and removed with the view in
        // onDestroyView, or earlier in onCancel or dismissDialog.
        requireActivity().registerReceiver(fileTransferReceiver, mIntentFilter);

        // Set before the sheet is shown, so onShow can report the name once it is visible.
        getDialog().setOnShowListener(this);


        sender_name = rootView.findViewById(R.id.userName);
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(6)
                .useFont(Typeface.DEFAULT)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(userName.substring(0, 1), ColorGenerator.MATERIAL.getRandomColor());

        sender_name.setText(userName);
        sender_icon.setImageDrawable(drawable);

        return rootView;
    }


    /**
     * Unregistering a second time throws IllegalArgumentException, which is ignored, since several
     * close paths can run.
     */
    private void unregisterTransferReceiver() {
        try {
            requireActivity().unregisterReceiver(fileTransferReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        unregisterTransferReceiver();
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The order is super first, then the receiver is removed, and only then is the host
        // notified.
        super.onCancel(dialog);
        unregisterTransferReceiver();
        if (directShareDialogListener != null) {
            directShareDialogListener.OnDialogClose();
        }
    }

    public void showConnectionProgress(String device_name) {
        connection_progress.setVisibility(View.VISIBLE);
        sender_warning.setText("Connecting To : " + device_name);
        animation_view.setVisibility(View.INVISIBLE);
    }

    public void updateConnectedState(String device_name) {
        sender_warning.setText("Connected To : " + device_name);
        connection_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the receiver right away instead of waiting for onDestroyView, so no progress update
     * reaches the views after the dismiss call.
     */
    public void dismissDialog() {
        unregisterTransferReceiver();
        dismiss();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DirectShareDialogListener) {
            directShareDialogListener = (DirectShareDialogListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    private void initRecyclerView() {
        mAdapter = new DirectShareRecycleAdapter(defaultDeviceList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(mAdapter);

    }

    /**
     * Keeps only the latest device: each call clears the list and hands the adapter a single item.
     */
    public void addDevice(WDDeviceItem wdDeviceItem) {
        currentDeviceList.clear();
        currentDeviceList.add(wdDeviceItem);
        mAdapter.refreshList(currentDeviceList);
    }


    @Override
    public void OnDeviceSelected(WDDeviceItem wdDeviceItem) {
        if (directShareDialogListener != null) {
            directShareDialogListener.onDeviceSelected(wdDeviceItem);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (directShareDialogListener != null) {
            // The label holds userName, set in onCreateView, so the host receives the same name
            // shown on the sheet.
            directShareDialogListener.dialogShown(sender_name.getText().toString());
        }
    }


    private class FileTransferReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Constants.FILE_TRANSFER_INPROGRESS_INTENT_FILTER)) {


                // Each broadcast carries the bytes so far of one payload, a running total, so only
                // the latest value per payload id is kept and the values are summed.
                recbytesByPayload.put(intent.getLongExtra("PAYLOAD_ID", 0), intent.getLongExtra("REC_BYTE", 0));
                long totalrecbytes = 0;
                for (long recbytes : recbytesByPayload.values()) {
                    totalrecbytes = totalrecbytes + recbytes;
                }
                // Progress is shown only once totalFilesSize has been set above zero. Until then,
                // the payloads' counts are still kept.
                if (totalFilesSize > 0) {
                    progress_transfer.setVisibility(View.VISIBLE);
                    // With totalFilesSize 2000 and payloads at 500 and 700 bytes, the total is
                    // 1200, and 1200 * 100 / 2000 gives 60 percent.
                    long percent = (totalrecbytes * 100) / totalFilesSize;
                    progress_transfer.setProgress((int) percent);
                }
            }
        }

    }
}
