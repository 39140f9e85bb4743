/*
 * Fixed snapshot of one chosen video, set only through its constructor. Only the name and path can
 * be read back; every field is a String, so the whole object can be serialized into the extra.
 */
package com.bribezo.shareme.activities.model;

import java.io.Serializable;

/**
 * A selected video, passed back from the file chooser in the "VIDEO_MODEL" extra.
 */
public class VideoModel implements Serializable {
    private String videoName;
    private String videoPath;
    private String videoSize;
    /**
     * Kept as text rather than a Uri so that the object stays serializable.
     */
    private String imageUri;
    private String dateadded;

    public VideoModel(String videoName, String videoPath, String videoSize, String imageUri, String dateadded) {
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.videoSize = videoSize;
        this.imageUri = imageUri;
        this.dateadded = dateadded;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
