/*
 * Runs the receiving side of a Nearby Connections file share, which starts only once a user name
 * of two or more characters is known. It advertises through NearByConnectionHandler and asks the
 * user to accept each sender whose endpoint name carries the sender alias. On acceptance, payloads
 * flow through PayloadHandler back into the listener methods here. A confirmation payload carrying
 * a connection ID marks the link as established, and file start callbacks then add incoming and
 * outgoing rows to ReceivedSentFragment. The shared connectionState flag decides whether back
 * leaves at once or asks first, and whether onResume restarts advertising.
 */
package com.bribezo.shareme;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.bribezo.shareme.activities.FileChooseActivity;
import com.bribezo.shareme.activities.model.AppsManager;
import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.activities.model.Filehandler;
import com.bribezo.shareme.activities.model.PayloadParser;
import com.bribezo.shareme.customviews.TextDrawable;
import com.bribezo.shareme.fragments.ConfirmationDialogFragment;
import com.bribezo.shareme.fragments.DisconnectDialogFragment;
import com.bribezo.shareme.fragments.ReceivedSentFragment;
import com.bribezo.shareme.fragments.UserNameFragment;
import com.bribezo.shareme.util.AdMode;
import com.bribezo.shareme.util.ConfirmationPayload;
import com.bribezo.shareme.util.Constants;
import com.bribezo.shareme.util.FileInfoPayload;
import com.bribezo.shareme.util.NearByConnectionCallback;
import com.bribezo.shareme.util.NearByConnectionHandler;
import com.bribezo.shareme.util.PayloadHandler;
import com.bribezo.shareme.util.ReceivedItem;
import com.bribezo.shareme.util.ShareMePrefs;
import com.bribezo.shareme.util.UserConfimationCallback;
import com.bribezo.shareme.util.UserDisconnectionCallback;
import com.bribezo.shareme.util.UserPayloadListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the name, connection, confirmation, payload and disconnection callback interfaces, so
 * the fragments, dialogs and handlers created here all report back to this one activity.
 */
public class ReceiverActivity extends AppCompatActivity implements
        UserNameFragment.UserNameListener, NearByConnectionCallback, UserConfimationCallback,
        UserPayloadListener, UserDisconnectionCallback {
    ImageView user_img;
    TextView user_name;
    LinearLayout adContainer;
    TextView warning_message;
    AdView adView;
    /**
     * Request code that ties the FileChooseActivity result to onActivityResult.
     */
    private static final int FILE_SELECT_REQUEST = 85;

    private ImageView backbutton;
    private final String TAG="mahen===";
    /**
     * Becomes true only in onConfirmationPayloadReceived, and false again on a connection error or
     * a disconnect; OnBackclicked and onResume branch on it.
     */
    boolean connectionState;
    RelativeLayout send_button_wrapper;
    private TextView connection_state;
    private TextView connection_substate;
    /**
     * Filled from the confirmation payload; rows built before that arrives carry a null sender.
     */
    private String senderName;
    /**
     * Endpoint of the latest sender whose request was shown; later used both for disconnecting and
     * as the target of files sent back.
     */
    private String currentEndPointId;
    Button send_files;
    private ReceivedSentFragment receivedSentFragment;
    /**
     * Mirrors the interstitial listener: true from load until display, dismissal or error.
     */
    boolean fulladLoaded;
    private InterstitialAd fbinterstitialAd;
    FrameLayout fragment_container;
    AppsManager appsManager;
    private RelativeLayout animation_wrapper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver);
        shareMePrefs=new ShareMePrefs(this);
        userName =shareMePrefs.getString(ShareMePrefs.Key.USER_NAME);
        user_img=findViewById(R.id.user_img);
        user_name=findViewById(R.id.user_name);
        adContainer =findViewById(R.id.banner_container);
        backbutton=findViewById(R.id.backbutton);
        send_button_wrapper=findViewById(R.id.send_button_wrapper);
        connection_state=findViewById(R.id.connection_state);
        connection_substate=findViewById(R.id.connection_substate);
        animation_wrapper=findViewById(R.id.animation_wrapper);
        send_files=findViewById(R.id.send_files);
        // The send button and its wrapper stay hidden and disabled until the first incoming file
        // starts in onFilePayloadStartReceive.
        send_files.setEnabled(false);
        warning_message=findViewById(R.id.warning_message);
        fragment_container=findViewById(R.id.fragment_container);
        send_button_wrapper.setVisibility(View.INVISIBLE);
        // Kept only so onDestroy can check and switch off Bluetooth.
        myBTAdapter=BluetoothAdapter.getDefaultAdapter();
        appsManager=new AppsManager(this);

        // In debug ad mode this device is registered as a test device with the ad library before
        // any ad loads.
        if (Constants.adMode== AdMode.DEBUG)
            AdSettings.addTestDevice(Constants.fbTestdeviceHash);
        // With no saved user name of two or more characters the name fragment is shown first, and
        // receiving only starts after OnNameChanged.
        if (userName ==null || userName.length()<=1)
        {
            OpenNameFragment();
        }else
        {
            initReceiverAnimation();
        }




        // The on-screen back arrow and the system back key both go through OnBackclicked.
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackclicked();
            }
        });


        send_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFileToUser();
            }
        });


    }

    /**
     * Opens the file picker for a result; the selection comes back in onActivityResult under
     * FILE_SELECT_REQUEST.
     */
    private void sendFileToUser() {

            Intent intent = new Intent(this, FileChooseActivity.class);
            startActivityForResult(intent,FILE_SELECT_REQUEST);
    }

    /**
     * Without an established connection the activity finishes with RESULT_OK and an empty intent;
     * with one, the disconnect dialog decides through onUserDisconnectCall or
     * onUserDisconnetCancelCallback.
     */
    private void OnBackclicked() {
        if (!connectionState)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }else
        {
            // A new dialog is built on each press; the field keeps the latest one so the callbacks
            // and OnUserDisConnect dismiss that instance.
            disconnectDialogFragment=DisconnectDialogFragment.newInstance();
            disconnectDialogFragment.show(getSupportFragmentManager(), "disconnectDialogFragment");
        }
    }

    @Override
    public void onBackPressed() {
        OnBackclicked();
    }

    /**
     * Hides the fragment container, draws the avatar, then starts advertising, creates the payload
     * handler and loads the banner, in that order.
     */
    private void initReceiverAnimation() {
        fragment_container.setVisibility(View.INVISIBLE);
        // A name of a single character is sent to the name fragment by onCreate; were one to reach
        // this point, no receiver, payload handler or banner would be set up for it.
        if (userName !=null && userName.length()>1) {
            // The avatar is the upper-cased first letter on a round gray badge with a 4 px border,
            // e.g. "sam" gives "S".
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4) /* thickness in px */
                    .endConfig()
                    .buildRound(userName.substring(0, 1).toUpperCase(), Color.GRAY);
            user_img.setImageDrawable(drawable);
            warning_message.setText(R.string.receiver_warning_message);
            user_name.setText(userName);
            senderInitDone = true;

            // This activity is passed as the NearByConnectionCallback, so connection events land
            // in onConnectionInitiated, onConnectionResult and onDisconnected.
            nearByConnectionHandler = new NearByConnectionHandler(this, userName,this);
            nearByConnectionHandler.startReceive();


            // OnUserAccept hands this handler to acceptConnection as the payload callback, so
            // accepting depends on this setup having run.
            payloadHandler=new PayloadHandler(this,this);
            loadAdView();
        }
    }

    /**
     * In debug mode the placement id gets the fixed prefix shown, otherwise it is used as is; the
     * 50-high banner is attached to the container before loading.
     */
    private void loadAdView() {
        String bannerid=null;
        if (Constants.adMode==AdMode.DEBUG)
            bannerid="IMG_16_9_APP_INSTALL#"+getResources().getString(R.string.fb_banner_placement_id);
        else
            bannerid=getResources().getString(R.string.fb_banner_placement_id);

        adView=new AdView(this,bannerid, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Puts UserNameFragment into the container; the chosen name comes back through OnNameChanged.
     */
    private void OpenNameFragment() {
        UserNameFragment fragment = UserNameFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,fragment).commit();
    }

    /**
     * Creates a fresh list fragment on each successful connection result; every file row callback
     * below writes to this instance, so they rely on it having been opened first.
     */
    private void openReceivedSentFragment() {
        receivedSentFragment=null;
        fragment_container.setVisibility(View.VISIBLE);
        receivedSentFragment= ReceivedSentFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,receivedSentFragment).commit();
    }


    /**
     * Saves the name so later launches skip the name fragment, removes that fragment from the
     * container, then starts receiving.
     */
    @Override
    public void OnNameChanged(String userName) {
        this.userName =userName;
        shareMePrefs.putString(ShareMePrefs.Key.USER_NAME,userName);
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_container)).commit();
        initReceiverAnimation();
    }

    /**
     * Loaded from preferences in onCreate or set by OnNameChanged; used as the advertised name and
     * as the local side of every row.
     */
    String userName =null;



    private NearByConnectionHandler nearByConnectionHandler;
    private PayloadHandler payloadHandler;

    private BluetoothAdapter myBTAdapter;
    private final String TAG_MODULE="mahen===";

    @Override
    public void onDestroy()
    {
        // The default Bluetooth adapter is switched off on exit if it is on, regardless of who
        // enabled it. getDefaultAdapter returns null on devices without Bluetooth.
        if(myBTAdapter!=null && myBTAdapter.isEnabled())
        {
            myBTAdapter.disable();
        }
        // The banner is destroyed with the activity to release the ad view.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
    private boolean senderInitDone=false;
    @Override
    public void onResume() {
        if (!connectionState)
            if(nearByConnectionHandler!=null)
                 nearByConnectionHandler.startReceive();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
       if(nearByConnectionHandler!=null)
           nearByConnectionHandler.stopAdvertize();
        super.onStop();
    }

    ConfirmationDialogFragment confirmationDialogFragment;
    @Override
    public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
        if (connectionInfo.getEndpointName().contains(Constants.SEND_APP_ALIAS)) {
            this.currentEndPointId =endpointId;
            confirmationDialogFragment = ConfirmationDialogFragment.newInstance(connectionInfo.getEndpointName().split(Constants.SEND_APP_ALIAS)[0],
                    connectionInfo.getEndpointName().split(Constants.SEND_APP_ALIAS)[1], endpointId);
            confirmationDialogFragment.show(getSupportFragmentManager(), "mydialog");
        }
    }

    @Override
    public void onConnectionResult(String endpointId, ConnectionResolution connectionResolution) {
        switch (connectionResolution.getStatus().getStatusCode()) {
            case ConnectionsStatusCodes.STATUS_OK:
                confirmationDialogFragment.connectionSuccessfull();
                openReceivedSentFragment();
                break;
            case ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED:
                OnUserConnectionError();
                break;
            case ConnectionsStatusCodes.STATUS_ERROR:
                OnUserConnectionError();
                break;

        }
    }

    /**
     * Closes the confirmation dialog if it is showing, ignoring any exception while doing so, then
     * resets the send controls and status text, shows a toast and finishes with RESULT_OK.
     */
    private void OnUserConnectionError() {

        try {
            if (confirmationDialogFragment.getDialog().isShowing())
                confirmationDialogFragment.dismiss();
        }catch (Exception e){}
        send_button_wrapper.setVisibility(View.INVISIBLE);
        send_files.setEnabled(false);
        connectionState=false;
        connection_state.setText("Connection Error");
        connection_substate.setText("Sender device is disconnected");

        Toast.makeText(ReceiverActivity.this, "Failed To Connect To Sender",
                Toast.LENGTH_LONG).show();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onDisconnected(String endpointId) {
        OnUserDisConnect();
    }
    ShareMePrefs shareMePrefs;


    @Override
    public void OnUserAccept(String endpointid) {
        nearByConnectionHandler.stopAdvertize();
        Nearby.getConnectionsClient(this).acceptConnection(endpointid,payloadHandler);
    }

    @Override
    public void OnUserDecline(String endpointid) {
        Nearby.getConnectionsClient(this).rejectConnection(endpointid);
        confirmationDialogFragment.dismissDialog();
    }

    @Override
    public void onFilePayloadStartReceive(FileInfoPayload payload) {
        ReceivedItem receivedItem=new ReceivedItem();
        receivedItem.setPayloadID(payload.getPayloadID());
        receivedItem.setFileName(payload.getFileName());
        receivedItem.setFileType(payload.getFileType());
        receivedItem.setFileSize(payload.getFileSize());
        receivedItem.setSent(false);
        receivedItem.setSender(senderName);
        receivedItem.setReceiver(userName);
        receivedSentFragment.newFileReceiveStart(receivedItem);
        send_button_wrapper.setVisibility(View.VISIBLE);
        send_files.setEnabled(true);
    }

    @Override
    public void onFilePayloadStartSend(FileInfoPayload payload) {
        ReceivedItem receivedItem=new ReceivedItem();
        receivedItem.setPayloadID(payload.getPayloadID());
        receivedItem.setFileName(payload.getFileName());
        receivedItem.setFileType(payload.getFileType());
        receivedItem.setFileSize(payload.getFileSize());
        receivedItem.setSent(true);
        receivedItem.setSender(userName);
        receivedItem.setReceiver(senderName);
        if (payload.getFileType()== FileType.APP)
        {
            receivedItem.setDrawable(appsManager.getAppIconByPackageName(payload.getAppPackage()));
        }
        receivedSentFragment.newFileReceiveStart(receivedItem);
    }

    @Override
    public void updateFolderPayloadID(long folderId, long payloadId, long fileSize) {
        receivedSentFragment.updateFolderPayloadID(folderId,payloadId,fileSize);

    }

    /**
     * Loads the interstitial with the listener below attached; fulladLoaded becomes true when the
     * load completes.
     */
    private void LoadFBFullScreenAd() {
        fbinterstitialAd.loadAd(
                fbinterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }
    /**
     * Shows the interstitial only when both the flag and the ad object report it as loaded.
     */
    private void showFullAd() {
        if (fulladLoaded) {
            if (fbinterstitialAd.isAdLoaded())
                fbinterstitialAd.show();
        }
    }
    /**
     * Keeps fulladLoaded true only between a successful load and the next display, dismissal or
     * error, so each load is shown at most once through showFullAd.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            fulladLoaded =false;

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            fulladLoaded =false;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            fulladLoaded =false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            fulladLoaded =true;
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
        }
    };


    @Override
    public void onConfirmationPayloadReceived(ConfirmationPayload confirmationPayload) {
        if (confirmationPayload.getConnectionID()!=null)
        {
            confirmationDialogFragment.dismissDialog();
            animation_wrapper.setVisibility(View.INVISIBLE);
            connectionState=true;
            senderName = confirmationPayload.getUserName();
            connection_state.setText("Connected To : "+confirmationPayload.getUserName());
            connection_substate.setText("Connection ID : "+confirmationPayload.getConnectionID());

            // Errors from the ad library while destroying the banner are caught and ignored.
            try {
                if (adView != null)
                    adView.destroy();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Closes any disconnect dialog, hides and disables sending, shows the disconnected status and
     * deletes everything under Filehandler.TEMP_DIR recursively. The activity stays open; with
     * connectionState false, back then leaves directly and onResume restarts advertising.
     */
    private void OnUserDisConnect() {
        if (disconnectDialogFragment!=null)
            disconnectDialogFragment.dismissDialog();
        send_button_wrapper.setVisibility(View.INVISIBLE);
        send_files.setEnabled(false);
        connectionState=false;
        connection_state.setText("Disconnected");
        connection_substate.setText("Sender device is disconnected");
        Filehandler.deleteFolderRecursive(new File(Filehandler.TEMP_DIR));
    }


    /**
     * Builds a rating dialog with session and threshold both set to 1; both threshold outcomes
     * just dismiss it, and the rating and form callbacks do nothing.
     */
    private void showRateDialog() {
        new RatingDialog.Builder(this)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .session(1)
                .threshold(1)
                .title("How was your experience with us?")
                .titleTextColor(R.color.black)
                .positiveButtonText("Not Now")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.white)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.red_active)
                .playstoreUrl("YOUR_URL")
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                        ratingDialog.dismiss();
                    }
                })
                .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
                    @Override
                    public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                        ratingDialog.dismiss();
                    }
                })
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdReached) {
                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                    }
                }).build().show();
    }


    DisconnectDialogFragment disconnectDialogFragment;
    @Override
    public void onUserDisconnetCancelCallback() {
        disconnectDialogFragment.dismissDialog();
    }

    @Override
    public void onUserDisconnectCall() {

        Nearby.getConnectionsClient(this).disconnectFromEndpoint(currentEndPointId);
        OnUserDisConnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_SELECT_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {

                    // Each list may be missing from the result; a failure in reading or sending is
                    // logged and shown.
                    ArrayList appResultList = (ArrayList) data.getSerializableExtra("APP_MODEL");
                    ArrayList videoResultList = (ArrayList) data.getSerializableExtra("VIDEO_MODEL");
                    ArrayList photoResultList = (ArrayList) data.getSerializableExtra("PHOTO_MODEL");
                    ArrayList fileModelArrayList = (ArrayList) data.getSerializableExtra("FILE_MODEL");
                    ArrayList contactModelArrayList = (ArrayList) data.getSerializableExtra("CONTACT_MODEL");
                    PayloadParser payloadParser = new PayloadParser();
                    payloadParser.SendPayloadToUser(this, appResultList, videoResultList, photoResultList, fileModelArrayList,
                            contactModelArrayList, payloadHandler, currentEndPointId,this);

                } catch (Exception e) {
                    Log.d("mahen===", "Receive Error");
                    Toast.makeText(this, "Failed To Send Files", Toast.LENGTH_LONG).show();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBytePayloadReceived(String endPointID, Payload payload) {

    }

    @Override
    public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {

    }

    @Override
    public void payloadComplete(long payloadID) {

    }
}
