/*
 * Lets the user browse device storage as a tappable breadcrumb trail and pick files to share. The
 * root level lists storage volumes, public folders and three MediaStore-backed categories (APK
 * files, archives and large files), which getBaseDirList builds once in onCreateView.
 * OnStorageSelected and OnFileSelected move deeper: they set mDirectory, push new content into
 * FilesAdapter and append a BredCrumb to both the navigation widget and navlist. BreadCrumbClicked
 * moves back by trimming navlist after the clicked crumb and redrawing the widget from it.
 * mDirectory holds either a real path or one of the category keys, so every branch first tests
 * which one it is.
 */
package com.bribezo.shareme.activities.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.FilesAdapter;
import com.bribezo.shareme.activities.listeners.FileSelectListener;
import com.bribezo.shareme.activities.model.BredCrumb;
import com.bribezo.shareme.activities.model.FilesModel;
import com.bribezo.shareme.activities.model.Storage;
import com.bribezo.shareme.activities.model.StorageManager;

import de.mdxdave.materialbreadcrumbsnavigation.BreadcrumbClickListener;
import de.mdxdave.materialbreadcrumbsnavigation.MaterialBreadcrumbsNavigation;
import de.mdxdave.materialbreadcrumbsnavigation.NavigationItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Receives file, folder and storage selections from FilesAdapter through FileSelectListener, and
 * keeps the browsing state in the fields below.
 */
public class FilesFragment extends Fragment implements FileSelectListener {

    FilesAdapter mAdapter;
    RecyclerView recyclerView;
    MaterialBreadcrumbsNavigation materialBreadcrumbsNavigation;
    private RelativeLayout fragmentWrapper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void OnFileSelected(File file) {
        // Plain files are ignored here; only a directory changes the listing and adds a crumb.
        if (file.isDirectory()) {

            // mDirectory must be set before GetFilesInFolder, which lists whatever path it holds.
            mDirectory = file.getAbsolutePath();
            // RefreshFiles is used for subfolders, while storage roots use goinsideStorage.
            mAdapter.RefreshFiles(GetFilesInFolder());

            // getIndexOf matches crumbs by ID, so each crumb gets a new one.
            BredCrumb item = new BredCrumb(file.getAbsolutePath(), file.getName(), ++lastCrumbId);

            final NavigationItem navigationItem = new NavigationItem(file.getName(), item);
            materialBreadcrumbsNavigation.addItem(navigationItem);
            // navlist mirrors the widget so BreadCrumbClicked can later rebuild the trail from it.
            navlist.add(item);
        }
    }

    @Override
    public void OnStorageSelected(Storage storage) {

        // Types 7, 8 and 9 are the category entries added at the end of getBaseDirList; any other
        // type is treated as a real folder path.
        if (storage.type == 7) {

            // Reads from the list cached by getBaseDirList, so the MediaStore is not queried again
            // when a category is opened.
            currentfiles = getApkFiles();
            // A category key, not a filesystem path, is stored here; BreadCrumbClicked compares
            // against the same key to reopen the category.
            mDirectory = StorageManager.APK_FILES;
            mAdapter.goinsideStorage(currentfiles);
            BredCrumb item = new BredCrumb(StorageManager.APK_FILES, storage.name, ++lastCrumbId);
            final NavigationItem navigationItem = new NavigationItem(storage.name, item);
            materialBreadcrumbsNavigation.addItem(navigationItem);
            navlist.add(item);


        } else if (storage.type == 8) {
            currentfiles = getZipFiles();
            mDirectory = StorageManager.ARCHIVES;
            mAdapter.goinsideStorage(currentfiles);
            BredCrumb item = new BredCrumb(StorageManager.ARCHIVES, storage.name, ++lastCrumbId);
            final NavigationItem navigationItem = new NavigationItem(storage.name, item);
            materialBreadcrumbsNavigation.addItem(navigationItem);
            navlist.add(item);

        } else if (storage.type == 9) {
            currentfiles = getLargeFiles();
            mDirectory = StorageManager.LARGE_FILES;
            mAdapter.goinsideStorage(currentfiles);
            BredCrumb item = new BredCrumb(StorageManager.LARGE_FILES, storage.name, ++lastCrumbId);
            final NavigationItem navigationItem = new NavigationItem(storage.name, item);
            materialBreadcrumbsNavigation.addItem(navigationItem);
            navlist.add(item);
        } else {
            // Storage volumes and public folders such as Downloads fall through to a plain
            // directory listing.
            currentfiles = GetFilesInFolder();
            mDirectory = storage.getAbsolutePath();
            mAdapter.goinsideStorage(GetFilesInFolder());
            BredCrumb item = new BredCrumb(storage.getAbsolutePath(), storage.name, ++lastCrumbId);
            final NavigationItem navigationItem = new NavigationItem(storage.name, item);
            materialBreadcrumbsNavigation.addItem(navigationItem);
            navlist.add(item);

        }

    }


    // Crumb IDs count up from 1, so each is unique and none is ROOT's 0.
    int lastCrumbId = 0;
    /**
     * A null value means the root level; GetFilesInFolder replaces null with the external storage
     * root before listing.
     */
    private String mDirectory = null;
    private boolean mShowHidden = false;
    /**
     * Files shown for the current category, and the initial array handed to the adapter in
     * onCreateView.
     */
    File[] currentfiles = new File[0];
    /**
     * Reassigned by getBaseDirList, so the adapter has to be built after that call to receive the
     * filled list.
     */
    ArrayList<Storage> storages = new ArrayList<>();
    SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Ordered path of crumbs from ROOT (ID 0) to the current level.
     */
    List<BredCrumb> navlist = new ArrayList<>();
    /**
     * The three lists are filled by MediaStore queries in getBaseDirList; their sizes are passed
     * to the adapter as counts.
     */
    ArrayList<FileModel> apkFilesModels = new ArrayList<>();
    ArrayList<FileModel> zipFilesModels = new ArrayList<>();
    ArrayList<FileModel> largeFilesModel = new ArrayList<>();

    @Override
    public void OnFolderChecked(File file) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the ROOT crumb, loads storages and categories, then creates the adapter; the
        // adapter constructor reads storages and the three list sizes, so it must come after
        // getBaseDirList.
        View view = inflater.inflate(R.layout.fragment_files, container, false);

        materialBreadcrumbsNavigation = view.findViewById(R.id.materialBreadcrumbsNavigation);

        // root breadcrumb has no path and id 0
        final NavigationItem navigationItem = new NavigationItem("ROOT", new BredCrumb(null, null, 0));
        materialBreadcrumbsNavigation.addItem(navigationItem);
        // A separate ROOT BredCrumb with ID 0 is stored in navlist, so the first crumb can be
        // found by ID later.
        navlist.add(new BredCrumb(null, null, 0));
        getBaseDirList();
        materialBreadcrumbsNavigation.setActive(0);


// add breadcrumbclick listener
        materialBreadcrumbsNavigation.setBreadcrumbClickListener(new BreadcrumbClickListener() {
            @Override
            public void onClick(NavigationItem item) {
                // The widget hands back the BredCrumb stored as the item's object, which carries
                // the path and ID.
                BreadCrumbClicked((BredCrumb) item.getObject());

            }
        });


        // Set the adapter
        recyclerView = view.findViewById(R.id.files_recyclerview);
        fragmentWrapper = view.findViewById(R.id.fragmentWrapper_files);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // currentfiles is still empty here, so the first screen shows only the storage list.
        mAdapter = new FilesAdapter(getActivity(), FilesFragment.this, currentfiles, storages, getActivity(), apkFilesModels.size(), zipFilesModels.size(), largeFilesModel.size());

        recyclerView.setAdapter(mAdapter);
        return view;
    }


    /**
     * Each branch reloads content for the clicked crumb, then redraws the widget. getIndexOf finds
     * the crumb by ID, navlist is cut after it, and the widget is refilled with a new ROOT plus
     * every remaining crumb with ID above 0. Example: navlist [ROOT 0, Internal 1, DCIM 2, Camera
     * 3] and a click on DCIM gives index 2, clears indices 3 to 4, and leaves ROOT, Internal and
     * DCIM.
     */
    private void BreadCrumbClicked(BredCrumb item) {
        // Only the ROOT crumb has a null path, so this branch returns to the storage list and
        // leaves mDirectory null.
        if (item.getPath() == null) {
            mDirectory = item.getPath();
            mAdapter.goOutOfStorage();
            materialBreadcrumbsNavigation.removeAll();
            int indexofItemToContinue = getIndexOf(navlist, item.getID());
            // If the ID is not found (-1), navlist is kept whole and the widget is rebuilt from
            // all of it.
            if (indexofItemToContinue > -1) {
                navlist.subList(indexofItemToContinue + 1, navlist.size()).clear();

            }
            final NavigationItem navigationItem = new NavigationItem("ROOT", new BredCrumb(null, null, 0));

            materialBreadcrumbsNavigation.addItem(navigationItem);
            for (BredCrumb nav : navlist) {
                // ID 0 is skipped because ROOT was already added just above; without this test
                // ROOT would appear twice.
                if (nav.getID() > 0) {
                    final NavigationItem crumbItem = new NavigationItem(nav.getName(), nav);
                    materialBreadcrumbsNavigation.addItem(crumbItem);
                }
            }

        } else if (item.getPath().equalsIgnoreCase(StorageManager.APK_FILES)) {
            currentfiles = getApkFiles();
            mDirectory = StorageManager.APK_FILES;
            mAdapter.goinsideStorage(currentfiles);
            materialBreadcrumbsNavigation.removeAll();
            int indexofItemToContinue = getIndexOf(navlist, item.getID());
            if (indexofItemToContinue > -1) {
                navlist.subList(indexofItemToContinue + 1, navlist.size()).clear();

            }
            final NavigationItem navigationItem = new NavigationItem("ROOT", new BredCrumb(null, null, 0));

            materialBreadcrumbsNavigation.addItem(navigationItem);
            for (BredCrumb nav : navlist) {
                if (nav.getID() > 0) {
                    final NavigationItem crumbItem = new NavigationItem(nav.getName(), nav);
                    materialBreadcrumbsNavigation.addItem(crumbItem);
                }
            }
        } else if (item.getPath().equalsIgnoreCase(StorageManager.ARCHIVES)) {
            currentfiles = getZipFiles();
            mDirectory = StorageManager.ARCHIVES;
            mAdapter.goinsideStorage(currentfiles);
            materialBreadcrumbsNavigation.removeAll();
            int indexofItemToContinue = getIndexOf(navlist, item.getID());
            if (indexofItemToContinue > -1) {
                navlist.subList(indexofItemToContinue + 1, navlist.size()).clear();

            }
            final NavigationItem navigationItem = new NavigationItem("ROOT", new BredCrumb(null, null, 0));

            materialBreadcrumbsNavigation.addItem(navigationItem);
            for (BredCrumb nav : navlist) {
                if (nav.getID() > 0) {
                    final NavigationItem crumbItem = new NavigationItem(nav.getName(), nav);
                    materialBreadcrumbsNavigation.addItem(crumbItem);
                }
            }
        } else if (item.getPath().equalsIgnoreCase(StorageManager.LARGE_FILES)) {
            currentfiles = getLargeFiles();
            mDirectory = StorageManager.LARGE_FILES;
            mAdapter.goinsideStorage(currentfiles);
            materialBreadcrumbsNavigation.removeAll();
            int indexofItemToContinue = getIndexOf(navlist, item.getID());
            if (indexofItemToContinue > -1) {
                navlist.subList(indexofItemToContinue + 1, navlist.size()).clear();

            }
            final NavigationItem navigationItem = new NavigationItem("ROOT", new BredCrumb(null, null, 0));

            materialBreadcrumbsNavigation.addItem(navigationItem);
            for (BredCrumb nav : navlist) {
                if (nav.getID() > 0) {
                    final NavigationItem crumbItem = new NavigationItem(nav.getName(), nav);
                    materialBreadcrumbsNavigation.addItem(crumbItem);
                }
            }
        } else {
            // Any other path is a real folder, so it is listed again from disk.
            mDirectory = item.getPath();
            mAdapter.RefreshFiles(GetFilesInFolder());
            materialBreadcrumbsNavigation.removeAll();
            int indexofItemToContinue = getIndexOf(navlist, item.getID());
            if (indexofItemToContinue > -1) {
                navlist.subList(indexofItemToContinue + 1, navlist.size()).clear();

            }
            final NavigationItem navigationItem = new NavigationItem("ROOT", new BredCrumb(null, null, 0));

            materialBreadcrumbsNavigation.addItem(navigationItem);
            for (BredCrumb nav : navlist) {
                if (nav.getID() > 0) {
                    final NavigationItem crumbItem = new NavigationItem(nav.getName(), nav);
                    materialBreadcrumbsNavigation.addItem(crumbItem);
                }
            }
        }

    }

    /**
     * Linear scan that returns the position of the first crumb with the given ID, or -1 when none
     * matches.
     */
    public static int getIndexOf(List<BredCrumb> navlist, int key) {
        int index = 0;
        for (BredCrumb entry : navlist) {
            if (entry.getID() == key) {
                return index;
            }
            index++;
        }
        return -1;
    }


    public int dpToPx(int dp) {

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Scales by horizontal dpi over DENSITY_DEFAULT (160); for example 10 dp at an xdpi of 320
        // gives round(10 × 2) = 20 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Lists mDirectory, drops dot-prefixed names unless mShowHidden is set, and sorts the rest.
     */
    private File[] GetFilesInFolder() {
        if (mDirectory == null)
            mDirectory = Environment.getExternalStorageDirectory().getPath();

        File home = new File(mDirectory);
        File[] files = home.listFiles();
        List<File> filelist = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory, so an empty array is
        // returned instead of failing in the loop.
        if (files == null)
            return new File[0];


        for (File file : files) {
            if (!mShowHidden && file.getName().startsWith(".")) {
                continue;
            }


            filelist.add(file);
        }
        File[] _files = new File[filelist.size()];
        filelist.toArray(_files);


        // folders first, then by name ignoring case
        Arrays.sort(_files, new Comparator<File>() {
            @Override
            public int compare(File file, File file1) {
                // A directory sorts before a file whatever their names are; two entries of the
                // same kind fall through to the name comparison, e.g. folder "zeta" comes before
                // file "Alpha.txt".
                if (file.isDirectory() != file1.isDirectory()) {
                    return file.isDirectory() ? -1 : 1;
                }

                return file.getName().compareToIgnoreCase(file1.getName());
            }
        });

        return _files;
    }

    public int getSelectedFilesCount() {

        return mAdapter.getSelectedFilesCount();

    }

    /**
     * Turns the adapter's selected files into FilesModel entries, with the last-modified time
     * formatted by fmt as day, short month and year, and length in bytes.
     */
    public ArrayList<FilesModel> getSelectedAppModel() {
        ArrayList<FilesModel> selectedFilesModels = new ArrayList<>();

        for (Map.Entry<String, File> entry : mAdapter.getSelectedFiles().entrySet()) {
            selectedFilesModels.add(new FilesModel(entry.getValue().getName(), entry.getValue().getAbsolutePath()
                    , fmt.format(new Date(entry.getValue().lastModified())), entry.getValue().length(), entry.getValue().isDirectory()));


        }

        return selectedFilesModels;

    }

    /**
     * Builds the root list in a fixed order: volumes (type 1 internal, type 2 external), public
     * folders (types 4 to 6 on KitKat and later), then the three categories (types 7 to 9).
     */
    private void getBaseDirList() {

        // From Lollipop on, StorageManager supplies the volumes; earlier versions build them here
        // by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            storages = StorageManager.getStorages(getActivity());
        } else {
            storages = new ArrayList<>();
            storages.add(new Storage(Environment.getExternalStorageDirectory().getPath(), StorageManager.INTERNAL_STORAGE_NAME, 1));

            List<String> externalPaths = new ArrayList<>();
            for (String s : StorageManager.getExternalStorageDirectories(getActivity())) {
                File f = new File(s);
                // Candidate external paths that do not exist on disk are dropped before naming.
                if (f.exists()) externalPaths.add(s);
            }

            for (int i = 0; i < externalPaths.size(); i++) {
                // The first external volume keeps the plain name and later ones get a number
                // starting at 2, e.g. the name, then the name followed by " 2", then " 3".
                storages.add(new Storage(externalPaths.get(i), StorageManager.EXT_STORAGE_NAME + (i == 0 ? "" : " " + String.valueOf(i + 1)), 2));
            }

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            storages.add(new Storage(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), StorageManager.DOCUMENTS, 4));
            storages.add(new Storage(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), StorageManager.DOWNLOADS, 5));
            storages.add(new Storage(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), StorageManager.PICTURES, 6));

        }


        // Each category is queried once here, and the cached results back both the adapter counts
        // and getApkFiles, getZipFiles and getLargeFiles.
        apkFilesModels = getExternalFileList(StorageManager.APK_FILES);
        zipFilesModels = getExternalFileList(StorageManager.ARCHIVES);
        largeFilesModel = getExternalFileList(StorageManager.LARGE_FILES);


        // For categories the key doubles as both the path and the display name.
        storages.add(new Storage(StorageManager.APK_FILES, StorageManager.APK_FILES, 7));
        storages.add(new Storage(StorageManager.ARCHIVES, StorageManager.ARCHIVES, 8));
        storages.add(new Storage(StorageManager.LARGE_FILES, StorageManager.LARGE_FILES, 9));


    }

    /**
     * Converts cached APK models to File objects, skipping any entry whose name or path is null.
     */
    private File[] getApkFiles() {

        List<File> filelist = new ArrayList<File>();
        for (FileModel fileModel : apkFilesModels) {
            if (fileModel.displayName != null && fileModel.filePath != null) {

                filelist.add(new File(fileModel.filePath));

            }

        }
        return filelist.toArray(new File[filelist.size()]);
    }

    private File[] getZipFiles() {
        List<File> filelist = new ArrayList<File>();
        for (FileModel fileModel : zipFilesModels) {
            if (fileModel.displayName != null && fileModel.filePath != null) {
                filelist.add(new File(fileModel.filePath));
            }

        }
        return filelist.toArray(new File[filelist.size()]);
    }

    private File[] getLargeFiles() {
        List<File> filelist = new ArrayList<File>();
        for (FileModel fileModel : largeFilesModel) {
            if (fileModel.displayName != null && fileModel.filePath != null) {
                filelist.add(new File(fileModel.filePath));
            }

        }
        return filelist.toArray(new File[filelist.size()]);
    }

    /**
     * Expects at least one crumb beyond ROOT; it reopens the second-to-last crumb, so [ROOT,
     * Internal, DCIM] goes back to Internal.
     */
    public void gotoPreviousDir() {
        BreadCrumbClicked(navlist.get(navlist.size() - 2));
    }

    /**
     * May return null at the root, or a category key instead of a real path.
     */
    public String getCurrentDirectory() {

        return mDirectory;
    }

    // Obtain a cursor with information regarding this external mediafile
    private ArrayList<FileModel> getExternalFileList(String fileType) {
        // Queries the external MediaStore Files table for name, path (DATA) and size, filtered by
        // a MIME type or a size chosen from fileType.
        ContentResolver contentResolver = getActivity().getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,


        };
        String selection = null;
        String[] selectionArgs = null;

//        by default only pdf files are queried.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        selectionArgs = new String[]{mimeType};


        if (fileType.equalsIgnoreCase(StorageManager.APK_FILES)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
            selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
            selectionArgs = new String[]{mimeType};


        } else if (fileType.equalsIgnoreCase(StorageManager.LARGE_FILES)) {
            // files larger than 200 MB
            selection = MediaStore.Files.FileColumns.SIZE + ">?";
            // 209715200 is 200 × 1024 × 1024 bytes, compared against SIZE with a strict
            // greater-than.
            selectionArgs = new String[]{"209715200",};

        } else if (fileType.equalsIgnoreCase(StorageManager.ARCHIVES)) {

            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
            String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");


            // Archives match either MIME type, so both values are bound in order to the two
            // placeholders.
            selection = MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
            selectionArgs = new String[]{mimeType, mimeType2};

        }
        // Now, query the MediaStore
        Cursor c = contentResolver.query(
                filesUri,
                projection,
                selection,
                selectionArgs,
                null);


        ArrayList<FileModel> paths = new ArrayList<>();

        // Walks the cursor from the first row until it passes the last; an empty result is already
        // after-last, so the loop does not run.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // projection indices 1, 2 and 3 are DISPLAY_NAME, DATA and SIZE; rows missing a name
            // or a path are skipped.
            String name = c.getString(c.getColumnIndex(projection[1]));
            int columnIndex = c.getColumnIndex(projection[2]);
            String size = c.getString(c.getColumnIndex(projection[3]));
            final String path = c.getString(columnIndex);
            if (name != null && path != null) {
                paths.add(new FileModel(name, path, size));
            }

            c.moveToNext();

        }


        c.close();

        return paths;
    }

    /**
     * One MediaStore row; size is kept as the cursor's text value, not parsed to a number.
     */
    class FileModel {
        String displayName;
        String filePath;
        String size;

        FileModel(String name, String path, String size) {
            this.displayName = name;
            this.filePath = path;
            this.size = size;
        }
    }
}
