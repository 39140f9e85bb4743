/*
 * Callbacks for choosing a file, checking a folder, or choosing a storage entry.
 */
package com.bribezo.shareme.activities.listeners;

import com.bribezo.shareme.activities.model.Storage;

import java.io.File;

public interface FileSelectListener {

	void OnFileSelected(File file);
	void OnFolderChecked(File file);
	void OnStorageSelected(Storage storage);
}
