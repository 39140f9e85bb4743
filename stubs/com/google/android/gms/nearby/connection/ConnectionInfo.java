/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

/**
 * What one side learns about the other when a connection is initiated.
 */
public final class ConnectionInfo {

    private final String endpointName;

    ConnectionInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    /**
     * The other side's name: the advertised name for the requester, the name passed to
     * requestConnection for the advertiser.
     */
    public String getEndpointName() {
        return endpointName;
    }
}
