/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

/**
 * How devices connect. The in-process medium has one way of connecting, so the strategy changes
 * nothing.
 */
public final class Strategy {

    public static final Strategy P2P_POINT_TO_POINT = new Strategy();

    private Strategy() {
    }
}
