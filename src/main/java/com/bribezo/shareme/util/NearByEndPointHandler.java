/*
 * Runs Nearby Connections discovery for one Activity and forwards each found or lost endpoint to a
 * NearByEndPointCallback. initDiscovery looks for advertisers whose service id is this app's
 * package name. That is the id NearByConnectionHandler.startReceive advertises with, using the
 * same P2P_POINT_TO_POINT strategy. A found endpoint id can then be passed to ConnectToClient to
 * request a connection.
 */
package com.bribezo.shareme.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Strategy;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class NearByEndPointHandler extends EndpointDiscoveryCallback {
    private Activity mActivity;
    private static final Strategy STRATEGY = Strategy.P2P_POINT_TO_POINT;
    private NearByEndPointCallback nearByEndPointCallback;
    public NearByEndPointHandler(Activity mActivity, NearByEndPointCallback nearByEndPointCallback) {
        this.mActivity=mActivity;
        this.nearByEndPointCallback=nearByEndPointCallback;
    }

    public void initDiscovery() {
        DiscoveryOptions discoveryOptions =
                new DiscoveryOptions.Builder().setStrategy(STRATEGY).build();

        // All three listeners only log. The complete listener runs once the start request settles,
        // after success or failure alike; discovery itself goes on until stopDiscovery.
        Nearby.getConnectionsClient(mActivity)
                .startDiscovery(mActivity.getPackageName(), this, discoveryOptions)
                .addOnSuccessListener(
                        (Void unused) -> {
                            Log.d("mahen===","Discovering...");
                        })
                .addOnFailureListener(
                        (Exception e) -> {
                            Log.d("mahen===","Discovery Failed");
                        }).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d("mahen===","Discovery stopped");
                    }
                });
    }

    /**
     * Ends the search; endpoints already reported are not reported as lost by this call.
     */
    public void stopDiscovery() {
        Nearby.getConnectionsClient(mActivity).stopDiscovery();
    }

    @Override
    public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
        if (nearByEndPointCallback !=null) {
            nearByEndPointCallback.onConnectionEndPointFound(endpointId,info);
        }
    }

    @Override
    public void onEndpointLost(String endpointId) {
        if (nearByEndPointCallback !=null) {
            nearByEndPointCallback.onConnectionEndPointLost(endpointId);
        }
    }
}
