/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.Status;

/**
 * The outcome of a connection request; its status code is one of ConnectionsStatusCodes.
 */
public final class ConnectionResolution {

    private final Status status;

    ConnectionResolution(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
