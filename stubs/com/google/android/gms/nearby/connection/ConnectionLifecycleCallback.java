/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

/**
 * Callbacks of a connection, called on the main thread.
 */
public abstract class ConnectionLifecycleCallback {

    /**
     * A connection was requested, by this side or by the peer; both sides must accept it.
     */
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);

    /**
     * Both sides accepted (STATUS_OK), one rejected (STATUS_CONNECTION_REJECTED), or the request
     * was dropped (STATUS_ERROR).
     */
    public abstract void onConnectionResult(String endpointId, ConnectionResolution resolution);

    /**
     * The peer disconnected from this side.
     */
    public abstract void onDisconnected(String endpointId);
}
