/*
 * Receives endpoints that NearByEndPointHandler's discovery finds or loses, keyed by Nearby
 * endpoint id.
 */
package com.bribezo.shareme.util;

import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;

public interface NearByEndPointCallback {
    void onConnectionEndPointFound(String endpointId, DiscoveredEndpointInfo discoveredEndpointInfo);
    void onConnectionEndPointLost(String endpointId);
}
