/*
 * A non-cancelable yes-or-no dialog for ending a connection. Each button forwards to the host's
 * UserDisconnectionCallback, and the host closes the dialog through dismissDialog.
 */
package com.bribezo.shareme.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.bribezo.shareme.R;
import com.bribezo.shareme.util.UserDisconnectionCallback;

public class DisconnectDialogFragment extends DialogFragment implements View.OnClickListener {

    UserDisconnectionCallback userDisconnectionCallback;
    Button accept_button, decline_button;

    @Override
    public void onClick(View view) {

        // The dialog does not dismiss itself in either branch. The host context must implement
        // UserDisconnectionCallback: unlike the confirmation dialog, there is no null check here.
        switch (view.getId()) {
            case R.id.accept_button:
                userDisconnectionCallback.onUserDisconnectCall();
                break;

            case R.id.decline_button:
                userDisconnectionCallback.onUserDisconnetCancelCallback();
                break;
        }

    }


    public static DisconnectDialogFragment newInstance() {
        return new DisconnectDialogFragment();
    }


    @Override
    public void onAttach(Context context) {
        // If the host lacks the interface, the field stays null.
        if (context instanceof UserDisconnectionCallback) {
            userDisconnectionCallback = (UserDisconnectionCallback) context;
        }
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent background lets the inflated layout draw its own shape; the title
        // feature is removed before the content view is set.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Back key and outside touches cannot close it.
        setCancelable(false);
        getDialog().setTitle("Title");

        View v = inflater.inflate(R.layout.disconnect_dialog_fragment, null, false);

        decline_button = v.findViewById(R.id.decline_button);
        accept_button = v.findViewById(R.id.accept_button);


        decline_button.setOnClickListener(this);
        accept_button.setOnClickListener(this);

        return v;
    }


    public void dismissDialog() {
        dismiss();
    }


}
