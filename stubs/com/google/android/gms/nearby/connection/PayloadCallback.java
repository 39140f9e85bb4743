/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

/**
 * Callbacks of payloads on a connection, called on the main thread.
 */
public abstract class PayloadCallback {

    /**
     * A payload from the peer. A FILE payload is announced when its transfer starts, so its file is
     * complete only after the SUCCESS update with the same id.
     */
    public abstract void onPayloadReceived(String endpointId, Payload payload);

    /**
     * Progress of a payload, sent to both the sending and the receiving side.
     */
    public abstract void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update);
}
