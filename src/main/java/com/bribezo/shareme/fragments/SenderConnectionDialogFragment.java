package com.bribezo.shareme.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bribezo.shareme.R;

/**
 * Shown on the sending side while it connects to the picked device: both names and the
 * connection ID the receiver will see in its confirmation dialog.
 */
public class SenderConnectionDialogFragment extends DialogFragment {

    private TextView connection_id;
    private ProgressBar id_progress;

    /**
     * Kept so the ID state can be shown once the view exists: the activity calls
     * changingConnectionID 100 ms after show, which may be before onCreateView.
     */
    private boolean generatingID = false;
    /**
     * Once set, an ID shows ahead of the generating text; only connectionIDGenerated sets it.
     */
    private String connectionID = null;

    public static SenderConnectionDialogFragment newInstance(String userName, String deviceName) {
        SenderConnectionDialogFragment f = new SenderConnectionDialogFragment();
        Bundle args = new Bundle();
        args.putString("uName", userName);
        args.putString("deviceName", deviceName);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature must run before the dialog's content is set. DialogFragment sets it
            // from the view returned here, so this has to come first.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View v = inflater.inflate(R.layout.sender_connection_dialog_fragment, container, false);
        TextView user_name = v.findViewById(R.id.sender_user_name);
        TextView device_name = v.findViewById(R.id.receiver_device_name);
        connection_id = v.findViewById(R.id.connection_id);
        id_progress = v.findViewById(R.id.connection_id_progress);

        // getArguments holds both names only when the fragment was made through newInstance.
        user_name.setText(getArguments().getString("uName"));
        device_name.setText(getArguments().getString("deviceName"));
        // Shows any state that arrived before the view existed.
        showConnectionID();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog can be closed before the delayed ID calls arrive; they then only keep state.
        connection_id = null;
        id_progress = null;
    }

    public void changingConnectionID() {
        generatingID = true;
        showConnectionID();
    }

    public void connectionIDGenerated(String id) {
        generatingID = false;
        connectionID = id;
        showConnectionID();
    }

    /**
     * Does nothing until the view exists; onCreateView calls it again.
     */
    private void showConnectionID() {
        if (connection_id == null) {
            return;
        }
        // A known ID wins over the generating flag, though connectionIDGenerated also clears the
        // flag.
        if (connectionID != null) {
            connection_id.setText(getString(R.string.connection_id_value, connectionID));
        } else if (generatingID) {
            connection_id.setText(R.string.connection_id_generating);
        } else {
            connection_id.setText("");
        }
        // The spinner stays visible until an ID exists, even before changingConnectionID has been
        // called.
        id_progress.setVisibility(connectionID == null ? View.VISIBLE : View.INVISIBLE);
    }

    public void dismissDialog() {
        dismiss();
    }
}
