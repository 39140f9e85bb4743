package com.bribezo.shareme.util;

import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;

public interface NearByConnectionCallback {
    void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);
    void onConnectionResult(String endpointId, ConnectionResolution result);
    void onDisconnected(String endpointId);
}
