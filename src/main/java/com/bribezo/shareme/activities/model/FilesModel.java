/*
 * Serializable holder for a chosen file or folder, with name, path, date text, size and a folder
 * flag. It is filled either by the five-argument constructor or by the setters after the empty
 * one. No serialVersionUID is declared, so changing its fields changes the computed serialized
 * identity of the class.
 */
package com.bribezo.shareme.activities.model;

import java.io.Serializable;

/**
 * A selected file or folder, passed back from the file chooser in the "FILE_MODEL" extra. Folders
 * are zipped before sending.
 */
public class FilesModel implements Serializable {
    private String fileName;
    private String filePath;
    private String date;
    private long fileSize;
    /**
     * PayloadParser checks this flag, so a true value sends the path through zipping rather than
     * directly.
     */
    private boolean folder;

    public FilesModel() {
    }

    public FilesModel(String fileName, String filePath, String date, long size, boolean isFolder) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.date = date;
        this.fileSize = size;
        this.folder = isFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }
}
