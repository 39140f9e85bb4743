/*
 * Runs the sending side of a nearby transfer: with a saved name it discovers endpoints whose
 * service ID is this app's package, lists them in a bottom sheet, and on a tap shows a dialog,
 * generates a six-digit connection ID and requests a connection. A successful result sends a
 * confirmation payload, replaces the discovery animation with a sent/received list fragment and
 * opens the file chooser, whose picks go to PayloadParser with the shared PayloadHandler. The
 * connectionState flag, set on success and cleared on disconnect or error, decides whether the
 * sheet reacts to discovery and whether back closes the screen or asks to disconnect.
 */
package com.bribezo.shareme;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.bribezo.shareme.activities.FileChooseActivity;
import com.bribezo.shareme.activities.model.AppsManager;
import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.activities.model.Filehandler;
import com.bribezo.shareme.activities.model.PayloadParser;
import com.bribezo.shareme.customviews.TextDrawable;
import com.bribezo.shareme.fragments.DeviceListAdapter;
import com.bribezo.shareme.fragments.DisconnectDialogFragment;
import com.bribezo.shareme.fragments.ReceivedSentFragment;
import com.bribezo.shareme.fragments.SenderConnectionDialogFragment;
import com.bribezo.shareme.fragments.UserNameFragment;
import com.bribezo.shareme.util.AdMode;
import com.bribezo.shareme.util.ConfirmationPayload;
import com.bribezo.shareme.util.Constants;
import com.bribezo.shareme.util.DeviceSelectListener;
import com.bribezo.shareme.util.FileInfoPayload;
import com.bribezo.shareme.util.NearByConnectionCallback;
import com.bribezo.shareme.util.NearByConnectionHandler;
import com.bribezo.shareme.util.NearByEndPointCallback;
import com.bribezo.shareme.util.NearByEndPointHandler;
import com.bribezo.shareme.util.PayloadHandler;
import com.bribezo.shareme.util.ReceivedItem;
import com.bribezo.shareme.util.ShareMePrefs;
import com.bribezo.shareme.util.UserDisconnectionCallback;
import com.bribezo.shareme.util.UserPayloadListener;
import com.bribezo.shareme.wifi.WDDeviceItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SendActivity extends AppCompatActivity implements
        UserNameFragment.UserNameListener, DeviceSelectListener,
        NearByEndPointCallback, NearByConnectionCallback, UserPayloadListener, UserDisconnectionCallback {

    private final String TAG = "mahen===";
    /**
     * Request code for the file chooser; onActivityResult only handles results that carry this
     * value.
     */
    private static final int FILE_SELECT_REQUEST = 85;
    private static final String ENDPOINT_ID_EXTRA = "com.bribezo.shareme";
    AppsManager appsManager;

    RelativeLayout animation_layout;
    RelativeLayout send_button_wrapper;
    FrameLayout fragment_container;
    TextView warning_message;

    //banner ads
    LinearLayout adContainer;
    AdView adView;

    String userName = null;
    ShareMePrefs shareMePrefs;

    ImageView user_img;
    TextView user_name;
    private ImageView backbutton;
    boolean readyToConnect = false;


    BottomSheetBehavior behavior;
    private RecyclerView recyclerView;
    private DeviceListAdapter mAdapter;
    /**
     * Devices found by discovery; the adapter starts on defaultDeviceList and is given this list
     * only when the sheet expands while not connected.
     */
    private List<WDDeviceItem> currentDeviceList = new ArrayList<>();
    private List<WDDeviceItem> defaultDeviceList = new ArrayList<>();
    /**
     * Device of the latest connection request; the connection, payload and disconnect callbacks
     * read its name and endpoint ID, so they rely on a request having been made.
     */
    private WDDeviceItem cur_device_item;

    private NearByEndPointHandler nearByEndPointHandler;
    private NearByConnectionHandler nearByConnectionHandler;
    private BluetoothAdapter myBTAdapter;
    /**
     * True from a STATUS_OK result until a disconnect or connection error; while true, discovery
     * changes leave the sheet alone and back asks to disconnect instead of closing.
     */
    private boolean connectionState = false;

    //ConnectionDialogFragment
    SenderConnectionDialogFragment connectionDialogFragment;
    /**
     * Six-digit ID from genrateConnectionID; ConnectToReceiver does nothing while it is null.
     */
    String currentconnectionID = null;

    //Status Receive OR Sent
    private TextView connection_state;
    private TextView connection_substate;
    private Button send_files;
    private PayloadHandler payloadHandler;
    private ReceivedSentFragment receivedSentFragment;
    DisconnectDialogFragment disconnectDialogFragment;

    //FB Ads
    private InterstitialAd fbinterstitialAd;
    /**
     * Set by interstitialAdListener when an interstitial has loaded, and cleared when it is shown,
     * dismissed or fails.
     */
    boolean fulladLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        shareMePrefs = new ShareMePrefs(this);
        userName = shareMePrefs.getString(ShareMePrefs.Key.USER_NAME);
        user_img = findViewById(R.id.user_img);
        user_name = findViewById(R.id.user_name);
        warning_message = findViewById(R.id.warning_message);
        send_button_wrapper = findViewById(R.id.send_button_wrapper);
        adContainer = findViewById(R.id.banner_container);
        backbutton = findViewById(R.id.backbutton);
        connection_state = findViewById(R.id.connection_state);
        connection_substate = findViewById(R.id.connection_substate);
        send_files = findViewById(R.id.send_files);
        fragment_container = findViewById(R.id.fragment_container);
        animation_layout = findViewById(R.id.animation_layout);
        // The send button stays hidden, and is disabled further down, until
        // onUserConnectionSuccess runs after a connection.
        send_button_wrapper.setVisibility(View.INVISIBLE);

        // In debug ad mode the configured test device hash is registered with the ads SDK.
        if (Constants.adMode == AdMode.DEBUG){
            AdSettings.addTestDevice(Constants.fbTestdeviceHash);
        }

        appsManager = new AppsManager(this);

        myBTAdapter = BluetoothAdapter.getDefaultAdapter();

        // Expanding the sheet pushes currentDeviceList into the adapter, but only while not
        // connected; every other sheet state is ignored.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        if (!connectionState) {
                            mAdapter.refreshList(currentDeviceList);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
        // A zero peek height means the collapsed sheet is fully hidden until
        // onConnectionEndPointFound expands it.
        behavior.setPeekHeight(0);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        backbutton.setOnClickListener(v -> {
            OnBackclicked();
        });

        // The adapter must exist before discovery starts, since the sheet callback calls
        // refreshList on it.
        initRecyclerView();

        // Without a saved name of two or more characters, the name fragment must finish before
        // discovery can start. OnNameChanged then calls initSenderAnimation.
        if (userName == null || userName.length() <= 1) {
            OpenNameFragment();
        } else {
            initSenderAnimation();
        }

        send_files.setOnClickListener(v -> {
            sendFileToUser();
        });

        send_files.setEnabled(false);

    }

    /**
     * Builds a 50dp banner from the placement ID resource and adds it to the banner container; in
     * debug mode the ID gets a test ad prefix. The banner is destroyed on a successful connection
     * or in onDestroy.
     */
    private void loadAdView() {
        String adid = getResources().getString(R.string.fb_banner_placement_id);
        if (Constants.adMode == AdMode.DEBUG){
            adid = "IMG_16_9_APP_INSTALL#" + getResources().getString(R.string.fb_banner_placement_id);
        }
        // Instantiate an AdView view
        adView = new AdView(this, adid, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    /**
     * Before a connection, dismisses any open connection dialog (failures there are ignored),
     * returns RESULT_OK and closes; while connected it shows the disconnect dialog instead, whose
     * callbacks decide whether to disconnect.
     */
    private void OnBackclicked(){
        if (!connectionState) {
            try {
                if (connectionDialogFragment != null) {
                    connectionDialogFragment.dismissDialog();
                }
            } catch (Exception e) {
            }
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            disconnectDialogFragment = DisconnectDialogFragment.newInstance();
            disconnectDialogFragment.show(getSupportFragmentManager(), "disconnectDialogFragment");
        }
    }

    @Override
    public void onBackPressed(){
        OnBackclicked();
    }

    /**
     * Hides the fragment container, draws a round grey avatar from the first letter of the name
     * (for example "alex" gives "A"), then creates the endpoint and connection handlers, starts
     * discovery, creates the payload handler and loads the banner. The length check repeats the
     * rule in onCreate, so a name shorter than two characters leaves the screen without discovery.
     */
    private void initSenderAnimation() {
        fragment_container.setVisibility(View.INVISIBLE);
        if (userName != null && userName.length() > 1) {
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4)
                    .endConfig()
                    .buildRound(userName.substring(0, 1).toUpperCase(), Color.GRAY);
            user_img.setImageDrawable(drawable);
            warning_message.setText(R.string.sender_warning_message);
            user_name.setText(userName);
            readyToConnect = true;
            nearByEndPointHandler = new NearByEndPointHandler(this, this);
            nearByConnectionHandler = new NearByConnectionHandler(this, userName, this);
            nearByEndPointHandler.initDiscovery();
            payloadHandler = new PayloadHandler(this,this);
            loadAdView();
        }
    }

    /**
     * Puts the name entry fragment into the container; its OnNameChanged callback continues the
     * setup.
     */
    private void OpenNameFragment() {
        Fragment fragment = UserNameFragment.newInstance("", "");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Shows the container that initSenderAnimation hid and replaces its content with a fresh
     * sent/received list, which the file payload callbacks then fill.
     */
    private void openReceivedSentFragment() {
        receivedSentFragment = null;
        fragment_container.setVisibility(View.VISIBLE);
        receivedSentFragment = ReceivedSentFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, receivedSentFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Saves the entered name, removes whatever fragment sits in the container (the name fragment)
     * and starts discovery with the new name.
     */
    @Override
    public void OnNameChanged(String modified_name) {
        userName = modified_name;
        shareMePrefs.putString(ShareMePrefs.Key.USER_NAME, modified_name);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        initSenderAnimation();
    }

    /**
     * Turns Bluetooth off if it is on when the screen goes away, then frees the banner.
     */
    @Override
    public void onDestroy() {
        if (myBTAdapter != null && myBTAdapter.isEnabled()) {
            myBTAdapter.disable();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The adapter starts on the empty defaultDeviceList and reports taps back through
     * OnDeviceSelected.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.device_recycler);
        mAdapter = new DeviceListAdapter(defaultDeviceList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void OnDeviceSelected(WDDeviceItem wdDeviceItem) {
        // Hides the sheet before the connection dialog appears for the tapped device.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        showConnectionDialog(wdDeviceItem);
    }

    /**
     * Shows the dialog, then after 100 ms marks the ID as changing and starts ID generation. The
     * direct ConnectToReceiver call right after only requests a connection if an ID is already
     * set; on a first attempt it does nothing and the delayed chain makes the request.
     */
    private void showConnectionDialog(WDDeviceItem wdDeviceItem) {
        connectionDialogFragment = SenderConnectionDialogFragment.newInstance(userName, wdDeviceItem.getDeviceName());
        connectionDialogFragment.show(getSupportFragmentManager(), "connectiondialog");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                connectionDialogFragment.changingConnectionID();
                GenrateConnectionID(wdDeviceItem);
            }
        }, 100);
        ConnectToReceiver(wdDeviceItem);
    }

    /**
     * Stores a new ID at once, then after another 100 ms shows it in the dialog and calls
     * ConnectToReceiver, which now has a non-null ID, so the request goes out about 200 ms after
     * the tap.
     */
    private void GenrateConnectionID(WDDeviceItem wdDeviceItem) {
        currentconnectionID = genrateConnectionID();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                connectionDialogFragment.connectionIDGenerated(currentconnectionID);
                ConnectToReceiver(wdDeviceItem);
            }
        }, 100);
    }

    /**
     * Records the chosen device for later callbacks and stops discovery before requesting the
     * connection with the sender name and ID.
     */
    private void ConnectToReceiver(WDDeviceItem wdDeviceItem) {
        if (currentconnectionID != null) {
            cur_device_item = wdDeviceItem;
            nearByEndPointHandler.stopDiscovery();
            nearByConnectionHandler.ConnectToClient(
                    wdDeviceItem.getEndpointID(), userName, currentconnectionID);
        }
    }

    /**
     * Only endpoints whose service ID matches this app's package name, ignoring case, are listed,
     * and each report appends an item. Expanding the sheet while not connected makes the sheet
     * callback refresh the adapter.
     */
    @Override
    public void onConnectionEndPointFound(String endpointID, DiscoveredEndpointInfo discoveredEndpointInfo) {
        if (discoveredEndpointInfo.getServiceId().equalsIgnoreCase(getPackageName())) {
            currentDeviceList.add(new WDDeviceItem(
                    endpointID, discoveredEndpointInfo.getEndpointName(),
                    discoveredEndpointInfo.getServiceId()
            ));
            if (!connectionState)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onConnectionEndPointLost(String endpointID) {
        // The loop keeps the last item with a matching endpoint ID, so at most one entry is
        // removed per lost event.
        WDDeviceItem removeItem = null;
        for (WDDeviceItem wdDeviceItem : currentDeviceList) {
            if (wdDeviceItem.getEndpointID().equalsIgnoreCase(endpointID)) {
                removeItem = wdDeviceItem;
            }
        }
        if (removeItem != null) {
            currentDeviceList.remove(removeItem);
        }
        // Collapsing hides the sheet entirely because of the zero peek height; the adapter is not
        // refreshed here, only on the next expansion.
        if (!connectionState) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    //Near By Connection Callback
    @Override
    public void onConnectionInitiated(@NonNull String endpointId, @NonNull ConnectionInfo connectionInfo) {
        // Every initiated connection is accepted without checking ConnectionInfo, and incoming
        // payloads go to payloadHandler.
        Nearby.getConnectionsClient(this).acceptConnection(endpointId, payloadHandler);
    }

    @Override
    public void onConnectionResult(@NonNull String endpointId, ConnectionResolution connectionResolution) {
        // Status codes other than the three handled here leave the screen unchanged.
        switch (connectionResolution.getStatus().getStatusCode()) {
            case ConnectionsStatusCodes.STATUS_OK: {
                // The flag is set first so sheet events arriving during the switch no longer touch
                // the device list.
                connectionState = true;
                connectionDialogFragment.dismissDialog();
                animation_layout.setVisibility(View.INVISIBLE);
                // The confirmation carries the sender name, the connection ID and "OK" to the
                // endpoint of cur_device_item.
                sendConfimationPayload();
                connection_state.setText("Connected To : " + cur_device_item.getDeviceName());
                connection_substate.setText("Connection ID : " + currentconnectionID);
                openReceivedSentFragment();
                // Opens the file chooser straight away and enables the send button for later
                // batches.
                onUserConnectionSuccess();
                // The banner is no longer needed once connected; any exception from destroying it
                // is ignored.
                try {
                    if (adView != null){
                        adView.destroy();
                    }
                } catch (Exception ignored) {
                }

                break;
            }
            // Errors and rejections both end the screen through OnUserConnectionError.
            case ConnectionsStatusCodes.STATUS_ERROR: {
                Toast.makeText(this, "Failed To Connect To Receiver", Toast.LENGTH_LONG).show();
                OnUserConnectionError();
                break;
            }
            case ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED: {
                Toast.makeText(this, cur_device_item.getDeviceName() + " Declined the connection request", Toast.LENGTH_LONG).show();
                OnUserConnectionError();
                break;
            }

        }
    }

    @Override
    public void onConnectionRequestFailed(String endpointId) {
        // A failed request is handled the same way as a STATUS_ERROR result.
        Toast.makeText(this, "Failed To Connect To Receiver", Toast.LENGTH_LONG).show();
        OnUserConnectionError();
    }

    private void onUserConnectionSuccess() {
        sendFileToUser();
        send_button_wrapper.setVisibility(View.VISIBLE);
        send_files.setEnabled(true);
    }

    private void sendConfimationPayload() {
        payloadHandler.sendConfirmationPayload(
                userName, currentconnectionID,
                "OK", cur_device_item.getEndpointID());
    }

    @Override
    public void onDisconnected(@NonNull String endpointId) {
        OnUserDisConnect();
    }

    /**
     * Returns to the disconnected state without closing the screen, dismissing an open disconnect
     * dialog first, and deletes Filehandler.TEMP_DIR with everything under it.
     */
    private void OnUserDisConnect() {
        if (disconnectDialogFragment != null) {
            disconnectDialogFragment.dismissDialog();
        }
        send_button_wrapper.setVisibility(View.INVISIBLE);
        send_files.setEnabled(false);
        connectionState = false;
        connection_state.setText("Disconnected");
        connection_substate.setText("Receiver device is disconnected");
        Filehandler.deleteFolderRecursive(new File(Filehandler.TEMP_DIR));
    }

    /**
     * Dismisses the connection dialog if it is showing (a null dialog or other failure is
     * ignored), resets the connection UI and then closes the screen with RESULT_OK, the same
     * result a normal back press gives.
     */
    private void OnUserConnectionError() {
        try {
            if (connectionDialogFragment.getDialog().isShowing()) {
                connectionDialogFragment.dismiss();
            }
        } catch (Exception ignored) {
        }
        send_button_wrapper.setVisibility(View.INVISIBLE);
        send_files.setEnabled(false);
        connectionState = false;
        connection_state.setText("Connection Error");
        connection_substate.setText("Receiver device is disconnected");
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Picks a value from 0 to 999998 and zero-pads it to six digits, so 42 becomes "000042". IDs
     * are not checked for uniqueness.
     */
    public static String genrateConnectionID() {
        Random rnd = new Random();
        int sessionNo = rnd.nextInt(999999);
        return String.format("%06d", sessionNo);
    }

    //FilePayload Callback from Handler
    @Override
    public void onFilePayloadStartReceive(FileInfoPayload fileInfoPayload) {
        // Builds a list item for a file arriving from the connected device, with that device as
        // sender and this user as receiver.
        ReceivedItem receivedItem = new ReceivedItem();
        receivedItem.setPayloadID(fileInfoPayload.getPayloadID());
        receivedItem.setFileName(fileInfoPayload.getFileName());
        receivedItem.setFileType(fileInfoPayload.getFileType());
        receivedItem.setSent(false);
        receivedItem.setSender(cur_device_item.getDeviceName());
        receivedItem.setReceiver(userName);
        receivedItem.setFileSize(fileInfoPayload.getFileSize());
        receivedSentFragment.newFileReceiveStart(receivedItem);
    }

    @Override
    public void onFilePayloadStartSend(FileInfoPayload fileInfoPayload) {
        // Same as the receive case with the roles swapped and sent set to true; app entries also
        // get the installed app's icon by package name. Both paths add the item through
        // newFileReceiveStart.
        ReceivedItem receivedItem = new ReceivedItem();
        receivedItem.setPayloadID(fileInfoPayload.getPayloadID());
        receivedItem.setFileName(fileInfoPayload.getFileName());
        receivedItem.setFileType(fileInfoPayload.getFileType());
        receivedItem.setFileSize(fileInfoPayload.getFileSize());
        receivedItem.setSender(userName);
        receivedItem.setReceiver(cur_device_item.getDeviceName());
        receivedItem.setSent(true);
        if (fileInfoPayload.getFileType() == FileType.APP){
            receivedItem.setDrawable(appsManager.getAppIconByPackageName(fileInfoPayload.getAppPackage()));
        }
        receivedSentFragment.newFileReceiveStart(receivedItem);
    }

    @Override
    public void onBytePayloadReceived(String endpointID, Payload bytepayload) {

    }

    @Override
    public void onConfirmationPayloadReceived(ConfirmationPayload confirmationPayload) {

    }

    @Override
    public void payloadComplete(long PayloadID) {

    }

    @Override
    public void onPayloadTransferUpdate(String endpointID, PayloadTransferUpdate payloadTransferUpdate) {

    }

    private void sendFileToUser(){
        // The chooser's result comes back to onActivityResult under FILE_SELECT_REQUEST.
        Intent intent = new Intent(SendActivity.this, FileChooseActivity.class);
        startActivityForResult(intent, FILE_SELECT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // For a successful chooser result, reads the serialized lists of selected apps, videos,
        // photos, files and contacts and hands them, with the payload handler and current
        // endpoint, to PayloadParser. Any exception, such as a null intent or an extra of the
        // wrong type, ends in a log line and a toast; cancelled results send nothing.
        if (requestCode == FILE_SELECT_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    // Extract the selected items from result extras
                    ArrayList appsModels = (ArrayList) returnedIntent.getSerializableExtra("APP_MODEL");
                    ArrayList videoModels = (ArrayList) returnedIntent.getSerializableExtra("VIDEO_MODEL");
                    ArrayList photoModels = (ArrayList) returnedIntent.getSerializableExtra("PHOTO_MODEL");
                    ArrayList fileModels = (ArrayList) returnedIntent.getSerializableExtra("FILE_MODEL");
                    ArrayList myContacts = (ArrayList) returnedIntent.getSerializableExtra("CONTACT_MODEL");

                    PayloadParser payloadParser = new PayloadParser();
                    payloadParser.SendPayloadToUser(
                            this, appsModels, videoModels, photoModels, fileModels, myContacts,
                            payloadHandler, cur_device_item.getEndpointID(), this);
                } catch (Exception e) {
                    Log.d(TAG, "Receive Error");
                    Toast.makeText(this, "Failed To Send Files", Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    @Override
    public void updateFolderPayloadID(long folderId, long payloadId, long fileSize) {
        // Forwards a folder's payload ID and size to the list fragment so it can track that entry.
        receivedSentFragment.updateFolderPayloadID(folderId, payloadId, fileSize);
    }

    @Override
    public void onUserDisconnetCancelCallback() {
        // Cancel in the disconnect dialog only closes it and keeps the connection.
        disconnectDialogFragment.dismissDialog();
    }

    @Override
    public void onUserDisconnectCall() {
        // Asks Nearby to drop the current endpoint, then resets the local state itself.
        Nearby.getConnectionsClient(this).disconnectFromEndpoint(cur_device_item.getEndpointID());
        OnUserDisConnect();
    }

    //FB Ads
    private void LoadFBFullScreenAd() {
    }

    private void showFullAd() {
    }

    /**
     * Keeps fulladLoaded in step with the interstitial's load, display, dismissal and error
     * events.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
            fulladLoaded = false;
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            fulladLoaded = false;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            fulladLoaded = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            fulladLoaded = true;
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
}
