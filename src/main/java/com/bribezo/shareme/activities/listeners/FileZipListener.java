package com.bribezo.shareme.activities.listeners;

import com.bribezo.shareme.activities.model.FilesModel;

public interface FileZipListener {

    /**
     * Called after zipping with the source, the output location and name, and a size.
     */
    void onZipComplete(FilesModel filesModel, String destPath, String fileName,long apksize);

};
