package com.bribezo.shareme.activities.model;

import java.io.Serializable;

/**
 * A selected photo, passed back from the file chooser in the "PHOTO_MODEL" extra. imageUri is a
 * plain path string because android.net.Uri is not Serializable.
 */
public class PhotoModel implements Serializable {
    private String picturName;
    private String picturePath;
    private String pictureSize;
    private String imageUri;
    private String dateadded;

    /**
     * Lets a caller build an empty model and fill the fields through the setters.
     */
    public PhotoModel() {
    }

    /**
     * All five values are stored as given. Size and date stay text, so nothing here parses or
     * checks them.
     */
    public PhotoModel(String picturName, String picturePath, String pictureSize, String imageUri, String dateadded) {
        this.picturName = picturName;
        this.picturePath = picturePath;
        this.pictureSize = pictureSize;
        this.imageUri = imageUri;
        this.dateadded = dateadded;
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

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
