/*
 * Callbacks for accepting or declining a connection from an endpoint.
 */
package com.bribezo.shareme.util;

public interface UserConfimationCallback {
    public void OnUserAccept(String endpointID);
    public void OnUserDecline(String endpointID);
}
