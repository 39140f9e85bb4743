package com.bribezo.shareme.activities.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that can be sent: every app the user installed, and the system apps that have a
 * launcher entry.
 */
public class SystemAppsManager {
    private Context mContext;

    public SystemAppsManager(Context context) {
        mContext = context;
    }

    /**
     * Apps in PackageManager order, each with its label, icon, APK size and type. An app counts as
     * a system app when it is part of the system image, updated or not.
     */
    public List<AppObject> getInstalledPackages() {
        PackageManager pm = mContext.getPackageManager();
        List<AppObject> appObjects = new ArrayList<>();
        // Flags 0 asks for no extra metadata; each entry is still one installed package.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // System services without a launcher entry are not something a user would send.
            if (system && pm.getLaunchIntentForPackage(info.packageName) == null) {
                continue;
            }
            // The size counts only the file at sourceDir, in bytes; a null sourceDir gives 0, as
            // does a file that cannot be read.
            appObjects.add(new AppObject(
                    info.loadLabel(pm).toString(),
                    info.packageName,
                    info.loadIcon(pm),
                    info.sourceDir != null ? new File(info.sourceDir).length() : 0,
                    system ? AppType.SYSTEM_APP : AppType.INSTALLED_APP));
        }
        return appObjects;
    }
}
