/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.Medium;

/**
 * Entry point of the Nearby APIs.
 */
public final class Nearby {

    private Nearby() {
    }

    /**
     * Returns the client of this phone: the same one for every call with the same Activity.
     */
    public static ConnectionsClient getConnectionsClient(Context context) {
        return Medium.clientFor(context);
    }
}
