/*
 * Mutable holder for one video's folder id, name, path, size and add time, all kept as strings. It
 * starts empty and is filled only through its setters, which do no checks, so each getter returns
 * null until its setter has run.
 */
package com.bribezo.shareme.activities.model;

/**
 * One video row from MediaStore. dateadded is DATE_ADDED in seconds, kept as text.
 */
public class VideoObject {
    /**
     * Text, like the other fields, so grouping videos by folder compares strings.
     */
    private String folderID;
    private String videoName;
    private String videoPath;
    private String videoSize;
    private String dateadded;

    public VideoObject() {
    }

    public String getFolderID() {
        return folderID;
    }

    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Size is text here; comparing or summing sizes needs parsing first.
     */
    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getDateadded() {
        return dateadded;
    }

    public void setDateadded(String dateadded) {
        this.dateadded = dateadded;
    }
}
