/*
 * A non-cancelable dialog that asks the user to accept or decline an incoming connection from a
 * named sender. It shows the sender's initial in a round badge and forwards the choice, with the
 * endpoint id, to the hosting context if that context implements UserConfimationCallback. The
 * dialog never closes itself: the host calls connectionSuccessfull to switch it to a waiting state
 * and dismissDialog to close it. It also holds a native ad flow: loadNativeAd starts an
 * asynchronous load, and the listener's onAdLoaded builds the ad inside nativeAdLayout, which
 * onCreateView must already have found.
 */
package com.bribezo.shareme.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.bribezo.shareme.R;
import com.bribezo.shareme.customviews.ColorGenerator;
import com.bribezo.shareme.customviews.TextDrawable;
import com.bribezo.shareme.util.AdMode;
import com.bribezo.shareme.util.Constants;
import com.bribezo.shareme.util.UserConfimationCallback;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {
    Button accept_button, decline_button;
    ImageView sender_img;
    TextView connection_message;
    TextView dialog_title;
    String mUserName, mConnectionID;
    LottieAnimationView animation_view;
    private UserConfimationCallback userConfimationCallback;
    /**
     * Read from the arguments in onCreateView; unlike mConnectionID, which is only displayed, this
     * is the value both callbacks receive.
     */
    private String endPointID;



    /**
     * The three bundle keys must match the ones read back in onCreateView; keeping them in the
     * arguments bundle lets the values survive when the system recreates the fragment.
     */
    public static ConfirmationDialogFragment newInstance(String userName, String connectionId, String endPointID) {
        ConfirmationDialogFragment f = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("uName", userName);
        args.putString("conid", connectionId);
        args.putString("endPointID", endPointID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        // When the host does not implement the callback, the field stays null and both buttons do
        // nothing, because onClick checks for null.
        if (context instanceof UserConfimationCallback) {
            userConfimationCallback = (UserConfimationCallback) context;
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog gets its content view, which is why it
        // happens here, before the inflated view is returned.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // With cancel turned off, the back key and outside touches leave the dialog open, so only
        // an explicit dismiss closes it.
        setCancelable(false);
        getDialog().setTitle("Title");

        // Requires the arguments from newInstance, and uName must be non-null, since substring is
        // called on it below.
        mUserName = getArguments().getString("uName");
        mConnectionID = getArguments().getString("conid");
        endPointID = getArguments().getString("endPointID");

        View v = inflater.inflate(R.layout.confirmation_dialog_fragment, null, false);
        sender_img = v.findViewById(R.id.sender_img_id);
        connection_message = v.findViewById(R.id.connection_message);
        dialog_title = v.findViewById(R.id.dialog_title);
        animation_view = v.findViewById(R.id.animation_view);
        decline_button = v.findViewById(R.id.decline_button);
        accept_button = v.findViewById(R.id.accept_button);
        // Must be assigned before any ad loads, because inflateAd adds the ad view to this
        // container.
        nativeAdLayout = v.findViewById(R.id.native_ad_container);




        decline_button.setOnClickListener(this);
        accept_button.setOnClickListener(this);


        // An empty user name draws no letter. toUpperCase here applies to the drawn letter, so
        // "bob" shows "B".
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .useFont(Typeface.DEFAULT)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(mUserName.substring(0, Math.min(1, mUserName.length())), ColorGenerator.MATERIAL.getRandomColor());

        sender_img.setImageDrawable(drawable);

        // For a user named "bob", the title reads "bob Wants To Connect".
        dialog_title.setText(mUserName+" Wants To Connect");
        connection_message.setText("Connection ID : " + mConnectionID);


        return v;
    }

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;


    /**
     * Ad callbacks arrive asynchronously after loadNativeAd; only onAdLoaded changes the UI.
     */
    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Native ad failed to load
            Log.d("mahen===", "" + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (nativeAd == null || nativeAd != ad) {
                // Ignore callbacks for an ad that is no longer the current one
                return;
            }
            inflateAd(nativeAd);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Native ad impression
        }
    };


    private void loadNativeAd() {

        // The test device is registered before the ad is created, so it applies to this load.
        if (Constants.adMode == AdMode.DEBUG) {
            AdSettings.addTestDevice(Constants.fbTestdeviceHash); // test device
        }

        // Replacing nativeAd makes callbacks from any earlier ad fail the identity check in
        // onAdLoaded. The placement id comes from a string resource.
        nativeAd = new NativeAd(getActivity(), getActivity().getResources().getString(R.string.fb_native_placement_id));
        NativeAd.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        nativeAd.loadAd(config);
    }



    @Override
    public void onClick(View view) {

        // Neither branch dismisses the dialog; the host decides what happens next through the
        // callback.
        switch (view.getId()) {
            case R.id.accept_button:

                if (userConfimationCallback != null) {
                    userConfimationCallback.OnUserAccept(endPointID);
                }

                break;

            case R.id.decline_button:

                if (userConfimationCallback != null) {
                    userConfimationCallback.OnUserDecline(endPointID);
                }

                break;
        }
    }

    public void dismissDialog() {
        dismiss();
    }


    /*
     * This method hides the accept and decline buttons when the user is connected to the device
     * */
    public void connectionSuccessfull() {
        // INVISIBLE rather than GONE keeps the buttons' layout space, so the rest of the dialog
        // does not shift when they disappear.
        animation_view.playAnimation();
        dialog_title.setText("Connected To :" + mUserName);
        connection_message.setText("Waiting To Files...");
        accept_button.setVisibility(View.INVISIBLE);
        decline_button.setVisibility(View.INVISIBLE);
    }




    private void inflateAd(NativeAd nativeAd) {

        // Any exception while building the ad view is caught and dropped, so the confirmation
        // dialog keeps working without the ad.
        try {
            // Clears any earlier view registration for this ad before it is registered again at
            // the end of this method.
            nativeAd.unregisterView();
            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflate the Ad view.


            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);

            // Inflated without attaching, then added here, so nativeAdLayout receives the ad view
            // as a child.
            nativeAdLayout.addView(adView);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // The ad's options control is placed first in its container, after any earlier
            // children are cleared.
            AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // The button stays in place but is hidden when the ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the call-to-action button are passed as clickable, so taps
            // elsewhere on adView are not registered for the ad.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        } catch (Exception e) {

        }

    }
}
