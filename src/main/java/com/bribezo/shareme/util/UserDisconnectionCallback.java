/*
 * Callbacks for confirming or cancelling a user disconnect.
 */
package com.bribezo.shareme.util;

public interface UserDisconnectionCallback {
    public void  onUserDisconnectCall();
    public void  onUserDisconnetCancelCallback();
}
