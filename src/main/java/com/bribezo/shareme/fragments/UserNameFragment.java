package com.bribezo.shareme.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bribezo.shareme.R;

/**
 * Asks for the user name shown to the other device. The typed name goes to the hosting activity
 * through UserNameListener, which saves it.
 */
public class UserNameFragment extends Fragment {

    /**
     * Both keys are only written to the arguments; nothing in this class reads them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private UserNameListener mListener;
    private EditText name_input;

    /**
     * The two arguments follow the fragment template and are only kept in the arguments; both
     * callers pass empty strings.
     */
    public static UserNameFragment newInstance(String param1, String param2) {
        UserNameFragment fragment = new UserNameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the listener gets no callback; Save then only checks the
        // length.
        if (context instanceof UserNameListener) {
            mListener = (UserNameListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_name, container, false);
        name_input = rootView.findViewById(R.id.name_input);
        Button save_name = rootView.findViewById(R.id.save_name);
        save_name.setOnClickListener(v -> onSaveClicked());
        return rootView;
    }

    /**
     * Both activities start nothing for a name of one character or less, and the name is saved,
     * so such a name is refused here with a message on the field.
     */
    private void onSaveClicked() {
        // Trimmed first, so "  a " counts as one character and is refused.
        String name = name_input.getText().toString().trim();
        // "A" is refused and "Al" is passed on.
        if (name.length() <= 1) {
            name_input.setError(getString(R.string.user_name_too_short));
            return;
        }
        if (mListener != null) {
            mListener.OnNameChanged(name);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment never calls the activity it left.
        mListener = null;
    }

    public interface UserNameListener {
        void OnNameChanged(String name);
    }
}
