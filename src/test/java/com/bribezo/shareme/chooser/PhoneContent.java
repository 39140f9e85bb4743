package com.bribezo.shareme.chooser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * Plays the phone's part under Robolectric, where nothing answers MediaStore or ContactsContract:
 * a provider for both authorities that keeps the rows a test adds in an in-memory database and
 * answers queries on them as the phone would (projection, selection, sort order).
 */
public class PhoneContent extends ContentProvider {

    /**
     * One database shared by every provider instance; each install() replaces it, so each call
     * starts an empty phone.
     */
    private static SQLiteDatabase db;

    /** Starts an empty phone and registers it for "media" and the contacts authority. */
    static void install() {
        // A null path makes the database in-memory, so no rows outlive the test.
        db = SQLiteDatabase.create(null);
        // Column names are MediaStore's own, so the caller's projection, selection and sort order
        // work unchanged.
        for (String table : new String[]{"images", "video", "file"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " bucket_display_name TEXT, bucket_id TEXT, _size INTEGER, date_added INTEGER, mime_type TEXT)");
        }
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
        // One provider per authority; both read the same static database at query time.
        Robolectric.buildContentProvider(PhoneContent.class).create(MediaStore.AUTHORITY);
        Robolectric.buildContentProvider(PhoneContent.class).create(ContactsContract.AUTHORITY);
    }

    /** A media file the phone has indexed: table "images" or "video", bucket = its folder, added now. */
    static void addMedia(String table, File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // Two files in the same folder get the same bucket id, so they group together.
        row.put(MediaStore.MediaColumns.BUCKET_ID, file.getParent().hashCode());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // MediaStore keeps seconds, so 1700000000123 ms is stored as 1700000000.
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        db.insert(table, null, row);
    }

    /**
     * Each call adds its own row, so the same name twice gives two contacts.
     */
    static void addContact(String name, String number) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        db.insert("phones", null, row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/external/<images|video|file>/..., content://com.android.contacts/data/phones
        String table = ContactsContract.AUTHORITY.equals(uri.getAuthority()) ? "phones" : uri.getPathSegments().get(1);
        if (selectionArgs != null) {
            // A MIME type the host does not know arrives as null; it matches no row.
            for (int i = 0; i < selectionArgs.length; i++) {
                // Binding a null argument throws; "" equals no stored MIME type. This rewrites the
                // caller's array in place.
                if (selectionArgs[i] == null) selectionArgs[i] = "";
            }
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows come only from addMedia and addContact.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
