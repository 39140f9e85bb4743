package com.bribezo.shareme.activities.model;

import java.io.Serializable;

/**
 * A contact's name and number, read from the contacts provider and passed back from the file
 * chooser in the "CONTACT_MODEL" extra.
 */
public class UContact implements Serializable {
    private String displayName;
    private String phoneNumber;

    public UContact() {
    }

    /**
     * Both values are stored as read; neither is checked nor formatted here.
     */
    public UContact(String displayName, String phoneNumber) {
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
