/*
 * Mutable holder for one transfer's details, filled through its setters. ReceivedSentFragment
 * wraps each item in a row, finds that row by payloadID when progress and completion broadcasts
 * arrive, and picks the icon, direction label and history type from sent and drawable.
 */
package com.bribezo.shareme.util;

import android.graphics.drawable.Drawable;

import com.bribezo.shareme.activities.model.FileType;

/**
 * One row of the transfer list, for a file being sent (sent = true) or received.
 */
public class ReceivedItem {
    /**
     * Matched against the PAYLOAD_ID of each broadcast; a folder row starts under a placeholder id
     * that updateFolderPayloadID replaces with the zip payload's id.
     */
    private long payloadID;
    private String fileName;
    private FileType fileType;
    /**
     * Size in bytes; the progress percent falls back to it until a broadcast gives a total, and
     * the history stores it as text.
     */
    private long fileSize;
    private boolean sent;
    private String sender;
    private String receiver;
    private Drawable drawable;

    public long getPayloadID() {
        return payloadID;
    }

    public void setPayloadID(long payloadID) {
        this.payloadID = payloadID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * The app icon for an outgoing app; null for everything else.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
