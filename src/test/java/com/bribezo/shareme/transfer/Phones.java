package com.bribezo.shareme.transfer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.ReceiverActivity;
import com.bribezo.shareme.SendActivity;
import com.bribezo.shareme.activities.model.FilesModel;
import com.bribezo.shareme.util.ShareMePrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Common steps of the transfer tests: each Activity is one phone on the Nearby stand-in's medium,
 * and every callback arrives through the paused main looper.
 */
final class Phones {

    private Phones() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Also waits for work on background threads, such as zipping a folder. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give background threads about five seconds. Idling alone does not
        // wait for them, so the sleep lets them post their results to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a result posted in the last round
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void saveName(String name) {
        new ShareMePrefs(app()).putString(ShareMePrefs.Key.USER_NAME, name);
    }

    /** A receiving phone whose user has saved a name: it advertises at once. */
    static ReceiverActivity receiver(String name) {
        saveName(name);
        return Robolectric.buildActivity(ReceiverActivity.class).setup().get();
    }

    /** A sending phone whose user has saved a name: it discovers at once. */
    static SendActivity sender(String name) {
        saveName(name);
        return Robolectric.buildActivity(SendActivity.class).setup().get();
    }

    static void click(View view) {
        // performClick runs the listener even on a disabled view, so this stops a test from
        // pressing what a user could not.
        assertTrue("clicked a disabled view", view.isEnabled());
        view.performClick();
        // Runs whatever the click posted before the test looks at the screen.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, String tag) {
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }

    /** Lays the list out as a screen would and returns its item views. */
    static List<View> items(RecyclerView list) {
        // A list that is not on a window makes no item views until it is measured and laid out.
        // The list is 1080 px wide and may grow to 5000 px tall, so rows below 5000 px are not
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            items.add(list.getChildAt(i));
        }
        return items;
    }

    /** Taps the first phone in a device list. */
    static void pickFirstDevice(RecyclerView devices) {
        List<View> items = items(devices);
        assertTrue("no device listed", !items.isEmpty());
        click(items.get(0).findViewById(R.id.item_wrapper));
    }

    /**
     * The sender's bottom sheet slides up when a scan has found a phone, and only then lists it.
     */
    static void pickFromSheet(SendActivity send) {
        // One second is enough for discovery to find the phone and for the sheet to list it.
        idleFor(1000);
        pickFirstDevice(send.findViewById(R.id.device_recycler));
    }

    /**
     * The sender picks the receiver in its bottom sheet and the receiver accepts; the connection ID
     * is made after two 100 ms delays.
     */
    static void connect(SendActivity send, ReceiverActivity receive) {
        pickFromSheet(send);
        // The receiver's "mydialog" request exists only after the connection ID has been made.
        idleFor(300);
        click(fragment(receive, "mydialog").requireView().findViewById(R.id.accept_button));
    }

    /** Each transfer row as "name|Sent or Received|status". */
    static List<String> rows(FragmentActivity activity) {
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<String> rows = new ArrayList<>();
        for (View item : items(list.requireView().findViewById(R.id.transfer_list))) {
            rows.add(text(item, R.id.transfer_name) + "|" + text(item, R.id.transfer_direction)
                    + "|" + text(item, R.id.transfer_status));
        }
        return rows;
    }

    /** A file of random bytes in a fresh folder of the test's own. */
    static File file(String name, int size) throws IOException {
        // Each call gets its own folder, so tests can reuse names without clashing.
        File dir = Files.createTempDirectory("source").toFile();
        File file = new File(dir, name);
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeatable for each size, and files of different
        // sizes get different bytes.
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Where the receiving phone keeps what arrives. */
    static File received(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "ShareMe"), name);
    }

    /**
     * Answers the file chooser that the activity opened, as FileChooseActivity does, with the given
     * files and folders.
     */
    static void choose(Activity activity, File... picked) {
        ArrayList<FilesModel> files = new ArrayList<>();
        for (File file : picked) {
            files.add(new FilesModel(file.getName(), file.getAbsolutePath(), "", file.length(), file.isDirectory()));
        }
        Intent result = new Intent().putExtra("FILE_MODEL", files);
        // This throws if the activity started nothing for a result. It also takes that request, so
        // the next choose answers the next one.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }
}
