package com.bribezo.shareme.fileutils;

/**
 * A picture shown by PhotosAdapter, known by its file path.
 */
public class pictureFacer {
    /**
     * Null until setPicturePath is called; the constructor sets nothing.
     */
    private String picturePath;

    public pictureFacer() {
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
