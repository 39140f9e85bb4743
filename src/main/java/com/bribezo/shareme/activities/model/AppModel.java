package com.bribezo.shareme.activities.model;

import java.io.Serializable;

/**
 * A selected app, passed back from the file chooser in the "APP_MODEL" extra.
 */
public class AppModel implements Serializable {
    /**
     * Every field must stay serializable for the model to pass through an Intent extra.
     */
    private String appName;
    private String packageName;
    private long appSize;

    public AppModel(String appName, String packageName, long appSize) {
        this.appName = appName;
        this.packageName = packageName;
        this.appSize = appSize;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getAppSize() {
        return appSize;
    }
}
