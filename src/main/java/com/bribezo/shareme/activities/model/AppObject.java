package com.bribezo.shareme.activities.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as listed in the apps tab. The natural order is by app name, ignoring case.
 */
public class AppObject implements Comparable<AppObject> {
    private String appName;
    private String packageName;
    private Drawable appDrawable;
    private long appSize;
    private AppType appType;

    public AppObject(String appName, String packageName, Drawable appDrawable, long appSize, AppType appType) {
        this.appName = appName;
        this.packageName = packageName;
        this.appDrawable = appDrawable;
        this.appSize = appSize;
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getAppDrawable() {
        return appDrawable;
    }

    /**
     * Size of the app's APK file in bytes.
     */
    public long getAppSize() {
        return appSize;
    }

    public AppType getAppType() {
        return appType;
    }

    /**
     * This order is not consistent with equals. Names that differ only in case compare as 0, so a
     * sorted set keeps one of them. A null appName throws.
     */
    @Override
    public int compareTo(AppObject other) {
        return appName.compareToIgnoreCase(other.appName);
    }
}
