/*
 * Mutable holder describing one file: its name, size, payload id, FileType and an app package.
 * Getters and setters do no checks, and fields stay null or 0 until set. Four fields are
 * package-private, so code in this package can bypass the setters.
 */
package com.bribezo.shareme.util;

import com.bribezo.shareme.activities.model.FileType;

public class FileInfoPayload {
    String fileName;
    long FileSize;
    long payloadID;
    FileType fileType;
    private String appPackage;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        this.FileSize = fileSize;
    }

    public long getPayloadID() {
        return payloadID;
    }

    public void setPayloadID(long payloadID) {
        this.payloadID = payloadID;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
