package com.bribezo.shareme.activities.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Looks up app icons and APK files through PackageManager.
 */
public class AppsManager {
    /**
     * Only used to reach the PackageManager.
     */
    private Context mContext;

    public AppsManager(Context context) {
        mContext = context;
    }

    /**
     * The icon of an installed package, or the system's default app icon when the package is not
     * installed.
     */
    public Drawable getAppIconByPackageName(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /**
     * The icon stored in an APK file, or the default app icon when the file cannot be read as an
     * APK.
     */
    public Drawable getAppIconFromApkPath(String apkPath) {
        PackageManager pm = mContext.getPackageManager();
        // Flags 0 read only the basic package info. The result is null when the file is missing or
        // is not a valid APK.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return pm.getDefaultActivityIcon();
        }
        // Without these the icon would be looked up among installed packages instead of in the
        // file.
        ApplicationInfo info = packageInfo.applicationInfo;
        info.sourceDir = apkPath;
        info.publicSourceDir = apkPath;
        return info.loadIcon(pm);
    }

    /**
     * Path of the APK file of an installed package, which is what gets sent for an app; null when
     * the package is not installed.
     */
    public String getApkPath(String packageName) {
        try {
            // Flags 0 are enough, since only sourceDir is read.
            return mContext.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
