/*
 * Runs a whole send between two simulated phones under Robolectric: the receiver advertises, the
 * sender discovers it and connects, and then PayloadParser sends a file, a folder and two
 * contacts. Each Phone records what its PayloadHandler reports through the listener callbacks. The
 * test checks those records on both sides and the files that land in the receiver's
 * Downloads/ShareMe folder. Nothing is delivered until the main looper is idled, so every step is
 * followed by idle(). Two more sends then check that a repeated folder overwrites the earlier
 * copy, and that a blocked receive folder produces a failure toast instead of a completion.
 */
package com.bribezo.shareme.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.activities.model.FilesModel;
import com.bribezo.shareme.activities.model.Filehandler;
import com.bribezo.shareme.activities.model.PayloadParser;
import com.bribezo.shareme.activities.model.UContact;
import com.bribezo.shareme.util.ConfirmationPayload;
import com.bribezo.shareme.util.FileInfoPayload;
import com.bribezo.shareme.util.NearByConnectionCallback;
import com.bribezo.shareme.util.NearByConnectionHandler;
import com.bribezo.shareme.util.NearByEndPointCallback;
import com.bribezo.shareme.util.NearByEndPointHandler;
import com.bribezo.shareme.util.PayloadHandler;
import com.bribezo.shareme.util.UserPayloadListener;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A send as Send and Receive screens make it: PayloadParser on one phone, PayloadHandler on both,
 * joined by the app's own Nearby handlers over the Nearby stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayloadParserTest {

    /**
     * One phone: an Activity with a PayloadHandler, accepting every connection and noting what its
     * listener is told.
     */
    private static class Phone implements UserPayloadListener, NearByConnectionCallback, NearByEndPointCallback {
        /**
         * setup() drives the activity through create, start and resume, so it can serve as the
         * context for the handlers and the Nearby client.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * Passing this as the listener sends every payload callback into the lists below.
         */
        final PayloadHandler payloadHandler = new PayloadHandler(activity, this);
        final List<FileInfoPayload> sendStarted = new ArrayList<>();
        final List<FileInfoPayload> receiveStarted = new ArrayList<>();
        /**
         * Each entry is {folderId, payloadId, filesize}, in the order updateFolderPayloadID
         * receives them.
         */
        final List<long[]> folderUpdates = new ArrayList<>();
        final List<Long> completed = new ArrayList<>();
        /**
         * The other side's endpoint id: the sender sets it on discovery, and the receiver sets it
         * on a successful connection result. The test uses it to address the connection and the
         * sends.
         */
        String peer;

        @Override
        public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
            // Both phones accept with their own PayloadHandler, so incoming payloads on either
            // side go to that handler.
            Nearby.getConnectionsClient(activity).acceptConnection(endpointId, payloadHandler);
        }

        @Override
        public void onConnectionResult(String endpointId, ConnectionResolution result) {
            // Only STATUS_OK records the peer, so a failed or rejected connection leaves peer null
            // and the later assertNotNull fails.
            if (result.getStatus().getStatusCode() == ConnectionsStatusCodes.STATUS_OK) {
                peer = endpointId;
            }
        }

        @Override
        public void onConnectionEndPointFound(String endpointId, DiscoveredEndpointInfo info) {
            // A later discovery overwrites an earlier one, so the sender connects to the last
            // endpoint found.
            peer = endpointId;
        }

        @Override
        public void onFilePayloadStartReceive(FileInfoPayload fileInfoPayload) {
            receiveStarted.add(fileInfoPayload);
        }

        @Override
        public void onFilePayloadStartSend(FileInfoPayload fileInfoPayload) {
            sendStarted.add(fileInfoPayload);
        }

        @Override
        public void updateFolderPayloadID(long folderId, long payloadId, long filesize) {
            folderUpdates.add(new long[]{folderId, payloadId, filesize});
        }

        @Override
        public void payloadComplete(long payloadId) {
            completed.add(payloadId);
        }

        /**
         * The remaining callbacks do nothing, because the test checks only send and receive
         * starts, folder updates and completions.
         */
        @Override
        public void onDisconnected(String endpointId) {
        }

        @Override
        public void onConnectionEndPointLost(String s) {
        }

        @Override
        public void onBytePayloadReceived(String endpointId, Payload payload) {
        }

        @Override
        public void onConfirmationPayloadReceived(ConfirmationPayload confirmationPayload) {
        }

        @Override
        public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {
        }
    }

    /**
     * Runs every task that is now due on the main looper, which is where connection and payload
     * callbacks and AsyncTask results are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parent folders are created first because outbox, Album and Album/sub do not exist yet.
     * Files.write replaces existing content, which is what the later "A2" rewrite and the blocking
     * ShareMe file rely on.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Decodes with the same UTF-8 charset that write used, so the text compares exactly.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void fileFolderAndContactsArriveUnderTheirNames() throws IOException {
        // The folder is zipped on the calling thread; its result still comes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The receiver is built first and starts advertising before the sender begins discovery.
        Phone receiver = new Phone();
        Phone sender = new Phone();
        new NearByConnectionHandler(receiver.activity, "Rita", receiver).startReceive();
        new NearByEndPointHandler(sender.activity, sender).initDiscovery();
        // A scan finds the receiver a moment later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Connects to the endpoint the sender found during the one-second idle.
        new NearByConnectionHandler(sender.activity, "Sam", sender).ConnectToClient(sender.peer, "Sam", "123456");
        idle();
        assertNotNull(receiver.peer);

        // The source files live under the sender's private files directory.
        File outbox = new File(sender.activity.getFilesDir(), "outbox");
        File notes = write(new File(outbox, "notes.txt"), "hello");
        write(new File(outbox, "Album/a.txt"), "A");
        write(new File(outbox, "Album/sub/b.txt"), "B");
        // Album is the only entry passed with true as its last argument, and it is the one that
        // arrives as FOLDER.
        ArrayList<FilesModel> files = new ArrayList<>(Arrays.asList(
                new FilesModel("notes.txt", notes.getAbsolutePath(), "01 Jan 2024", notes.length(), false),
                new FilesModel("Album", new File(outbox, "Album").getAbsolutePath(), "01 Jan 2024", 4096, true)));
        ArrayList<UContact> contacts = new ArrayList<>(Arrays.asList(
                new UContact("Ann Lee", "+1 555 0100"), new UContact("Bob", "0200")));

        // Null and empty lists are skipped.
        new PayloadParser().SendPayloadToUser(sender.activity, null, new ArrayList<>(), null, files, contacts,
                sender.payloadHandler, sender.peer, sender);
        idle();

        // Maps each announced name to its type. The contacts file name carries a timestamp, so it
        // is captured separately for reading later.
        Map<String, FileType> received = new HashMap<>();
        String vcfName = null;
        for (FileInfoPayload info : receiver.receiveStarted) {
            received.put(info.getFileName(), info.getFileType());
            if (info.getFileType() == FileType.CONTACT) {
                vcfName = info.getFileName();
            }
        }
        // Three items arrive: the text file, the folder, and a single vcf that holds both
        // contacts.
        assertEquals(3, received.size());
        assertEquals(FileType.FILE, received.get("notes.txt"));
        // The folder travels under its bare name; the receiver adds ".zip" and unpacks it.
        assertEquals(FileType.FOLDER, received.get("Album"));
        assertTrue(vcfName, vcfName.matches("Contacts_\\d{8}_\\d{6}\\.vcf"));
        assertEquals(3, receiver.completed.size());

        File inbox = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ShareMe");
        assertEquals("hello", read(new File(inbox, "notes.txt")));
        assertEquals("A", read(new File(inbox, "Album/a.txt")));
        assertEquals("B", read(new File(inbox, "Album/sub/b.txt")));
        assertFalse(new File(inbox, "Album.zip").exists());
        String vcf = read(new File(inbox, vcfName));
        // The -1 limit keeps trailing empty pieces, so the piece count minus one equals the number
        // of "BEGIN:VCARD" markers, which is two cards.
        assertEquals(2, vcf.split("BEGIN:VCARD", -1).length - 1);
        assertTrue(vcf, vcf.contains("FN:Ann Lee\r\n") && vcf.contains("TEL:+1 555 0100\r\n")
                && vcf.contains("FN:Bob\r\n") && vcf.contains("TEL:0200\r\n"));

        // The folder's row was announced under a placeholder id, which is then linked to the
        // zip's real payload id and size.
        FileInfoPayload folderRow = null;
        // Scans the sender's own start notices and keeps the last one of type FOLDER.
        for (FileInfoPayload info : sender.sendStarted) {
            if (info.getFileType() == FileType.FOLDER) {
                folderRow = info;
            }
        }
        assertNotNull(folderRow);
        assertEquals("Album", folderRow.getFileName());
        assertEquals(3, sender.sendStarted.size());
        assertEquals(1, sender.folderUpdates.size());
        long[] update = sender.folderUpdates.get(0);
        // The update refers back to the announced row's id. Its payload id must have completed on
        // the sender, and the zip size must be positive.
        assertEquals(folderRow.getPayloadID(), update[0]);
        assertTrue(sender.completed.contains(update[1]));
        assertTrue(update[2] > 0);
        assertEquals(3, sender.completed.size());

        // The same folder sent again replaces the one received before.
        write(new File(outbox, "Album/a.txt"), "A2");
        // subList(1, 2) holds only the Album entry, copied into a new ArrayList for the call.
        new PayloadParser().SendPayloadToUser(sender.activity, null, null, null,
                new ArrayList<>(files.subList(1, 2)), null, sender.payloadHandler, sender.peer, sender);
        idle();
        // One new completion, which takes the count from 3 to 4.
        assertEquals(4, receiver.completed.size());
        assertEquals("A2", read(new File(inbox, "Album/a.txt")));

        // A file named ShareMe stands where the receive folder goes: the copy fails, and the
        // receiver is told instead of the file counting as received.
        Filehandler.deleteFolderRecursive(inbox);
        // After the inbox is deleted, a plain file written at its path stops the receiver from
        // creating the ShareMe folder.
        write(inbox, "in the way");
        new PayloadParser().SendPayloadToUser(sender.activity, null, null, null,
                new ArrayList<>(files.subList(0, 1)), null, sender.payloadHandler, sender.peer, sender);
        idle();
        // The count stays at 4 because the failed copy is not reported as complete.
        assertEquals(4, receiver.completed.size());
        assertTrue(ShadowToast.showedToast("Failed To Receive notes.txt"));
    }
}
