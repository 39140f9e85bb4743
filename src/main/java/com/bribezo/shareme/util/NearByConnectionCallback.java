package com.bribezo.shareme.util;

import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;

/**
 * Receives the connection events that NearByConnectionHandler forwards. Each call names the peer
 * by endpointId.
 */
public interface NearByConnectionCallback {
    void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);
    void onConnectionResult(String endpointId, ConnectionResolution result);
    void onDisconnected(String endpointId);
    /**
     * The request made by ConnectToClient failed at once, so no connection result follows. Only
     * the requesting side asks for connections.
     */
    default void onConnectionRequestFailed(String endpointId) {
    }
}
