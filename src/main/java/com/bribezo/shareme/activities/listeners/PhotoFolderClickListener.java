/*
 * Callback carrying the name and path of a clicked photo folder.
 */
package com.bribezo.shareme.activities.listeners;

public interface PhotoFolderClickListener {
    void photoFolderClicked(String folder_name, String folder_path);

}
