/*
 * Sends images shared into the app to a nearby device chosen by the user, over Google Nearby
 * Connections. A multi-item share intent supplies the image URIs, and a dialog fragment is shown.
 * Once the dialog reports it is visible, discovery starts and found endpoints are listed in it.
 * Picking one stops discovery and requests a connection, which is accepted automatically. On
 * success a confirmation payload is sent first, then the photos follow a second later. The
 * handlers are created in dialogShown, so device selection and connection callbacks rely on that
 * having run first.
 */
package com.bribezo.shareme;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.bribezo.shareme.activities.model.PayloadParser;
import com.bribezo.shareme.activities.model.PhotoModel;
import com.bribezo.shareme.fragments.DirectShareDialogFragment;
import com.bribezo.shareme.util.ConfirmationPayload;
import com.bribezo.shareme.util.DirectShareDialogListener;
import com.bribezo.shareme.util.FileInfoPayload;
import com.bribezo.shareme.util.NearByConnectionCallback;
import com.bribezo.shareme.util.NearByConnectionHandler;
import com.bribezo.shareme.util.NearByEndPointCallback;
import com.bribezo.shareme.util.NearByEndPointHandler;
import com.bribezo.shareme.util.PayloadHandler;
import com.bribezo.shareme.util.UserPayloadListener;
import com.bribezo.shareme.wifi.WDDeviceItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the listener for the dialog, endpoint discovery, connection events and payload events,
 * so all of them share the fields below.
 */
public class DirectShareActivity extends AppCompatActivity implements DirectShareDialogListener, NearByEndPointCallback, NearByConnectionCallback, UserPayloadListener {
    RelativeLayout direct_share_background;
    private WDDeviceItem cur_device_item;

    private NearByConnectionHandler nearByConnectionHandler;
    private NearByEndPointHandler nearByEndPointHandler;
    private PayloadHandler payloadHandler;

    private boolean readyToConnect;
    private String userName;
    /**
     * Six-digit session string, regenerated on each device selection and passed both to the
     * connection request and to the confirmation payload.
     */
    private String currentConnectionID = null;
    private boolean connectionState;
    private DirectShareDialogFragment directShareDialogFragment;
    ArrayList<Uri> imageUris;
    ArrayList<PhotoModel> selectedPhotos = new ArrayList<>();
    /**
     * Running byte total of the files queued for sending, given to the dialog for its progress
     * display.
     */
    long totalsize = 0;
    /**
     * Payload IDs reported finished through payloadComplete.
     */
    List<Long> completedPayloads = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_share);
        direct_share_background = findViewById(R.id.direct_share_background);
        // Tapping outside the dialog area closes the whole activity.
        direct_share_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onSharedIntent();
    }


    private void onSharedIntent() {
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();

        // Only a multi-item send loads URIs; a main launch just logs, and the dialog is never
        // shown.
        if (receivedAction.equals(Intent.ACTION_SEND_MULTIPLE)) {
            imageUris = receivedIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageUris != null && imageUris.size() > 0) {
                // The dialog is shown after a 300 ms delay on the main thread, and only if at
                // least one URI arrived.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShareFragment();
                    }
                }, 300);
            }
            Log.e("mahen===", "" + (imageUris != null ? imageUris.size() : 0));
        } else if (receivedAction.equals(Intent.ACTION_MAIN)) {
            Log.e("mahen===", "onSharedIntent: nothing shared");
        }
    }

    private void showShareFragment() {
        directShareDialogFragment = DirectShareDialogFragment.newInstance();
        directShareDialogFragment.show(getSupportFragmentManager(), "direct_share_dialog_fragment");
    }

    /**
     * Each step sits in its own try block, so a failure while stopping discovery still lets the
     * dialog close. The activity finishes only when the dialog exists, and the endpoint is
     * disconnected only if a device was picked.
     */
    @Override
    public void OnDialogClose() {
        try {
            if (nearByEndPointHandler != null) {
                nearByEndPointHandler.stopDiscovery();
            }
        } catch (Exception e) {

        }
        try {
            if (directShareDialogFragment != null) {
                directShareDialogFragment.dismissDialog();
                if (cur_device_item != null) {
                    Nearby.getConnectionsClient(this).disconnectFromEndpoint(cur_device_item.getEndpointID());
                }
                finish();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Called once the dialog is visible; it builds both Nearby handlers and the payload handler,
     * which later callbacks use without null checks.
     */
    @Override
    public void dialogShown(String username) {
        this.userName = username;
        readyToConnect = true;
        nearByEndPointHandler = new NearByEndPointHandler(this, this);
        nearByConnectionHandler = new NearByConnectionHandler(this, this.userName, this);
        // Discovery results arrive later through onConnectionEndPointFound.
        nearByEndPointHandler.initDiscovery();

        payloadHandler = new PayloadHandler(this, this);

    }

    /**
     * Discovery is stopped before connecting, and the dialog switches to a progress view named
     * after the chosen device.
     */
    @Override
    public void onDeviceSelected(WDDeviceItem wd_item) {
        currentConnectionID = genrateConnectionID();
        cur_device_item = wd_item;
        nearByEndPointHandler.stopDiscovery();
        if (directShareDialogFragment != null) {
            directShareDialogFragment.showConnectionProgress(wd_item.getDeviceName());
        }
        nearByConnectionHandler.ConnectToClient(wd_item.getEndpointID(), userName, currentConnectionID);
    }


    /**
     * The payload handler passed here receives every payload and transfer update from this
     * endpoint.
     */
    @Override
    public void onConnectionInitiated(String endPoint, ConnectionInfo connectionInfo) {
        // connections are accepted automatically
        Nearby.getConnectionsClient(this).acceptConnection(endPoint, payloadHandler);
    }

    /**
     * On STATUS_OK the confirmation payload goes out at once. The photos are sent after a
     * one-second delay, and only when the dialog exists. Any other status is treated as a failed
     * request.
     */
    @Override
    public void onConnectionResult(String endPoint, ConnectionResolution connectionResolution) {

        if (connectionResolution.getStatus().getStatusCode() == ConnectionsStatusCodes.STATUS_OK) {
            connectionState = true;
            sendConfimationPayload();
            if (directShareDialogFragment != null) {
                directShareDialogFragment.updateConnectedState(cur_device_item.getDeviceName());
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendPayloadToUser();

                    }
                }, 1000);

            }
        } else {
            onConnectionRequestFailed(endPoint);
        }

    }

    /**
     * Shows the chosen device's name in a long toast, then runs the same shutdown as closing the
     * dialog.
     */
    @Override
    public void onConnectionRequestFailed(String endPoint) {
        Toast.makeText(this, "Failed To Connect To " + cur_device_item.getDeviceName(), Toast.LENGTH_LONG).show();
        OnDialogClose();
    }


    @Override
    public void onConnectionEndPointLost(String endPoint) {

    }

    @Override
    public void updateFolderPayloadID(long parent_payloadID, long payloadID, long totalSize) {
    }

    /**
     * Records each finished payload ID; duplicates are not filtered.
     */
    @Override
    public void payloadComplete(long payload_id) {
        completedPayloads.add(payload_id);
    }

    /**
     * Sends the username, the session ID and the fixed status "OK" to the selected endpoint.
     */
    private void sendConfimationPayload() {
        payloadHandler.sendConfirmationPayload(userName, currentConnectionID, "OK", cur_device_item.getEndpointID());
        // to communcate with the endpoint to confirm that both parties are using the same connection ID

    }

    @Override
    public void onConfirmationPayloadReceived(ConfirmationPayload confirmationPayload) {
    }


    @Override
    public void onFilePayloadStartSend(FileInfoPayload fileStartInfoPayload) {
    }

    @Override
    public void onFilePayloadStartReceive(FileInfoPayload filePayloadReceived) {

    }

    @Override
    public void onBytePayloadReceived(String endpoint, Payload bytePayload) {

    }


    /**
     * A disconnect dismisses the dialog and ends the activity, but only when the dialog exists.
     */
    @Override
    public void onDisconnected(String endpointId) {
        if (directShareDialogFragment != null) {
            directShareDialogFragment.dismissDialog();
            Nearby.getConnectionsClient(this).disconnectFromEndpoint(cur_device_item.getEndpointID());
            finish();
        }


    }

    @Override
    public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {

    }

    /**
     * Each URI is resolved to a file path; URIs with no path or a missing file are skipped
     * silently. Sizes of the kept files are summed into totalsize, for example files of 1000 and
     * 2500 bytes add 3500. The photos go in the third list argument, with the other four lists
     * empty.
     */
    private void sendPayloadToUser() {
        if (imageUris != null) {
            selectedPhotos.clear();
            for (Uri uri : imageUris) {
                String path = getRealPathFromURI(this, uri);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setPicturName(file.getName());
                        photoModel.setPicturePath(file.getAbsolutePath());
                        photoModel.setPictureSize("" + file.length());
                        photoModel.setImageUri(file.getAbsolutePath());
                        totalsize = totalsize + file.length();
                        selectedPhotos.add(photoModel);
                    }
                }
            }

            if (directShareDialogFragment != null) directShareDialogFragment.totalFilesSize = totalsize;
            PayloadParser parser = new PayloadParser();

            parser.SendPayloadToUser(this, new ArrayList<>(), new ArrayList<>(), selectedPhotos, new ArrayList<>(), new ArrayList<>(), payloadHandler, cur_device_item.getEndpointID(), this);

        }
    }

    /**
     * Queries the media data column for the URI and returns its first row. It returns null when
     * the query gives no cursor, the column is absent or no row exists. The finally block closes
     * the cursor on every path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // A provider without a file path column gives -1, and the image is skipped.
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Only endpoints whose service ID matches this app's package name, ignoring case, are offered
     * in the dialog.
     */
    @Override
    public void onConnectionEndPointFound(String endPointId, DiscoveredEndpointInfo discoveredEndpointInfo) {
        if (discoveredEndpointInfo.getServiceId().equalsIgnoreCase(getPackageName())) {
            if (directShareDialogFragment != null) {
                directShareDialogFragment.addDevice(new WDDeviceItem(endPointId, discoveredEndpointInfo.getEndpointName(), discoveredEndpointInfo.getServiceId()));
            }
        }

    }

    /**
     * nextInt(999999) yields 0 to 999998, and the format pads to six digits, so 4217 becomes
     * "004217". A new Random is made on each call.
     */
    public static String genrateConnectionID() {
        int sessionNo;
        Random rand = new Random();
        sessionNo = rand.nextInt(999999);
        return String.format("%06d", sessionNo);
    }

}
