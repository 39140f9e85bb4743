package com.bribezo.shareme.activities.model;

/**
 * Posted on the EventBus when the selection in a chooser tab changes, so the tab badge can show
 * the new count.
 */
public class FileChooserEvent {
    private FileType fileType;
    private int selectedFileCount;
    private int totalSelected;

    public FileChooserEvent(FileType fileType, int selectedFileCount, int totalSelected) {
        this.fileType = fileType;
        this.selectedFileCount = selectedFileCount;
        this.totalSelected = totalSelected;
    }

    public FileType getFileType() {
        return fileType;
    }

    /**
     * The count for the tab of getFileType().
     */
    public int getSelectedFileCount() {
        return selectedFileCount;
    }
}
