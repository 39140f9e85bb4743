/*
 * Wraps the Nearby Connections client for one Activity. startReceive advertises under the user
 * name with the app's package name as service id. ConnectToClient asks a discovered endpoint to
 * connect. The lifecycle events the client then delivers to this object are passed on to a
 * NearByConnectionCallback. The P2P_POINT_TO_POINT strategy matches the one NearByEndPointHandler
 * discovers with; the two sides must agree to find each other.
 */
package com.bribezo.shareme.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.Strategy;

public class NearByConnectionHandler extends ConnectionLifecycleCallback {
    private Activity mActivity;
    private String mUserName;
    private static final Strategy STRATEGY = Strategy.P2P_POINT_TO_POINT;
    private NearByConnectionCallback nearByConnectionCallback;
    public NearByConnectionHandler(Activity mActivity, String userName, NearByConnectionCallback nearByConnectionCallback) {
        this.mActivity=mActivity;
        this.mUserName=userName;
        this.nearByConnectionCallback=nearByConnectionCallback;
    }
    public void startReceive() {
        AdvertisingOptions advertisingOptions =
                new AdvertisingOptions.Builder().setStrategy(STRATEGY).build();
        // Success and failure are only logged, so the caller is not told whether advertising
        // started.
        Nearby.getConnectionsClient(mActivity)
                .startAdvertising(
                        mUserName,
                        mActivity.getPackageName(),
                        this,
                        advertisingOptions)
                .addOnSuccessListener(
                        (Void unused) -> {
                            Log.d("mahen===","We Are Advertizing");
                        })
                .addOnFailureListener(
                        (Exception e) -> {
                            Log.d("mahen===","We Are Not Advertizing");
                        });
    }

    /**
     * The parameter mUserName shadows the field, so the requested name uses the argument;
     * endpointId is an id delivered by discovery.
     */
    public void ConnectToClient(String endpointId, String mUserName, String connectionId) {
        Nearby.getConnectionsClient(mActivity)
                .requestConnection(mUserName + Constants.SEND_APP_ALIAS + connectionId, endpointId, this)
                .addOnSuccessListener(
                        (Void unused) -> {

                        })
                .addOnFailureListener(
                        (Exception e) -> {
                            // A request that fails at once produces no connection result, so this
                            // is the only signal the caller gets.
                            if (nearByConnectionCallback !=null) {
                                nearByConnectionCallback.onConnectionRequestFailed(endpointId);
                            }
                        });
    }

    /**
     * Stops advertising only; connections already made stay open.
     */
    public void stopAdvertize() {
        Nearby.getConnectionsClient(mActivity).stopAdvertising();
    }

    @Override
    public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
        if (nearByConnectionCallback !=null) {
            nearByConnectionCallback.onConnectionInitiated(endpointId,connectionInfo);
        }
    }

    @Override
    public void onConnectionResult(String endpointId, ConnectionResolution connectionResolution) {
        if (nearByConnectionCallback !=null) {
            nearByConnectionCallback.onConnectionResult(endpointId,connectionResolution);
        }
    }

    @Override
    public void onDisconnected(String endpointId) {
        if (nearByConnectionCallback !=null) {
            nearByConnectionCallback.onDisconnected(endpointId);
        }
    }

}
