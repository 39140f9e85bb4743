package com.bribezo.shareme.util;

/**
 * Handshake message sent as JSON once a connection is accepted: the sender's name, the connection
 * id shown on both screens and a status.
 */
public class ConfirmationPayload {
    /**
     * The handshake fields; both sides read the name and ID back through the getters.
     */
    private String userName;
    private String connectionID;
    private String status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConnectionID() {
        return connectionID;
    }

    public void setConnectionID(String connectionID) {
        this.connectionID = connectionID;
    }

    /**
     * status has no getter, so this class only ever sets it.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
