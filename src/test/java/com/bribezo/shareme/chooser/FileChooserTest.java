/*
 * Drives FileChooseActivity under Robolectric against seeded phone content. Each test resets the
 * shared media cache and makes AsyncTasks run in place, writes real files under external storage,
 * adds media and contacts through PhoneContent and history rows through DatabaseHelper, runs
 * DataLoader where the media tabs need lists, then opens the activity. The helpers find each tab's
 * RecyclerView through its fragment, tap rows by their FlexibleAdapter item, and read the tab
 * labels and the total badge; every action is followed by draining the main looper so its effects
 * are visible to the next assertion.
 */
package com.bribezo.shareme.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.FileChooseActivity;
import com.bribezo.shareme.activities.common.DataLoader;
import com.bribezo.shareme.activities.fragments.AppsFragment;
import com.bribezo.shareme.activities.fragments.ContactFragment;
import com.bribezo.shareme.activities.fragments.FilesFragment;
import com.bribezo.shareme.activities.fragments.PhotosFragment;
import com.bribezo.shareme.activities.fragments.RecentFragment;
import com.bribezo.shareme.activities.fragments.VideosFragment;
import com.bribezo.shareme.activities.model.AppModel;
import com.bribezo.shareme.activities.model.DatabaseService;
import com.bribezo.shareme.activities.model.FilesModel;
import com.bribezo.shareme.activities.model.OVideo;
import com.bribezo.shareme.activities.model.Photo;
import com.bribezo.shareme.activities.model.PhotoModel;
import com.bribezo.shareme.activities.model.UContact;
import com.bribezo.shareme.activities.model.UserContact;
import com.bribezo.shareme.activities.model.VideoModel;
import com.bribezo.shareme.activities.views.AppItem;
import com.bribezo.shareme.activities.views.ExpandableHeaderItem;
import com.bribezo.shareme.activities.views.ExpandableVideoHeaderItem;
import com.bribezo.shareme.db.DatabaseHelper;
import com.bribezo.shareme.db.DbFile;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The file chooser as Send and Receive open it: six tabs over the phone's apps, files, media,
 * contacts and transfer history, whose ticks come back in the result intent.
 */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    private Application app;
    /**
     * Root under which file writes the seeded files, so every path given in a test is relative to
     * it.
     */
    private File storage;
    /**
     * Kept so tearDown can take the activity through destroy; stays null in a test that never
     * opens it.
     */
    private ActivityController<FileChooseActivity> controller;
    private FileChooseActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        // The media and contact lists are a process-wide cache; each test is a fresh start.
        DatabaseService.onDestroy();
        // AsyncTasks (DataLoader, ContactLoader) run their background part in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhoneContent.install();
    }

    @After
    public void tearDown() {
        // Unregisters the activity from EventBus, which outlives the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void sendReturnsWhatWasTickedOnEveryTab() throws IOException {
        // installApp also writes a 5000-byte apk file for the package's sourceDir.
        installApp("org.example.notes", "Notes");
        File photo = file("DCIM/Camera/beach.jpg", 3000);
        PhoneContent.addMedia("images", photo);
        File video = file("Movies/Trips/hike.mp4", 9000);
        PhoneContent.addMedia("video", video);
        PhoneContent.addContact("Ada Lovelace", "+44 20 7946 0000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Written under the public Documents folder, which the Files tab reaches through its
        // Documents row.
        File report = write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "report.pdf"), 1200);
        File song = file("Download/ShareMe/song.mp3", 2048);
        new DatabaseHelper(app).insertDbFile("song.mp3", "file://" + song.getAbsolutePath(), "RECEIVED", "2048");
        // DashBoard builds the app, photo and video lists before the chooser opens.
        new DataLoader(app).execute();
        open();

        tap(list(AppsFragment.class), item -> item instanceof AppItem
                && ((AppItem) item).getPackageName().equals("org.example.notes"));

        RecyclerView files = list(FilesFragment.class);
        // Clicking a folder row opens it; only after idling is report.pdf among the list's rows,
        // and its checkbox, not the row itself, ticks it.
        rowWithText(files, "Documents").performClick();
        idle();
        rowWithText(files, "report.pdf").findViewById(R.id.checkman).performClick();
        idle();

        // Photos start grouped by folder with the folders closed: open Camera, then tick.
        RecyclerView photos = list(PhotosFragment.class);
        holderOf(photos, item -> item instanceof ExpandableHeaderItem).findViewById(R.id.header_expand).performClick();
        idle();
        // With Camera open, the first Photo item in the adapter is beach.jpg.
        tap(photos, item -> item instanceof Photo);

        tap(list(VideosFragment.class), item -> item instanceof OVideo);
        tap(list(ContactFragment.class), item -> item instanceof UserContact);
        rowWithText(list(RecentFragment.class), "song.mp3").findViewById(R.id.checkman).performClick();
        idle();

        // One tick each on the Apps, Files, Photos, Videos, Contacts and Recent tabs gives 6.
        assertEquals("6", text(R.id.total_selected));
        activity.findViewById(R.id.send_selected_files).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        List<AppModel> apps = extra(result, "APP_MODEL");
        assertEquals(1, apps.size());
        assertEquals("org.example.notes", apps.get(0).getPackageName());
        List<PhotoModel> photoModels = extra(result, "PHOTO_MODEL");
        assertEquals(1, photoModels.size());
        assertEquals(photo.getAbsolutePath(), photoModels.get(0).getPicturePath());
        List<VideoModel> videoModels = extra(result, "VIDEO_MODEL");
        assertEquals(1, videoModels.size());
        assertEquals(video.getAbsolutePath(), videoModels.get(0).getVideoPath());
        List<UContact> contacts = extra(result, "CONTACT_MODEL");
        assertEquals(1, contacts.size());
        assertEquals("+44 20 7946 0000", contacts.get(0).getPhoneNumber());
        // The Files tab's file and the Recent row travel together as files.
        List<FilesModel> fileModels = extra(result, "FILE_MODEL");
        // The Files tab's pick comes first and the Recent row second.
        assertEquals(2, fileModels.size());
        assertEquals(report.getAbsolutePath(), fileModels.get(0).getFilePath());
        assertFalse(fileModels.get(0).isFolder());
        assertEquals(song.getAbsolutePath(), fileModels.get(1).getFilePath());
    }

    @Test
    public void badgeFollowsTicksOfItemsAndWholeSections() throws IOException {
        // Both videos share the Trips folder, so one section header covers them.
        PhoneContent.addMedia("video", file("Movies/Trips/hike.mp4", 9000));
        PhoneContent.addMedia("video", file("Movies/Trips/lake.mp4", 7000));
        new DataLoader(app).execute();
        open();
        RecyclerView videos = list(VideosFragment.class);
        // Tabs are children of the top navigation bar by index: 2 Photos, 3 Videos, 4 Contacts, 5
        // Recent.
        TextView videosTab = tab(3);
        View send = activity.findViewById(R.id.send_selected_files);
        assertFalse(send.isEnabled());

        tap(videos, item -> item instanceof OVideo && ((OVideo) item).getVideoName().equals("hike.mp4"));
        // A tab with ticks shows its count in parentheses; at zero the plain name returns, as the
        // second tap on the same video shows.
        assertEquals("Videos (1)", videosTab.getText().toString());
        assertEquals("1", text(R.id.total_selected));
        assertTrue(send.isEnabled());

        tap(videos, item -> item instanceof OVideo && ((OVideo) item).getVideoName().equals("hike.mp4"));
        assertEquals("Videos", videosTab.getText().toString());
        assertEquals("0", text(R.id.total_selected));
        assertFalse(send.isEnabled());

        // A tap on the section header ticks every video under it, a second tap clears them.
        tap(videos, item -> item instanceof ExpandableVideoHeaderItem);
        assertEquals("Videos (2)", videosTab.getText().toString());
        assertEquals("2", text(R.id.total_selected));
        tap(videos, item -> item instanceof ExpandableVideoHeaderItem);
        assertEquals("Videos", videosTab.getText().toString());
        assertEquals("0", text(R.id.total_selected));
    }

    @Test
    public void photoGroupingSwitchListsEachPhotoOnceAndKeepsEveryTick() throws IOException {
        PhoneContent.addMedia("images", file("DCIM/Camera/beach.jpg", 3000));
        // A folder inside Camera: its photo is Edits' alone.
        PhoneContent.addMedia("images", file("DCIM/Camera/Edits/beach2.jpg", 3000));
        // The contact tick counts toward the total too: 1 contact plus beach.jpg and beach2.jpg
        // gives 3 at the end.
        PhoneContent.addContact("Ada Lovelace", "+44 20 7946 0000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        new DataLoader(app).execute();
        open();
        tap(list(ContactFragment.class), item -> item instanceof UserContact);
        RecyclerView photos = list(PhotosFragment.class);

        // After choice_a the adapter must hold exactly two Photo items, one per file, even though
        // Edits lies inside Camera.
        activity.findViewById(R.id.choice_a).performClick();
        idle();
        FlexibleAdapter<?> byDate = (FlexibleAdapter<?>) photos.getAdapter();
        int listed = 0;
        for (int i = 0; i < byDate.getItemCount(); i++) {
            if (byDate.getItem(i) instanceof Photo) listed++;
        }
        assertEquals(2, listed);
        // Regrouping the photos leaves the other tabs' ticks alone.
        assertEquals("Contacts (1)", tab(4).getText().toString());
        tap(photos, item -> item instanceof Photo && ((Photo) item).getPicturName().equals("beach.jpg"));

        // By folder, the folders start closed: the tick under the closed Camera stays.
        activity.findViewById(R.id.choice_folder).performClick();
        idle();
        // Picks the Edits header by its first sub item being beach2.jpg and opens it.
        holderOf(photos, item -> item instanceof ExpandableHeaderItem
                && ((ExpandableHeaderItem) item).getSubItems().get(0).getPicturName().equals("beach2.jpg"))
                .findViewById(R.id.header_expand).performClick();
        idle();
        tap(photos, item -> item instanceof Photo && ((Photo) item).getPicturName().equals("beach2.jpg"));
        // beach.jpg, ticked in the other grouping, still counts: Photos (2).
        assertEquals("Photos (2)", tab(2).getText().toString());
        assertEquals("3", text(R.id.total_selected));
    }

    @Test
    public void backWithATickAsksBeforeLeaving() throws IOException {
        PhoneContent.addMedia("video", file("Movies/Trips/hike.mp4", 9000));
        new DataLoader(app).execute();
        open();
        tap(list(VideosFragment.class), item -> item instanceof OVideo);

        // onBackPressed is called directly; idling lets the confirmation dialog show.
        activity.onBackPressed();
        idle();
        // The last dialog shown, which is the one raised by the back press.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        assertFalse(activity.isFinishing());
        // button1 closes the dialog and leaves the chooser open with its tick.
        sheet.findViewById(R.id.button1).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // button2 leaves, finishing with RESULT_CANCELED so no selection is returned.
        again.findViewById(R.id.button2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void recentRemovesTheTickedRowsFromHistory() throws IOException {
        DatabaseHelper history = new DatabaseHelper(app);
        history.insertDbFile("a.txt", file("Download/ShareMe/a.txt", 10).getAbsolutePath(), "RECEIVED", "10");
        history.insertDbFile("b.midi", file("Download/ShareMe/b.midi", 20).getAbsolutePath(), "SENT", "20");
        history.insertDbFile("c.pdf", file("Download/ShareMe/c.pdf", 30).getAbsolutePath(), "SENT", "30");
        open();
        RecyclerView recent = list(RecentFragment.class);
        // The remove button sits in the Recent fragment's layout beside the list, so it is found
        // through the list's parent; it stays invisible while nothing is ticked.
        View remove = ((View) recent.getParent()).findViewById(R.id.remove_selected);
        assertEquals(View.INVISIBLE, remove.getVisibility());

        rowWithText(recent, "a.txt").findViewById(R.id.checkman).performClick();
        rowWithText(recent, "c.pdf").findViewById(R.id.checkman).performClick();
        idle();
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertEquals("Recent (2)", tab(5).getText().toString());
        // A ticked row stays ticked when the list is drawn again.
        recent.getAdapter().notifyDataSetChanged();
        idle();
        assertTrue(((CheckBox) rowWithText(recent, "a.txt").findViewById(R.id.checkman)).isChecked());
        assertFalse(((CheckBox) rowWithText(recent, "b.midi").findViewById(R.id.checkman)).isChecked());

        // Removing deletes both ticked rows from the database and from the list, hides the button
        // again and resets the tab label and the total badge.
        remove.performClick();
        idle();
        List<DbFile> left = history.getAllHistory();
        assertEquals(1, left.size());
        assertEquals("b.midi", left.get(0).getFileName());
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, remove.getVisibility());
        assertEquals("Recent", tab(5).getText().toString());
        assertEquals("0", text(R.id.total_selected));
    }

    private void open() {
        // setup brings the activity to resumed; idling then runs what it posted so the tabs' lists
        // are filled.
        controller = Robolectric.buildActivity(FileChooseActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs the tasks due on the main looper so posted UI work takes effect before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installApp(String packageName, String label) throws IOException {
        // A minimal package: its name, a fixed label and a sourceDir pointing at a real 5000-byte
        // file, registered with the shadow package manager so the package manager reports it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = file("apks/" + packageName + ".apk", 5000).getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private File file(String path, int size) throws IOException {
        // Paths are relative to external storage, so DCIM/Camera/beach.jpg lands in a Camera
        // folder there.
        return write(new File(storage, path), size);
    }

    /**
     * Writes size zero bytes, creating parent folders and replacing any earlier file of that name.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Returns the list of the first fragment of the given class; the tabs use one of three list
     * ids, tried in turn.
     */
    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                View view = fragment.getView();
                View list = view.findViewById(R.id.recycler_view);
                if (list == null) list = view.findViewById(R.id.files_recyclerview);
                if (list == null) list = view.findViewById(R.id.recent_recycler_view);
                return (RecyclerView) list;
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The laid-out view of the first adapter item that matches (a header's, without its sticky wrapper). */
    private static View holderOf(RecyclerView list, Predicate<Object> which) {
        // Scrolls to the item first so its view holder is laid out, because
        // findViewHolderForAdapterPosition only finds bound holders.
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (which.test(adapter.getItem(i))) {
                list.scrollToPosition(i);
                idle();
                return ((FlexibleViewHolder) list.findViewHolderForAdapterPosition(i)).getContentView();
            }
        }
        throw new AssertionError("no such item");
    }

    /**
     * Clicks the matching item's view and idles, so the tick and the badges are updated before the
     * caller asserts.
     */
    private static void tap(RecyclerView list, Predicate<Object> which) {
        holderOf(list, which).performClick();
        idle();
    }

    /**
     * Looks only at the rows currently attached, not at every adapter item; findViewsWithText
     * matches a case-insensitive substring, so the first row whose text contains the given text
     * wins.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        throw new AssertionError("no row " + text);
    }

    private TextView tab(int index) {
        // Tab labels are the index-th children of the top navigation container.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.top_navigation_constraint)).getChildAt(index);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> extra(Intent intent, String key) {
        // Result lists travel as Serializable extras; the unchecked cast takes the caller's
        // element type on trust.
        return (List<T>) intent.getSerializableExtra(key);
    }
}
