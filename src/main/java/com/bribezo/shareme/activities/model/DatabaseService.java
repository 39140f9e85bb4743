/*
 * Builds the expandable lists for photos, videos, apps and contacts from the MediaStore,
 * ContactsContract and SystemAppsManager, and caches them. One shared instance from getInstance
 * holds all the lists. createPhotoSection, createVideoSection, createAppsSection and
 * loadContactsToApp fill them, and the get...List methods hand back the live lists. Media goes
 * through three steps: it is scanned into folders, each folder's direct files are queried, and the
 * files are grouped by day or by folder into headers with one sub-item per file. The raw scan and
 * each grouping are built once and reused until onDestroy drops the instance; the editing methods
 * touch only the photo list.
 */
package com.bribezo.shareme.activities.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import com.bribezo.shareme.activities.views.AbstractItem;
import com.bribezo.shareme.activities.views.AppItem;
import com.bribezo.shareme.activities.views.AppsExpandableHeaderItem;
import com.bribezo.shareme.activities.views.ContactExpandableHeaderItem;
import com.bribezo.shareme.activities.views.ExpandableHeaderItem;
import com.bribezo.shareme.activities.views.ExpandableVideoHeaderItem;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Holds every list as instance state, so all screens that call getInstance see and change the same
 * lists.
 */
public class DatabaseService {

    private static final int SUB_ITEMS = 4;
    private static final String TAG = "DatabaseService";
    /**
     * Stays null until the first getInstance call, and becomes null again after onDestroy; the
     * next call then starts with empty caches.
     */
    private static DatabaseService mInstance;
    /**
     * Starts as NONE; each create...Section call sets it to EXPANDABLE_SECTIONS, but
     * loadContactsToApp leaves it unchanged.
     */
    private DatabaseType databaseType = DatabaseType.NONE;
    /**
     * The photo list currently shown. It is rebuilt on each createPhotoSection call and is the
     * only list that the add, remove, move and sort methods change.
     */
    private List<AbstractFlexibleItem> mItems = new ArrayList<AbstractFlexibleItem>();
    private List<AbstractFlexibleItem> mAppsItems = new ArrayList<AbstractFlexibleItem>();
    /**
     * The video counterpart of mItems, rebuilt on each createVideoSection call.
     */
    private List<AbstractFlexibleItem> mVItems = new ArrayList<AbstractFlexibleItem>();


    /**
     * Contact headers; loadContactsToApp fills this only while it is empty, so the first load is
     * kept.
     */
    private List<AbstractFlexibleItem> contactItems = new ArrayList<AbstractFlexibleItem>();

    /**
     * Raw photo scan, null until the first createPhotoSection call and then reused for both
     * groupings; getFolderNameByFolderID reads photoFolders, so it needs that load first.
     */
    ArrayList<PhotoFolder> photoFolders = null;
    ArrayList<PhotoObject> photoObjects = null;
    /**
     * Cached photo groupings, one for each groupby mode, each built on first use. They are
     * separate lists, so removing from mItems leaves them intact, but they share the same header
     * objects.
     */
    List<AbstractFlexibleItem> mItemsDateWise = null, mItemsfolderWise = null;
    ArrayList<VideoFolder> videoFolders = null;
    ArrayList<VideoObject> videoObjects = null;
    /**
     * Cached video groupings, built and reused the same way as the photo ones.
     */
    List<AbstractFlexibleItem> mVideoItemsDateWise = null, mVideoItemsfolderWise = null;

    /**
     * One shared formatter for day keys other than Today and Yesterday; epochToDate resets its
     * time zone to the device default before each use.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

    private DatabaseService() {
    }

    /**
     * Creates the instance lazily on first call and returns the same object until onDestroy clears
     * it.
     */
    public static DatabaseService getInstance() {
        // Return the instance
        if (mInstance == null)
            mInstance = new DatabaseService();

        return mInstance;
    }

    /**
     * Empties only the current photo list; the caches and raw scans stay, so the next
     * createPhotoSection refills from them.
     */
    public void clear() {
        mItems.clear();
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    /**
     * groupby 0 groups photos by the day they were added; any other value groups them by folder
     * name. Each mode's headers are built once and then copied back into mItems on later calls, so
     * calling 0, then 1, then 0 reuses the first date-wise headers.
     */
    public void createPhotoSection(final Context context, final int groupby) {
        databaseType = DatabaseType.EXPANDABLE_SECTIONS;
        // Cleared first so that a switch between modes replaces the shown headers rather than
        // adding to them.
        mItems.clear();

        // The folder scan and the per-folder file queries run only once; a second call skips the
        // provider, whichever groupby it passes.
        if (photoFolders == null) {
            photoFolders = getPhotosFolders(context, groupby);
            photoObjects = new ArrayList<>();

            for (int pfi = 0; pfi < photoFolders.size(); pfi++) {
                photoObjects.addAll(getAllImagesObjectInFolder(context,
                        photoFolders.get(pfi).getPath(), photoFolders.get(pfi).getFolderID()));
            }
        }

        // Only the value 0 selects date grouping, so 1, 2 or -1 all give folder grouping.
        if (groupby == 0) {
            if (mItemsDateWise == null) {
                // Keys are day labels from epochToDate, and the map orders them with
                // DateComparator.
                Map<String, ArrayList<PhotoObject>> theMap = new TreeMap<>(new DateComparator());
                int counter = 0;
                for (PhotoObject photo : photoObjects) {
                    // DATE_ADDED is in seconds. A value that does not parse falls back to the
                    // current time, so that photo lands in the Today section.
                    long dateAddedSeconds = 0;
                    try {
                        dateAddedSeconds = Long.parseLong(photo.getDateadded());
                    } catch (Exception e) {
                        dateAddedSeconds = (System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS);
                    }
                    try {
                        // Photos from the same calendar day get the same key, so they share one
                        // section.
                        String sectionKey = epochToDate(dateAddedSeconds);

                        if (theMap.containsKey(sectionKey)) {
                            theMap.get(sectionKey).add(photo);
                        } else {
                            ArrayList<PhotoObject> sectionItems = new ArrayList<>();
                            sectionItems.add(photo);
                            theMap.put(sectionKey, sectionItems);
                        }
                    } catch (Exception e) {

                    }
                }
                // counter numbers the headers in map order, so header IDs follow the sorted
                // sections.
                for (Map.Entry<String, ArrayList<PhotoObject>> section : theMap.entrySet()) {
                    mItems.add(newExpandableSectionItemByDate(counter, section.getValue(),
                            toDisplayDateFormat(section.getKey()), context, groupby));
                    counter++;
                }
                // Snapshots the headers just built so a later call in this mode skips the
                // grouping.
                mItemsDateWise = new ArrayList<AbstractFlexibleItem>();
                mItemsDateWise.addAll(mItems);
            } else {
                // Reuses the cached headers of an earlier date-wise build.
                mItems.addAll(mItemsDateWise);
            }

        } else {
            // Folder mode groups by the folder's display name, not its path. Two folders with the
            // same name in different places therefore merge into one section.
            if (mItemsfolderWise == null) {
                // Natural String order sorts the sections by name, case-sensitively, so for
                // example "Zed" comes before "alpha".
                Map<String, ArrayList<PhotoObject>> theMap = new TreeMap<>();
                int counter = 0;

                for (PhotoObject photo : photoObjects) {
                    // A linear search over photoFolders for each photo; an ID with no match gives
                    // an empty name, and all such photos share one section.
                    String folderName = getFolderNameByFolderID(photo.getFolderID());

                    if (theMap.containsKey(folderName)) {
                        theMap.get(folderName).add(photo);
                    } else {
                        ArrayList<PhotoObject> sectionItems = new ArrayList<>();
                        sectionItems.add(photo);
                        theMap.put(folderName, sectionItems);
                    }
                }
                for (Map.Entry<String, ArrayList<PhotoObject>> section : theMap.entrySet()) {
                    mItems.add(newExpandableSectionItemByDate(counter, section.getValue(),
                            section.getKey(), context, groupby));
                    counter++;
                }
                mItemsfolderWise = new ArrayList<AbstractFlexibleItem>();
                mItemsfolderWise.addAll(mItems);
            } else {
                mItems.addAll(mItemsfolderWise);
            }
        }
    }

    /**
     * Same flow as createPhotoSection, but over videos, filling mVItems and the two video caches.
     */
    public void createVideoSection(final Context context, final int groupby) {
        databaseType = DatabaseType.EXPANDABLE_SECTIONS;
        mVItems.clear();

        // The video scan and per-folder queries run once for the life of the instance.
        if (videoFolders == null) {
            videoFolders = getVideoFolders(context);
            videoObjects = new ArrayList<>();

            for (int vf = 0; vf < videoFolders.size(); vf++) {
                videoObjects.addAll(getAllVideoObjectInFolder(context,
                        videoFolders.get(vf).getPath(), videoFolders.get(vf).getFolderID()));
            }
        }

        // groupby 0 gives day sections ordered by DateComparator; any other value gives
        // folder-name sections in natural String order.
        if (groupby == 0) {
            if (mVideoItemsDateWise == null) {
                Map<String, ArrayList<VideoObject>> theMap = new TreeMap<>(new DateComparator());
                int counter = 0;
                for (VideoObject video : videoObjects) {
                    long dateAddedSeconds = 0;
                    try {
                        dateAddedSeconds = Long.parseLong(video.getDateadded());
                    } catch (Exception e) {
                        dateAddedSeconds = (System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS);
                    }
                    try {
                        String sectionKey = epochToDate(dateAddedSeconds);

                        if (theMap.containsKey(sectionKey)) {
                            theMap.get(sectionKey).add(video);
                        } else {
                            ArrayList<VideoObject> sectionItems = new ArrayList<>();
                            sectionItems.add(video);
                            theMap.put(sectionKey, sectionItems);
                        }
                    } catch (Exception e) {

                    }
                }
                for (Map.Entry<String, ArrayList<VideoObject>> section : theMap.entrySet()) {
                    mVItems.add(newVideoExpandableSectionItemByDate(counter, section.getValue(),
                            toDisplayDateFormat(section.getKey()), context, groupby));
                    counter++;
                }
                mVideoItemsDateWise = new ArrayList<AbstractFlexibleItem>();
                mVideoItemsDateWise.addAll(mVItems);
            } else {
                mVItems.addAll(mVideoItemsDateWise);
            }

        } else {
            // Groups by bucket name via getVideoFolderNameByFolderID, so same-named video folders
            // also merge.
            if (mVideoItemsfolderWise == null) {
                Map<String, ArrayList<VideoObject>> theMap = new TreeMap<>();
                int counter = 0;

                for (VideoObject video : videoObjects) {
                    String folderName = getVideoFolderNameByFolderID(video.getFolderID());

                    if (theMap.containsKey(folderName)) {
                        theMap.get(folderName).add(video);
                    } else {
                        ArrayList<VideoObject> sectionItems = new ArrayList<>();
                        sectionItems.add(video);
                        theMap.put(folderName, sectionItems);
                    }
                }
                for (Map.Entry<String, ArrayList<VideoObject>> section : theMap.entrySet()) {
                    mVItems.add(newVideoExpandableSectionItemByDate(counter, section.getValue(),
                            section.getKey(), context, groupby));
                    counter++;
                }
                mVideoItemsfolderWise = new ArrayList<AbstractFlexibleItem>();
                mVideoItemsfolderWise.addAll(mVItems);
            } else {
                mVItems.addAll(mVideoItemsfolderWise);
            }
        }
    }

    /**
     * Returns the name of the first folder whose ID equals folderID, ignoring case, or an empty
     * string when none does. It needs photoFolders to be loaded.
     */
    private String getFolderNameByFolderID(final String folderID) {
        String foldername = "";
        for (PhotoFolder pf : photoFolders) {
            if (pf.getFolderID().equalsIgnoreCase(folderID)) {
                foldername = pf.getFolderName();
                break;
            }
        }
        return foldername;
    }

    /**
     * Video counterpart of getFolderNameByFolderID; it needs videoFolders to be loaded.
     */
    private String getVideoFolderNameByFolderID(final String folderID) {
        String foldername = "";
        for (VideoFolder pf : videoFolders) {
            if (pf.getFolderID().equalsIgnoreCase(folderID)) {
                foldername = pf.getFolderName();
                break;
            }
        }
        return foldername;
    }

    /**
     * Takes seconds since the epoch, multiplies by 1000 for milliseconds, and returns "Today",
     * "Yesterday" or a day-month-year string in the device time zone.
     */
    private String epochToDate(long epoch) {
        sdf.setTimeZone(TimeZone.getDefault());

        // Checked before Yesterday so that a time from today never reaches the formatter.
        if (DateUtils.isToday(epoch * DateUtils.SECOND_IN_MILLIS)) {
            return ("Today");
        } else {
            // Only reached when the time is not today.
            if (isYesterday(new Date(epoch * DateUtils.SECOND_IN_MILLIS))) {
                return ("Yesterday");
            } else {
                return sdf.format(epoch * DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    /**
     * Moves the time forward by one day and asks whether that falls today. For example, yesterday
     * at 23:00 plus 24 hours is today at 23:00, which gives true.
     */
    public static boolean isYesterday(Date date) {
        return DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Copies each PhotoObject into a new Photo sub-item under a header titled with key, and stores
     * groupby on the header. The header ID is "FOLDER" plus the section index, and the child IDs
     * add "_IMG" plus the position, so IDs depend only on order.
     */
    private static ExpandableHeaderItem newExpandableSectionItemByDate(final int sectionIndex, final ArrayList<PhotoObject> sectionItems, final String key, final Context context, final int groupby) {
        //Create the header item
        ExpandableHeaderItem expandable = new ExpandableHeaderItem("FOLDER" + sectionIndex);
        expandable.setTitle(key);
        expandable.currentGroup = groupby;


        // Sub-items keep the section's list order; in date mode that is the folder-by-folder order
        // from the scan.
        for (int i = 0; i < sectionItems.size(); i++) {
            // For example, section 2, item 0 gets the ID "FOLDER2_IMG0".
            Photo p = new Photo("FOLDER" + sectionIndex + "_IMG" + i);
            p.setPicturName(sectionItems.get(i).getPicturName());
            p.setPicturePath(sectionItems.get(i).getPicturePath());
            p.setPictureSize(sectionItems.get(i).getPictureSize());
            p.setDateadded(sectionItems.get(i).getDateadded());

            p.setTitle(sectionItems.get(i).getPicturName());
            expandable.addSubItem(p);
        }

        return expandable;
    }

    /**
     * Video counterpart of newExpandableSectionItemByDate: the header ID uses "FOLDER", and the
     * OVideo children use "VFOLDER" plus the index and "_IMG" plus the position.
     */
    private static ExpandableVideoHeaderItem newVideoExpandableSectionItemByDate(final int sectionIndex, final ArrayList<VideoObject> sectionItems, final String key, final Context context, final int groupby) {
        //Create the header item
        ExpandableVideoHeaderItem expandable = new ExpandableVideoHeaderItem("FOLDER" + sectionIndex);
        expandable.setTitle(key);
        expandable.currentGroup = groupby;


        for (int i = 0; i < sectionItems.size(); i++) {
            // Each child copies name, path, size and date-added from the VideoObject, and its
            // title is the video name.
            OVideo p = new OVideo("VFOLDER" + sectionIndex + "_IMG" + i);
            p.setVideoName(sectionItems.get(i).getVideoName());
            p.setVideoPath(sectionItems.get(i).getVideoPath());
            p.setVideoSize(sectionItems.get(i).getVideoSize());
            p.setDateadded(sectionItems.get(i).getDateadded());

            p.setTitle(sectionItems.get(i).getVideoName());
            expandable.addSubItem(p);
        }

        return expandable;
    }

    /**
     * Unlike the ByDate builders, this queries the provider for the folder's files itself, through
     * getAllImagesByFolder, and titles the header with the folder name.
     */
    public static ExpandableHeaderItem newExpandableSectionItem(final PhotoFolder folder, final int sectionIndex, final Context context) {
        //Create the header item
        ExpandableHeaderItem expandable = new ExpandableHeaderItem("FOLDER" + sectionIndex);
        expandable.setTitle(folder.getFolderName());

        // The sub-item IDs come out of getAllImagesByFolder with this header's "FOLDER" plus index
        // as prefix.
        ArrayList<Photo> photoObjects = getAllImagesByFolder(folder.getPath(), context, "FOLDER" + sectionIndex);
        for (int i = 0; i < photoObjects.size(); i++) {
            photoObjects.get(i).setTitle(photoObjects.get(i).getPicturName());
            expandable.addSubItem(photoObjects.get(i));
        }

        return expandable;
    }

    /**
     * Rebuilt from SystemAppsManager on every call, with no cache. The result is always two
     * headers, installed and system, even when one of them has no apps.
     */
    public void createAppsSection(Context context) {
        databaseType = DatabaseType.EXPANDABLE_SECTIONS;
        mAppsItems.clear();
        SystemAppsManager systemAppsManager = new SystemAppsManager(context);
        List<AppObject> appObjects = systemAppsManager.getInstalledPackages();

        List<AppObject> installedApps = new ArrayList<AppObject>();
        List<AppObject> systemApps = new ArrayList<AppObject>();

        // Any AppType other than INSTALLED_APP counts as a system app.
        for (int i = 0; i < appObjects.size(); i++) {
            if (appObjects.get(i).getAppType() == AppType.INSTALLED_APP) {
                installedApps.add(appObjects.get(i));
            } else {
                systemApps.add(appObjects.get(i));
            }
        }
        // Both lists are sorted by AppObject's natural ordering before items are numbered, so the
        // item IDs follow the sorted order.
        Collections.sort(installedApps);
        Collections.sort(systemApps);

        // Each item's title is the package name, while the app name, icon and size go in their own
        // fields.
        AppsExpandableHeaderItem installedAppsHeader = new AppsExpandableHeaderItem("INSTALLED_APPS");
        installedAppsHeader.setTitle("Installed Apps");

        for (int i = 0, ii = installedApps.size(); i < ii; i++) {
            AppItem appItem = new AppItem("INSTALLED_APPS_" + i);
            appItem.setPackageName(installedApps.get(i).getPackageName());
            appItem.setTitle(installedApps.get(i).getPackageName());
            appItem.setAppName(installedApps.get(i).getAppName());
            appItem.setDrawable(installedApps.get(i).getAppDrawable());
            appItem.setAppSize(installedApps.get(i).getAppSize());
            installedAppsHeader.addSubItem(appItem);
        }
        // The installed header is added first, so it sits above the system header.
        mAppsItems.add(installedAppsHeader);

        AppsExpandableHeaderItem systemAppsHeader = new AppsExpandableHeaderItem("SYSTEM_APPS");
        systemAppsHeader.setTitle("System Apps");

        // System item IDs are "SYSTEM_APPS" followed directly by the index.
        for (int i = 0, ii = systemApps.size(); i < ii; i++) {
            AppItem appItem = new AppItem("SYSTEM_APPS" + i);
            appItem.setPackageName(systemApps.get(i).getPackageName());
            appItem.setTitle(systemApps.get(i).getPackageName());
            appItem.setAppName(systemApps.get(i).getAppName());
            appItem.setDrawable(systemApps.get(i).getAppDrawable());
            appItem.setAppSize(systemApps.get(i).getAppSize());
            systemAppsHeader.addSubItem(appItem);
        }
        mAppsItems.add(systemAppsHeader);
    }


    /**
     * Returns the live list rather than a copy, so changes a caller makes show up in the service.
     */
    public List<AbstractFlexibleItem> getPhotosList() {
        return mItems;
    }

    public List<AbstractFlexibleItem> getAppsList() {
        return mAppsItems;
    }

    public List<AbstractFlexibleItem> getVideoList() {
        return mVItems;
    }


    /**
     * Checks only the photo list.
     */
    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }

    /**
     * Swaps the two items' positions. If either item is absent, indexOf gives -1 and
     * Collections.swap throws IndexOutOfBoundsException.
     */
    public void moveItem(AbstractFlexibleItem item, AbstractFlexibleItem toItem) {
        int index1 = mItems.indexOf(item);
        int index2 = mItems.indexOf(toItem);
        Collections.swap(mItems, index1, index2);
    }

    /**
     * Removes the first element equal to the argument from the shown list only; the cached
     * groupings still hold it.
     */
    public void removeItem(IFlexible iFlexible) {
        mItems.remove(iFlexible);
    }

    public void removeAll() {
        mItems.clear();
    }

    /**
     * Inserts at position and shifts later items. The position must be between 0 and the size, or
     * List.addAll throws.
     */
    public void addAll(int position, List<AbstractFlexibleItem> items) {
        mItems.addAll(position, items);
    }

    public void addAll(List<AbstractFlexibleItem> items) {
        mItems.addAll(items);
    }

    /**
     * A position at or past the end appends instead of throwing. For example, with a size of 3,
     * position 5 adds the item at index 3.
     */
    public void addItem(int position, AbstractItem item) {
        if (position < mItems.size()) {
            mItems.add(position, item);
        } else {
            addItem(item);
        }
    }

    /**
     * Appends and then re-sorts the whole list, so the child ends up wherever the comparator
     * places it.
     */
    public void addItem(AbstractFlexibleItem child, Comparator<IFlexible> comparator) {
        addItem(child);
        sort(comparator);
    }

    public void addItem(AbstractFlexibleItem child) {
        mItems.add(child);
    }

    /**
     * Drops the shared instance, and with it all cached lists and scans; the next getInstance
     * starts fresh.
     */
    public static void onDestroy() {
        mInstance = null;
    }

    public void sort(Comparator<IFlexible> comparator) {
        Collections.sort(mItems, comparator);
    }

    /**
     * Makes one VideoFolder per distinct folder path from a scan of all external videos, sorted by
     * bucket display name. A null or empty cursor makes the first getString throw; that is caught,
     * and an empty list is returned.
     */
    public ArrayList<VideoFolder> getVideoFolders(Context context) {
        ArrayList<VideoFolder> folders = new ArrayList<>();
        ArrayList<String> seenFolderPaths = new ArrayList<>();//folder paths already added
        Uri uri;
        Cursor cursor;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID};

        // The sort order decides which file is seen last in each folder, and so which one ends up
        // as its first picture.
        cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

        try {
            if (cursor != null){
                cursor.moveToFirst();
            }

            // i counts every cursor row, not every folder, so folder IDs skip numbers. For
            // example, if rows 0 and 1 share a folder, the next new folder gets "VFOLDER2".
            int i = 0;
            do {
                VideoFolder folder = new VideoFolder();
                folder.setFolderID("VFOLDER"+i);

                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String filePath =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // The path is cut at the last "<bucket>/" and the bucket is re-appended. For
                // example, "/sdcard/DCIM/Camera/a.mp4" with bucket "Camera" gives
                // "/sdcard/DCIM/Camera/". If the bucket name is not in the path, the file's own
                // folder is taken.
                int bucketIndex = filePath.lastIndexOf(bucketName+"/");
                String folderPath = bucketIndex < 0 ? new File(filePath).getParent()+"/" : filePath.substring(0, bucketIndex) +bucketName+"/";// keeping full path to show folder icon

                // seenFolderPaths mirrors the paths already in folders, so each path creates one
                // VideoFolder.
                if(!seenFolderPaths.contains(folderPath))
                {//CONDITION CHECK TO ACHIEVE ONLY UNIQUE RECORD

                    seenFolderPaths.add(folderPath);
                    folder.setPath(folderPath);
                    folder.setFolderName(bucketName);
                    folder.setFirstPic(filePath);
                    folder.addpics();
                    //add
                    folders.add(folder);
                }else{
                    // At most one folder matches, because paths are unique. Each repeat row
                    // overwrites the first picture and calls addpics, so the first picture ends up
                    // as the folder's last row.
                    for(int c = 0; c<folders.size();c++){
                        if(folders.get(c).getPath().equals(folderPath))
                        {
                            folders.get(c).setFirstPic(filePath);
                            folders.get(c).addpics();
                        }
                    }
                }

                i++;
            }while (cursor.moveToNext());
        } catch (Exception e) {
            // Any failure while reading stops the scan but keeps the folders found so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return folders;
    }

    /**
     * Escapes LIKE's wildcards "%" and "_" (and the escape character) so a path matches only itself.
     */
    private static String likeEscape(String path) {
        // Backslash is escaped first so the backslashes added for "%" and "_" are not doubled. For
        // example, "a_b%" becomes "a\_b\%".
        return path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Matches the files directly in the folder: the path starts with the folder path (LIKE's
     * wildcards in it escaped) and has no further "/", so a subfolder's files are listed only under
     * the subfolder. The result is in reverse provider order, and a failed or empty query gives an
     * empty list.
     */
    public ArrayList<VideoObject> getAllVideoObjectInFolder(Context context, String path, String folderID){
        ArrayList<VideoObject> videoObjects = new ArrayList<>();
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;     //set videos uri
        String[] projection = new String[]{MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED};
        // For the path "/sdcard/Movies/", the first pattern takes "/sdcard/Movies/a.mp4" and
        // "/sdcard/Movies/x/b.mp4", and the second pattern removes the latter. The path therefore
        // needs its trailing "/", which getVideoFolders always adds.
        Cursor cursor = context.getContentResolver().query(videosUri, projection, MediaStore.Video.Media.DATA+" like ? escape '\\' and "+MediaStore.Video.Media.DATA+" not like ? escape '\\'",new String[] {likeEscape(path)+"%", likeEscape(path)+"%/%"}, null);//get all videos directly in the folder
        try {
            // On an empty result moveToFirst is false, and the first getString throws into the
            // catch below.
            cursor.moveToFirst(); //set cursor at first position of all data
            do{
                VideoObject videoObject=new VideoObject();
                videoObject.setFolderID(folderID);
                videoObject.setVideoName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                videoObject.setVideoPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                videoObject.setVideoSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                videoObject.setDateadded(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));

                videoObjects.add(videoObject);// save path of video in our classModel object
            }
            while(cursor.moveToNext()); //while cursor has next id(path) or reach at last position

            // The cursor is closed here only after every row has been read.
            cursor.close();//close cursor

            // Builds a new list from last to first. For example, rows [a, b, c] come back as [c,
            // b, a].
            ArrayList<VideoObject> reSelectedImages=new ArrayList<VideoObject>();//create object of modelClass
            for(int i=(videoObjects.size()-1);i>-1;i--)//loop to read data from classModel and set to reverse order
                reSelectedImages.add(videoObjects.get(i));//adding last item in to our array so it reverse inner data
            videoObjects=reSelectedImages; //reAssign list

        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoObjects;
    }






    /**
     * Photo counterpart of getVideoFolders: it scans every external image sorted by bucket name,
     * with one PhotoFolder per distinct path and IDs "FOLDER" plus the row index. The sortBy
     * argument is not read in this method.
     */
    public ArrayList<PhotoFolder> getPhotosFolders(Context context, int sortBy) {
        ArrayList<PhotoFolder> folders = new ArrayList<>();
        ArrayList<String> seenFolderPaths = new ArrayList<>();//folder paths already added
        Uri uri;
        Cursor cursor;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};

        // A null cursor skips moveToFirst, and the first getString then throws into the catch,
        // which gives an empty list.
        cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);


        try {
            if (cursor != null){
                cursor.moveToFirst();
            }

            int i = 0;
            do {
                PhotoFolder folder = new PhotoFolder();
                // As with videos, the ID uses the row count, so IDs are unique but not
                // consecutive.
                folder.setFolderID("FOLDER"+i);


                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String filePath =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // For example, "/sdcard/Pictures/Shots/x.jpg" with bucket "Shots" gives
                // "/sdcard/Pictures/Shots/"; a bucket name not in the path takes the file's folder.
                int bucketIndex = filePath.lastIndexOf(bucketName+"/");
                // The trailing "/" here is what the LIKE patterns in the per-folder queries rely
                // on to stay inside the folder.
                String folderPath = bucketIndex < 0 ? new File(filePath).getParent()+"/" : filePath.substring(0, bucketIndex) +bucketName+"/";// keeping full path to show folder icon

                if(!seenFolderPaths.contains(folderPath))
                {//CONDITION CHECK TO ACHIEVE ONLY UNIQUE RECORD

                    seenFolderPaths.add(folderPath);
                    folder.setPath(folderPath);
                    folder.setFolderName(bucketName);
                    folder.setFirstPic(filePath);
                    folder.addpics();
                    //add
                    folders.add(folder);
                }else{
                    // Repeat rows update the single folder with this path; its first picture
                    // becomes the last row seen.
                    for(int c = 0; c<folders.size();c++){
                        if(folders.get(c).getPath().equals(folderPath))
                        {
                            folders.get(c).setFirstPic(filePath);
                            folders.get(c).addpics();
                        }
                    }
                }

                i++;
            }while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return folders;
    }

    /**
     * Runs the same direct-children query as getAllImagesObjectInFolder, but builds Photo items
     * ready for a header, with IDs made from folderId.
     */
    public static ArrayList<Photo> getAllImagesByFolder(String path, Context context, String folderId){
        ArrayList<Photo> photoObjects = new ArrayList<>();
        Uri image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;     //set images uri
        String[] projection = new String[]{MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};
        // The same two LIKE patterns as the video query, so files in subfolders are left out.
        Cursor cursor = context.getContentResolver().query(image, projection, MediaStore.Images.Media.DATA+" like ? escape '\\' and "+MediaStore.Images.Media.DATA+" not like ? escape '\\'",new String[] {likeEscape(path)+"%", likeEscape(path)+"%/%"}, null);//get all images directly in the folder
        try {
            cursor.moveToFirst(); //set cursor at first position of all data
            do{
                // The ID suffix is the count so far. After the reversal below, three rows tagged
                // _IMG0, _IMG1 and _IMG2 come back as _IMG2, _IMG1, _IMG0.
                Photo photo=new Photo(folderId+"_IMG"+photoObjects.size());
                photo.setPicturName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                photo.setPicturePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                photo.setPictureSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                photo.setDateadded(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));

                photoObjects.add(photo);// save path of image in our classModel object
            }
            while(cursor.moveToNext()); //while cursor has next id(path) or reach at last position

            cursor.close();//close cursor

            // Reverses the provider order, the same as the other per-folder queries.
            ArrayList<Photo> reSelectedImages=new ArrayList<Photo>();//create object of modelClass
            for(int i=(photoObjects.size()-1);i>-1;i--)//loop to read data from classModel and set to reverse order
                reSelectedImages.add(photoObjects.get(i));//adding last item in to our array so it reverse inner data
            photoObjects=reSelectedImages; //reAssign list

        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoObjects;
    }

    /**
     * Same folder query and reversal as getAllVideoObjectInFolder. Each result is tagged
     * with folderID so it can be grouped by folder later.
     */
    public ArrayList<PhotoObject> getAllImagesObjectInFolder(Context context, String path, String folderID){
        ArrayList<PhotoObject> photoObjects = new ArrayList<>();
        Uri image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;     //set images uri
        String[] projection = new String[]{MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};
        // path must end with "/" for the second pattern to exclude subfolders.
        Cursor cursor = context.getContentResolver().query(image, projection, MediaStore.Images.Media.DATA+" like ? escape '\\' and "+MediaStore.Images.Media.DATA+" not like ? escape '\\'",new String[] {likeEscape(path)+"%", likeEscape(path)+"%/%"}, null);//get all images directly in the folder
        try {
            cursor.moveToFirst(); //set cursor at first position of all data
            do{
                PhotoObject photoObject=new PhotoObject();
                // The folder ID links each photo back to its PhotoFolder, for
                // getFolderNameByFolderID in folder grouping.
                photoObject.setFolderID(folderID);
                photoObject.setPicturName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                photoObject.setPicturePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                photoObject.setPictureSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                photoObject.setDateadded(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));

                photoObjects.add(photoObject);// save path of image in our classModel object
            }
            while(cursor.moveToNext()); //while cursor has next id(path) or reach at last position

            cursor.close();//close cursor

            ArrayList<PhotoObject> reSelectedImages=new ArrayList<PhotoObject>();//create object of modelClass
            for(int i=(photoObjects.size()-1);i>-1;i--)//loop to read data from classModel and set to reverse order
                reSelectedImages.add(photoObjects.get(i));//adding last item in to our array so it reverse inner data
            photoObjects=reSelectedImages; //reAssign list

        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoObjects;
    }

    /**
     * Groups deduplicated contacts into one header per upper-cased first letter of the display
     * name. It runs only while contactItems is empty, so later calls keep the first load.
     */
    public void loadContactsToApp(Context context){
        if(contactItems.size() == 0) {
            List<UContact> uContacts = loadContacts(context);
            // Counted after deduplication and before grouping, so contacts with a null name are
            // counted but appear in no section.
            totalContacts = uContacts.size();
            // A HashMap, so the section order follows hash iteration and not the alphabet; within
            // a section, the order from loadContacts is kept.
            Map<String, List<UContact>> theMap = new HashMap<>();
            int counter = 0;

            for (UContact contact : uContacts) {
                if (contact.getDisplayName() != null) {
                    // The first character is upper-cased, so "adam" and "Alice" both go under "A".
                    if (theMap.containsKey(contact.getDisplayName().substring(0, 1).toUpperCase())) {
                        theMap.get(contact.getDisplayName().substring(0, 1).toUpperCase()).add(contact);
                    } else {
                        List<UContact> sectionItems = new ArrayList<>();
                        sectionItems.add(contact);
                        theMap.put(contact.getDisplayName().substring(0, 1).toUpperCase(), sectionItems);
                    }
                }
            }

            // Cleared before adding the headers, and numbered by counter in map order.
            contactItems.clear();

            for (Map.Entry<String, List<UContact>> section : theMap.entrySet()) {
                contactItems.add(newExpandableSectionForContact(counter, section.getValue(), section.getKey()));
                counter++;
            }
        }
    }

    /**
     * Returns the live header list that loadContactsToApp fills.
     */
    public List<AbstractFlexibleItem> getContactList() {
        return contactItems;
    }
    /**
     * Zero until loadContactsToApp has run.
     */
    public int getContactListCount() {
        return totalContacts;
    }
    /**
     * Set only by loadContactsToApp and read by getContactListCount.
     */
    private int totalContacts =0;
    /**
     * Builds one header whose ID is "CONTACT" plus the index and whose title is the letter key,
     * with one UserContact per entry. For example, section 3, entry 1 gets the ID
     * "CONTACT3_USER1".
     */
    private static ContactExpandableHeaderItem newExpandableSectionForContact(final int sectionIndex, final List<UContact> uContacts, final String key) {
        //Create the contact header item
        ContactExpandableHeaderItem expandableHeader = new ContactExpandableHeaderItem("CONTACT"+sectionIndex);
        expandableHeader.setTitle(key);

        // Each sub-item copies only the display name and phone number.
        for (int i = 0; i < uContacts.size(); i++) {
            UserContact uc = new UserContact("CONTACT"+sectionIndex+"_USER"+i);
            uc.setDisplayName(uContacts.get(i).getDisplayName());
            uc.setPhoneNumber(uContacts.get(i).getPhoneNumber());
            expandableHeader.addSubItem(uc);
        }
        return expandableHeader;
    }
 //load contacts
    private List<UContact> loadContacts(Context context) {
        // Reads one row per phone number from the Phone table, in ascending display-name order, so
        // a contact with two numbers gives two entries.
        List<UContact> uContacts = new ArrayList<UContact>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        // moveToFirst is false on an empty table, which leaves the list empty.
        if (cursor.moveToFirst()) {
                do {
                    UContact uContact = new UContact();
                    uContact.setDisplayName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                    uContact.setPhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    uContacts.add(uContact);
                } while (cursor.moveToNext());
        }
        cursor.close();
        // keep only the first contact for each phone number
        LinkedHashMap<String, UContact> map = new LinkedHashMap<String, UContact>();
        // A LinkedHashMap keyed by number keeps the first contact in name order for each number,
        // and keeps insertion order. Because the map accepts a null key, all rows with a null
        // number collapse into one.
        for (UContact uc : uContacts) {
            if (!map.containsKey(uc.getPhoneNumber()))
                map.put(uc.getPhoneNumber(), uc);

        }
        uContacts = new ArrayList<UContact>(map.values());
        return uContacts;
    }

    /**
     * Returns the key unchanged, so section titles are exactly the Today, Yesterday or
     * day-month-year strings from epochToDate.
     */
    private String toDisplayDateFormat(final String key){
        return key;
    }


}
