package com.bribezo.shareme.activities.model;

/**
 * A MediaStore folder that holds photos: its id, path, name, the last file seen in it and how
 * many files it has.
 */
public class PhotoFolder {
    private String folderID;
    private String path;
    private String folderName;
    private String firstPic;
    /**
     * Starts at 0 and only grows through addpics. Nothing resets it.
     */
    private int numberOfPics = 0;

    public PhotoFolder() {
    }

    public String getFolderID() {
        return folderID;
    }

    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    /**
     * Counts one more file in this folder.
     */
    public void addpics() {
        // Not synchronized, so counting from two threads can lose increments.
        this.numberOfPics++;
    }
}
