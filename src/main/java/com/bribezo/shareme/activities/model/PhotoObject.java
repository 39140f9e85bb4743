/*
 * Mutable holder for one image's folder id, name, path, size and add time, all kept as strings. It
 * starts empty and is filled only through its setters, which do no checks, so each getter returns
 * null until its setter has run.
 */
package com.bribezo.shareme.activities.model;

/**
 * One image row from MediaStore. dateadded is DATE_ADDED in seconds, kept as text.
 */
public class PhotoObject {
    /**
     * Kept as text like the other fields, so matching a photo to its folder is a string
     * comparison.
     */
    private String folderID;
    private String picturName;
    private String picturePath;
    private String pictureSize;
    private String dateadded;

    public PhotoObject() {
    }

    public String getFolderID() {
        return folderID;
    }

    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }

    public String getPicturName() {
        return picturName;
    }

    public void setPicturName(String picturName) {
        this.picturName = picturName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    /**
     * Size is text here, so sorting or summing sizes needs parsing first.
     */
    public String getPictureSize() {
        return pictureSize;
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }

    public String getDateadded() {
        return dateadded;
    }

    public void setDateadded(String dateadded) {
        this.dateadded = dateadded;
    }
}
