/*
 * Runs a sending and a receiving screen side by side in one Robolectric process, using the Phones
 * helpers to save a user name, build each activity, move the paused main looper on, tap views and
 * answer the file chooser. Each test follows one flow: first name entry, a request that is
 * declined, a phone that has gone, a missing Bluetooth adapter, transfers both ways,
 * disconnecting, and direct share from another app's Intent. Results are read from visible text,
 * the transfer rows, received file bytes, the history table, toasts and whether an activity is
 * finishing. Build order matters, because each activity reads the name that was saved last before
 * it was built.
 */
package com.bribezo.shareme.transfer;

import static com.bribezo.shareme.transfer.Phones.app;
import static com.bribezo.shareme.transfer.Phones.choose;
import static com.bribezo.shareme.transfer.Phones.click;
import static com.bribezo.shareme.transfer.Phones.connect;
import static com.bribezo.shareme.transfer.Phones.file;
import static com.bribezo.shareme.transfer.Phones.fragment;
import static com.bribezo.shareme.transfer.Phones.idle;
import static com.bribezo.shareme.transfer.Phones.idleFor;
import static com.bribezo.shareme.transfer.Phones.idleUntil;
import static com.bribezo.shareme.transfer.Phones.items;
import static com.bribezo.shareme.transfer.Phones.pickFirstDevice;
import static com.bribezo.shareme.transfer.Phones.pickFromSheet;
import static com.bribezo.shareme.transfer.Phones.received;
import static com.bribezo.shareme.transfer.Phones.receiver;
import static com.bribezo.shareme.transfer.Phones.rows;
import static com.bribezo.shareme.transfer.Phones.saveName;
import static com.bribezo.shareme.transfer.Phones.sender;
import static com.bribezo.shareme.transfer.Phones.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bribezo.shareme.DirectShareActivity;
import com.bribezo.shareme.R;
import com.bribezo.shareme.ReceiverActivity;
import com.bribezo.shareme.SendActivity;
import com.bribezo.shareme.activities.model.Filehandler;
import com.bribezo.shareme.db.DatabaseHelper;
import com.bribezo.shareme.db.DbFile;
import com.bribezo.shareme.fragments.DirectShareDialogFragment;
import com.bribezo.shareme.fragments.UserNameFragment;
import com.bribezo.shareme.util.NearByConnectionHandler;
import com.bribezo.shareme.util.ShareMePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection and transfer jobs, each with a sending and a receiving phone in one process over
 * the Nearby stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferFlowsTest {

    @Test
    public void firstNameEntryRefusesOneLetterThenSavesAndShowsTheName() {
        // No name is saved first, so the activity opens on the name entry fragment that the next
        // lines check for.
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // Runs whatever is still queued on the paused main looper, so the container holds its
        // fragment before it is looked up.
        idle();
        Fragment nameFragment = send.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(nameFragment instanceof UserNameFragment);
        EditText input = nameFragment.requireView().findViewById(R.id.name_input);
        View save = nameFragment.requireView().findViewById(R.id.save_name);

        // A one-letter name gets the too-short error on the input, stores nothing and leaves the
        // same fragment in place.
        input.setText("A");
        click(save);
        assertEquals(app().getString(R.string.user_name_too_short), input.getError().toString());
        assertNull(new ShareMePrefs(app()).getString(ShareMePrefs.Key.USER_NAME));
        assertSame(nameFragment, send.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // The surrounding spaces are trimmed before saving, and a valid name removes the fragment
        // from the container.
        input.setText(" Ann ");
        click(save);
        assertEquals("Ann", new ShareMePrefs(app()).getString(ShareMePrefs.Key.USER_NAME));
        assertEquals("Ann", text(send, R.id.user_name));
        assertEquals(app().getString(R.string.sender_warning_message), text(send, R.id.warning_message));
        assertNull(send.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void requestShowsSenderAndIdAndDeclineRejectsIt() {
        SendActivity send = sender("Sam");
        ReceiverActivity receive = receiver("Rita");
        pickFromSheet(send);
        View senderDialog = fragment(send, "connectiondialog").requireView();
        assertEquals("Sam", text(senderDialog, R.id.sender_user_name));
        assertEquals("Rita", text(senderDialog, R.id.receiver_device_name));
        // The 300 ms cover the two 100 ms delays that come before the sender's dialog shows a
        // connection ID.
        idleFor(300);
        String idLine = text(senderDialog, R.id.connection_id);
        // The ID is six digits, and the receiver's request must show exactly the same line.
        assertTrue(idLine, idLine.matches("Connection ID : \\d{6}"));

        View request = fragment(receive, "mydialog").requireView();
        assertEquals("Sam Wants To Connect", text(request, R.id.dialog_title));
        assertEquals(idLine, text(request, R.id.connection_message));

        // Declining shows the receiver's name in a toast on the sender, finishes the sender and
        // removes the receiver's dialog.
        click(request.findViewById(R.id.decline_button));
        assertTrue(ShadowToast.showedToast("Rita Declined the connection request"));
        assertTrue(send.isFinishing());
        assertNull(receive.getSupportFragmentManager().findFragmentByTag("mydialog"));
    }

    @Test
    public void pickingAPhoneThatHasLeftEndsTheWaitAndANamelessPhoneIsListed() {
        SendActivity send = sender("Sam");
        // Another phone advertises under an empty name.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity hosts a handler that advertises under an empty name, with no receiving
        // screen behind it.
        NearByConnectionHandler otherReceiver = new NearByConnectionHandler(other, "", null);
        otherReceiver.startReceive();
        // One second lets the sender's sheet slide up and list the phone, as pickFromSheet does.
        idleFor(1000);
        List<View> listed = items(send.findViewById(R.id.device_recycler));
        // A phone with an empty name is still listed, with blank text in its name view.
        assertEquals("", text(listed.get(0), R.id.device_name));

        // It leaves as Sam picks it, so the request fails at once.
        otherReceiver.stopAdvertize();
        click(listed.get(0).findViewById(R.id.item_wrapper));
        // The 300 ms pass the request delays; the failed request ends in a toast and the sender
        // finishing.
        idleFor(300);
        assertTrue(ShadowToast.showedToast("Failed To Connect To Receiver"));
        assertTrue(send.isFinishing());
    }

    @Test
    public void receiverAsksAgainForAOneLetterNameAndClosesWithoutBluetooth() {
        saveName("A");
        // A one-letter saved name makes the receiver ask for a name again, and Bluetooth is
        // reported as unsupported.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<ReceiverActivity> controller = Robolectric.buildActivity(ReceiverActivity.class).setup();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof UserNameFragment);
        // This test has no assertion after this line: it passes as long as pause, stop and destroy
        // run without an exception.
        controller.pause().stop().destroy();
    }

    @Test
    public void sendConnectsWithOneIdAndFilesArriveWithRowsAndHistory() throws Exception {
        // The receiver is built first here, while the other tests build the sender first, so both
        // orders are covered.
        ReceiverActivity receive = receiver("Rita");
        SendActivity send = sender("Sam");
        connect(send, receive);
        // Both sides show the same six-digit ID line, and each names the other phone in its
        // connection state.
        String idLine = text(send, R.id.connection_substate);
        assertTrue(idLine, idLine.matches("Connection ID : \\d{6}"));
        assertEquals(idLine, text(receive, R.id.connection_substate));
        assertEquals("Connected To : Rita", text(send, R.id.connection_state));
        assertEquals("Connected To : Sam", text(receive, R.id.connection_state));

        // Two pieces of the medium for the first; the space is percent-encoded in the sent Uri.
        File notes = file("holiday notes.txt", 100_000);
        File small = file("b.bin", 10);
        // No tap comes first: choose answers the chooser request that the sender started by itself
        // once it was connected.
        choose(send, notes, small);

        // Rows keep the order in which files were chosen, and each copy under the receiving folder
        // must match its source byte for byte.
        assertEquals(Arrays.asList("holiday notes.txt|Sent|Done", "b.bin|Sent|Done"), rows(send));
        assertEquals(Arrays.asList("holiday notes.txt|Received|Done", "b.bin|Received|Done"), rows(receive));
        assertArrayEquals(Files.readAllBytes(notes.toPath()), Files.readAllBytes(received("holiday notes.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(received("b.bin").toPath()));

        // Both phones share this process's history table.
        Map<String, String> history = new HashMap<>();
        // Keys pair the transfer type with the name, so the order of the rows does not matter;
        // sent rows keep the source path, received rows the path in the receiving folder.
        for (DbFile row : new DatabaseHelper(app()).getAllHistory()) {
            history.put(row.getTransType() + " " + row.getFileName(), row.getFilePath() + " " + row.getFileSize());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("SENT holiday notes.txt", notes.getAbsolutePath() + " 100000");
        expected.put("SENT b.bin", small.getAbsolutePath() + " 10");
        expected.put("RECEIVED holiday notes.txt", received("holiday notes.txt").getAbsolutePath() + " 100000");
        expected.put("RECEIVED b.bin", received("b.bin").getAbsolutePath() + " 10");
        assertEquals(expected, history);
    }

    @Test
    public void receiverSendsAFolderBack() throws Exception {
        SendActivity send = sender("Sam");
        ReceiverActivity receive = receiver("Rita");
        connect(send, receive);
        // One file goes from the sender first, so the two lists later show two rows each, in
        // order.
        choose(send, file("first.txt", 5));

        // Trip sits in a fresh temp folder and holds day1/photo.jpg with three bytes.
        File folder = Files.createTempDirectory("source").resolve("Trip").toFile();
        File photo = new File(folder, "day1/photo.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Unlike the sender, the receiver opens its chooser only after a tap on its send button.
        click(receive.findViewById(R.id.send_files));
        choose(receive, folder);
        // The folder is zipped on a background thread, so this polls up to 500 times at 10 ms
        // intervals, about five seconds in all, until the sender lists Trip as received.
        idleUntil(() -> rows(send).contains("Trip|Received|Done"));

        assertEquals(Arrays.asList("first.txt|Received|Done", "Trip|Sent|Done"), rows(receive));
        assertEquals(Arrays.asList("first.txt|Sent|Done", "Trip|Received|Done"), rows(send));
        // The inner folder path is kept, so the photo lands under Trip/day1 on the other side.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(received("Trip/day1/photo.jpg").toPath()));
    }

    @Test
    public void disconnectAfterConfirmingEndsBothSidesAndEmptiesTempDir() throws Exception {
        SendActivity send = sender("Sam");
        ReceiverActivity receive = receiver("Rita");
        connect(send, receive);
        // A leftover file in the temp folder; after disconnecting, the whole folder must be gone,
        // not just this file.
        File temp = new File(Filehandler.TEMP_DIR, "left.zip");
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), new byte[]{1});

        // Back does not leave the screen straight away; it brings up the confirm dialog, which
        // idle() then shows.
        send.onBackPressed();
        idle();
        click(fragment(send, "disconnectDialogFragment").requireView().findViewById(R.id.accept_button));

        // After confirming, both sides show Disconnected, the receiver says the sender has left,
        // the sender's send button is disabled and the sender stays open.
        assertEquals("Disconnected", text(send, R.id.connection_state));
        assertEquals("Disconnected", text(receive, R.id.connection_state));
        assertEquals("Sender device is disconnected", text(receive, R.id.connection_substate));
        assertFalse(send.findViewById(R.id.send_files).isEnabled());
        assertFalse(send.isFinishing());
        assertFalse(new File(Filehandler.TEMP_DIR).exists());
    }

    /**
     * Plays the phone's media store: each image Uri has a row with its file path. Any other Uri is
     * answered like an app's provider that has no file path column.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Filled by the test before the share Intent is built; each key is a content Uri, each
         * value the path of a real file.
         */
        static final Map<Uri, String> PATHS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A known Uri gets a DATA column with one row holding its path; any other Uri gets
            // only a DISPLAY_NAME column and no rows, so no path can be read from it.
            MatrixCursor cursor = new MatrixCursor(new String[]{PATHS.containsKey(uri)
                    ? MediaStore.Images.Media.DATA : MediaStore.Images.Media.DISPLAY_NAME});
            if (PATHS.containsKey(uri)) {
                cursor.addRow(new Object[]{PATHS.get(uri)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the same image type, whether or not it has a path.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting, deleting and updating change nothing here; only query has an effect.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void directShareSendsTwoImagesAndTheBarFillsOnlyAsTheyArrive() throws Exception {
        ReceiverActivity receive = receiver("Rita");
        File one = file("one.jpg", 100_000);
        File two = file("two.jpg", 300_000);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ArrayList<Uri> uris = new ArrayList<>();
        for (File image : new File[]{one, two}) {
            // The Uris end in 0 and 1, taken from the list size at the moment each one is added.
            Uri uri = Uri.parse("content://media/external/images/media/" + uris.size());
            MediaProvider.PATHS.put(uri, image.getAbsolutePath());
            uris.add(uri);
        }
        // An image from an app whose provider gives no path is left out.
        uris.add(Uri.parse("content://media/external/images/media/other"));
        // Saved after the receiver was built, so the receiver keeps Rita while the share screen
        // reads Dana.
        saveName("Dana");
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The Intent carries three Uris, of which only the two with paths can be sent.
        ActivityController<DirectShareActivity> controller = Robolectric.buildActivity(DirectShareActivity.class, share).setup();
        DirectShareActivity direct = controller.get();
        // One second lets the scan find Rita before the sheet is read.
        idleFor(1000);
        View sheet = fragment(direct, "direct_share_dialog_fragment").requireView();
        assertEquals("Dana", text(sheet, R.id.userName));
        pickFirstDevice(sheet.findViewById(R.id.recyclerview));
        // Until the receiver accepts, the sheet shows Connecting, and after that it shows
        // Connected.
        assertEquals("Connecting To : Rita", text(sheet, R.id.sender_warning));
        click(fragment(receive, "mydialog").requireView().findViewById(R.id.accept_button));
        assertEquals("Connected To : Rita", text(sheet, R.id.sender_warning));

        // REC_BYTE is a running count per payload: the bar must not be full before a photo is across.
        ProgressBar bar = sheet.findViewById(R.id.progress_transfer);
        // Runs one main looper task at a time, at most 5000, so the bar can be checked between
        // steps; while one.jpg is still missing, the bar must stay below 100.
        for (int i = 0; i < 5000 && !(received("one.jpg").exists() && received("two.jpg").exists()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (!received("one.jpg").exists()) {
                assertTrue("bar at " + bar.getProgress(), bar.getProgress() < 100);
            }
        }
        // Drains the remaining tasks, after which the bar must read exactly 100.
        idle();
        assertEquals(100, bar.getProgress());
        assertArrayEquals(Files.readAllBytes(one.toPath()), Files.readAllBytes(received("one.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(two.toPath()), Files.readAllBytes(received("two.jpg").toPath()));
        assertEquals(Arrays.asList("one.jpg|Received|Done", "two.jpg|Received|Done"), rows(receive));

        // A tap beside the sheet closes the screen, and the sheet stops listening with it.
        click(direct.findViewById(R.id.direct_share_background));
        controller.pause().stop().destroy();
        // Nested and anonymous classes of the fragment have names that start with its own name, so
        // this check finds any of its receivers still registered after destroy.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() + " left", wrapper.getBroadcastReceiver().getClass().getName()
                    .startsWith(DirectShareDialogFragment.class.getName()));
        }
    }
}
