package com.bribezo.shareme.model;

import static org.junit.Assert.assertEquals;

import com.bribezo.shareme.db.DatabaseHelper;
import com.bribezo.shareme.db.DbFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The transfer history as the transfer list writes it and the Recent tab reads and prunes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void historyIsNewestFirstAndRowsDeleteById() {
        // The count of 3 below needs the history to start empty in this test.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Kept to check that the oldest row comes back last with the id its insert returned.
        long first = helper.insertDbFile("a.jpg", "file:///sdcard/DCIM/a.jpg", "SENT", "1024");
        // The size is stored as a string.
        helper.insertDbFile("it's; DROP TABLE history.txt", "/sdcard/Download/ShareMe/x.txt", "RECEIVED", "7");
        helper.insertDbFile("c.apk", "/data/app/c.apk", "SENT", "99");

        List<DbFile> history = helper.getAllHistory();
        assertEquals(3, history.size());
        // The last row inserted comes out first.
        assertEquals("c.apk", history.get(0).getFileName());
        // Values go in as parameters, so quotes and semicolons are stored as they are.
        DbFile received = history.get(1);
        assertEquals("it's; DROP TABLE history.txt", received.getFileName());
        assertEquals("/sdcard/Download/ShareMe/x.txt", received.getFilePath());
        assertEquals("RECEIVED", received.getTransType());
        assertEquals("7", received.getFileSize());
        assertEquals(first, history.get(2).getId());

        // Deleting the middle row leaves the other two in the same order.
        helper.deleteDbFile(received.getId());
        history = helper.getAllHistory();
        assertEquals(2, history.size());
        assertEquals("c.apk", history.get(0).getFileName());
        assertEquals("a.jpg", history.get(1).getFileName());
        // A fresh helper on the same file sees the same rows.
        assertEquals(2, new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllHistory().size());
    }
}
