package com.bribezo.shareme.activities.listeners;

import com.bribezo.shareme.activities.model.FilesModel;

public interface FileZipListener {

    /**
     * Called after zipping with the source folder, the zip's path (null if zipping failed), and the
     * endpoint id and payload id that were given to FolderZipAsync.
     */
    void onZipComplete(FilesModel filesModel, String zipPath, String endpointId,long payloadId);

};
