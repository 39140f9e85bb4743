/*
 * Keeps the transfer history in one SQLite table. Rows are added with insertDbFile, listed newest
 * first with getAllHistory and removed by id with deleteDbFile. Each call opens the database
 * through the helper, which creates the table on first use and rebuilds it on a version change.
 */
package com.bribezo.shareme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer history: one row per file sent or received.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "shareme_history.db";
    /**
     * Raising this runs onUpgrade on existing installs, which drops the table and all its rows.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_HISTORY = "history";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_FILE_NAME = "file_name";
    private static final String COLUMN_FILE_PATH = "file_path";
    private static final String COLUMN_TRANS_TYPE = "trans_type";
    private static final String COLUMN_FILE_SIZE = "file_size";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but the id is TEXT, so the size is stored and read back as a string.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_FILE_NAME + " TEXT, "
                + COLUMN_FILE_PATH + " TEXT, "
                + COLUMN_TRANS_TYPE + " TEXT, "
                + COLUMN_FILE_SIZE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table loses every row; the history is not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    /**
     * Records a finished transfer. transType is "SENT" or "RECEIVED"; the size is the byte count as
     * text. Returns the new row's id, or -1 if it could not be written.
     */
    public long insertDbFile(String fileName, String filePath, String transType, String fileSize) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILE_NAME, fileName);
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_TRANS_TYPE, transType);
        values.put(COLUMN_FILE_SIZE, fileSize);
        // insert returns the new AUTOINCREMENT id on success or -1 on failure, without throwing.
        return getWritableDatabase().insert(TABLE_HISTORY, null, values);
    }

    /**
     * Every history row, newest first.
     */
    public List<DbFile> getAllHistory() {
        List<DbFile> files = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_HISTORY, null, null, null, null, null,
                COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                files.add(new DbFile(
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_PATH)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TRANS_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_SIZE))));
            }
        }
        return files;
    }

    public void deleteDbFile(int id) {
        // The id is bound as an argument, for example 7 becomes "id = ?" with "7". An id with no
        // row deletes nothing.
        getWritableDatabase().delete(TABLE_HISTORY, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }
}
