package com.bribezo.shareme.activities.model;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Names of the storage roots shown in the files tab, and the lookup of the device's storages.
 */
public class StorageManager {

    // Group names; FilesFragment also uses them as the groups' fake paths and as query selectors,
    // so they must differ from each other and from any real path.
    public static final String APK_FILES = "APK Files";
    public static final String ARCHIVES = "Archives";
    public static final String LARGE_FILES = "Large Files";

    public static final String INTERNAL_STORAGE_NAME = "Internal Storage";
    public static final String EXT_STORAGE_NAME = "SD Card";
    public static final String DOCUMENTS = "Documents";
    public static final String DOWNLOADS = "Downloads";
    public static final String PICTURES = "Pictures";

    /**
     * The internal shared storage (type 1), then each mounted removable volume (type 2), named
     * "SD Card", "SD Card 2" and so on.
     */
    public static ArrayList<Storage> getStorages(Context context) {
        ArrayList<Storage> storages = new ArrayList<>();
        // Always added first, so index 0 is always the internal storage.
        storages.add(new Storage(Environment.getExternalStorageDirectory().getPath(), INTERNAL_STORAGE_NAME, 1));
        String[] external = getExternalStorageDirectories(context);
        for (int i = 0; i < external.length; i++) {
            // Only the first card has no number: i 0 gives "SD Card", i 1 gives "SD Card 2".
            storages.add(new Storage(external[i], EXT_STORAGE_NAME + (i == 0 ? "" : " " + (i + 1)), 2));
        }
        return storages;
    }

    /**
     * Root paths of the mounted removable volumes. Each is found from the app's own folder on it,
     * for example "/storage/1A2B-3C4D/Android/data/<package>/files" gives "/storage/1A2B-3C4D".
     */
    public static String[] getExternalStorageDirectories(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        // The primary shared volume is usually not removable, so it is skipped here and shows up
        // only as the internal entry.
        for (File dir : context.getExternalFilesDirs(null)) {
            // Entries are null for volumes that are not mounted.
            if (dir == null || !Environment.isExternalStorageRemovable(dir)) {
                continue;
            }
            String path = dir.getAbsolutePath();
            // If the marker is missing (-1) or at the very start (0), the whole path is kept
            // unchanged.
            int index = path.indexOf("/Android/data");
            paths.add(index > 0 ? path.substring(0, index) : path);
        }
        return paths.toArray(new String[0]);
    }
}
