package com.bribezo.shareme.db;

/**
 * One row of the transfer history. transType is "SENT" or "RECEIVED" and the size is kept as text.
 * The checked flag is only the Recent tab's selection and is not stored.
 */
public class DbFile {
    /**
     * The history row's id, passed in by whoever builds the row; this class never changes it.
     */
    private int id;
    private String fileName;
    private String filePath;
    private String transType;
    private String fileSize;
    private boolean checked;

    /**
     * checked is not a parameter, so every row starts unticked, including one rebuilt from the
     * history.
     */
    public DbFile(int id, String fileName, String filePath, String transType, String fileSize) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.transType = transType;
        this.fileSize = fileSize;
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTransType() {
        return transType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
