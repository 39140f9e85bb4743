/*
 * Shows a two-level browser in one RecyclerView: at level 0 each row is a storage entry, and at
 * level 1 each row is a file or folder from the current directory. The currentLavel field selects
 * the view type, the row count and the list that backs the rows. goinsideStorage and
 * goOutOfStorage switch between the two levels, and RefreshFiles replaces the file rows in place.
 * Checked files are kept in checkedPath, keyed by absolute path, and stay checked across those
 * switches. Each toggle posts a FileChooserEvent with the new count and redraws the rows, while
 * taps on storages and folders go to the FileSelectListener.
 */
package com.bribezo.shareme.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.listeners.FileSelectListener;
import com.bribezo.shareme.activities.model.AppsManager;
import com.bribezo.shareme.activities.model.FileChooserEvent;
import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.activities.model.Storage;
import com.bribezo.shareme.util.Constants;

import java.io.File;
import java.net.URLConnection;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    FileSelectListener selectListener;
    private List<File> currentFile = new ArrayList<>();
    private String mDirectory;
    Activity activity;
    /**
     * Selected files keyed by absolute path, so a file is stored once however many File objects
     * point to it; chooseFileCalled adds or removes entries, and every bind reads this map.
     */
    Map<String, File> checkedPath = new HashMap<>(); // Checked Items
    ArrayList<Storage> storages = new ArrayList<>();
    /**
     * 0 shows the storages list and 1 shows currentFile; getItemViewType and getItemCount both
     * read it, so it must change together with a notifyDataSetChanged call.
     */
    int currentLavel = 0;
    /**
     * Counts supplied by the caller and shown as subtitles for storage types 7 and 8; the adapter
     * never recomputes them.
     */
    private int numOfApks = 0,numOfZips = 0;
    private int numOfLargeFiles = 0;
    AppsManager appsManager;
    /**
     * Copies both the array and the list into the adapter's own lists, so later changes to the
     * caller's storages list are not seen; file must be non-null because Arrays.asList throws on a
     * null array. The adapter starts at level 0.
     */
    public FilesAdapter(Context mcontext, FileSelectListener fileSelectListener, File[] file, ArrayList<Storage> storages, Activity activity,int numOfApks,int numOfZips,int numOfLargeFiles) {
        mContext = mcontext;
        selectListener = fileSelectListener;
        this.currentFile.clear();
        currentFile.addAll(Arrays.asList(file));
        this.storages.clear();
        this.storages.addAll(storages);
        this.activity = activity;
        this.numOfApks = numOfApks;
        this.numOfZips = numOfZips;
        this.numOfLargeFiles = numOfLargeFiles;
        appsManager = new AppsManager(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view =
                    LayoutInflater.from(mContext).inflate(R.layout.storage_item, parent, false);
            return new StorageHolder(view);

        } else {
            View view =
                    LayoutInflater.from(mContext).inflate(R.layout.folder_layout, parent, false);
            return new ViewHolder(view);
        }
    }


    /**
     * @param holder holder of the recyclerview
     * @param i position
     *
     * This is the main method of the recyclervoew. This Fires every time we have to diplay a row.
     *
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {


        // The view type comes from currentLavel rather than from the position, so every row on
        // screen is of the same kind.
        if (holder.getItemViewType() == 0) {
            // it's Storage
            Storage storage = storages.get(i);
            StorageHolder Sholder = (StorageHolder) holder;
            Sholder.storage_name.setText(storage.name);
            // Types 1 and 2 show free space in binary units, types 7 to 9 show the counts passed
            // to the constructor, and any other type counts the entries directly inside the
            // storage's directory.
            if (storage.type == 1 || storage.type == 2) {
                Sholder.storage_sub_title.setText("Free Space : " + humanReadableByteCountBin(storage.getFreeSpace()));
            } else if (storage.type == 7) {

                Sholder.storage_sub_title.setText(numOfApks+" Apk Files");

            } else if (storage.type == 8) {

                Sholder.storage_sub_title.setText(numOfZips+" Archives");

            }else if (storage.type == 9) {
                Sholder.storage_sub_title.setText(numOfLargeFiles+" Large Files");


            } else {
                File f = new File(storage.getAbsolutePath());
                // listFiles returns null when the path is not a readable directory, and this case
                // shows "No Files" instead.
                if (f.listFiles() !=null) {
                    Sholder.storage_sub_title.setText(f.listFiles().length + " Files");
                } else {
                    Sholder.storage_sub_title.setText("No Files");
                }

            }
            Sholder.storage_img.setImageResource(getDrawableForStorage(storage));
            Sholder.storage_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectListener.OnStorageSelected(storage);
                }
            });

        } else {

            // Rows are recycled, so every bind below resets the icon, text and check state and
            // replaces all three click listeners for the new file.
            ViewHolder mHolder = (ViewHolder) holder;

            final File clickedFile = currentFile.get(i);
            mHolder.textView_App_Name.setText(clickedFile.getName());

            if (clickedFile.isDirectory()) {
                Glide.with(mContext)
                        .load(clickedFile.isDirectory() ? R.drawable.folder_icon : R.drawable.file_document)
                        .apply(new RequestOptions().centerCrop())
                        .into(mHolder.imageView);
            } else if (clickedFile.isFile()) {

                // Images are found by the MIME type guessed from the name and then by the
                // extension lists, and both load the file itself as a thumbnail; other files fall
                // through to APK or extension icons.
                if (isImageFile(clickedFile.getAbsolutePath())) {
                    Glide.with(mContext)
                            .load(clickedFile)
                            .placeholder(R.drawable.file_document)
                            .apply(new RequestOptions().centerCrop())
                            .into(mHolder.imageView);
                } else if (isVideoOrImgFile(clickedFile.getAbsolutePath())) {
                    Glide.with(mContext)
                            .load(clickedFile)
                            .placeholder(R.drawable.file_document)
                            .apply(new RequestOptions().centerCrop())
                            .into(mHolder.imageView);
                } else if(isApkFile(clickedFile.getAbsolutePath()) && appsManager!=null ){
                    // The APK icon is loaded on the UI thread during bind, without Glide, so it is
                    // not cached. A Glide load still pending from the row's earlier file is cleared
                    // so that it cannot replace the icon.
                    Glide.with(mContext).clear(mHolder.imageView);
                    Drawable icon=appsManager.getAppIconFromApkPath(clickedFile.getAbsolutePath());

                    mHolder.imageView.setImageDrawable(icon);
                }else {

                    Glide.with(mContext)
                            .load(resourceIconForFile(clickedFile.getAbsolutePath()))
                            .placeholder(R.drawable.file_document)
                            .apply(new RequestOptions().centerCrop())
                            .into(mHolder.imageView);
                }
            }
            // When a folder can't be listed, listFiles returns null and reading its length throws;
            // the catch then leaves the description empty.
            if (clickedFile.isDirectory()) {
                try {
                    mHolder.textView_App_desc.setText("Files : "+clickedFile.listFiles().length+"  | " + fmt.format(new Date(clickedFile.lastModified())));
                } catch ( Exception e) {
                    mHolder.textView_App_desc.setText("");
                }
            } else {
                mHolder.textView_App_desc.setText(getFileSummary(clickedFile)+"  | " + fmt.format(new Date(clickedFile.lastModified())));
            }

            // The checkbox is set from the map on every bind, so a recycled row never keeps the
            // check of the file it showed before.
            mHolder.checkman.setChecked(checkedPath.containsKey(clickedFile.getAbsolutePath()));

            mHolder.checkman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    // Both branches toggle selection, so the checkbox selects folders as well as
                    // files.
                    if (clickedFile.isDirectory()) {
                        chooseFileCalled(clickedFile);

                    } else {
                        chooseFileCalled(clickedFile);
                    }

                }
            });


            // A tap on the row or its icon opens a folder through the listener but toggles
            // selection for a file.
            mHolder.folderfilewrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (clickedFile.isDirectory()) {

                        selectListener.OnFileSelected(clickedFile);

                    } else {

                        chooseFileCalled(clickedFile);
                    }


                }
            });

            mHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (clickedFile.isDirectory()) {

                        selectListener.OnFileSelected(clickedFile);

                    } else {

                        chooseFileCalled(clickedFile);
                    }


                }
            });
        }


    }

    /**
     *
     * @param storage fires everytime when a storage is to be displayed.
     * So we can detect storage type and set adequate icon for this type
     * @return it return an integer #defines resource so we can use it for placeholder or directly setting background
     */
    private int getDrawableForStorage(Storage storage) {
        // Type 2 has no case here and, like any unknown type, falls through to the sd icon.
        if (storage.type == 1) {
            return R.drawable.internal_storage;
        } else if (storage.type == 3) {
            return R.drawable.usb_flash_drive;
        } else if (storage.type == 4) {
            return R.drawable.file_word;
        } else if (storage.type == 5) {
            return R.drawable.download;
        } else if (storage.type == 6) {
            return R.drawable.image_multiple;
        } else if (storage.type == 7) {
            return R.drawable.apk_file;
        } else if (storage.type == 8) {
            return R.drawable.file_icon_zip;
        }else if (storage.type == 9) {
            return R.drawable.big_files;
        }
        return R.drawable.sd;
    }

    /**
     * this is called when a file is selected to be shared.
     * @param clickedFile
     */
    private void chooseFileCalled(final File clickedFile) {


        // Toggles membership: a first click adds the path and a second click on the same path
        // removes it.
        if (!checkedPath.containsKey(clickedFile.getAbsolutePath())) {
            checkedPath.put(clickedFile.getAbsolutePath(), clickedFile);
        } else {
            checkedPath.remove(clickedFile.getAbsolutePath());
        }

        // Both count arguments are the current selection size, taken after the toggle.
        EventBus.getDefault().post(new FileChooserEvent(FileType.FILE, checkedPath.size(), checkedPath.size()));


        // runOnUiThread runs the refresh at once when called on the UI thread, as it is from the
        // click listeners here, and posts it otherwise; the full refresh redraws every checkbox.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }


    /**
     *
     * @param position type of the viewholder either StorageHolder and ViewHolder, based on this we decide what kind of data is set to viewholder
     * @return return an intiger value either 0 or 1 based on currentLabel == 0 or not
     */

    @Override
    public int getItemViewType(int position) {
        return currentLavel == 0 ? 0 : 1;
    }


    //checks whether the guessed mime type of the path is an image
    public static boolean isImageFile(String path) {
        // Only the name's extension is used; the file contents are never read, and an unknown
        // extension gives null and so false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }


    public void removeAllFileSelected() {
        // Clears the selection and redraws, but posts no FileChooserEvent.
        checkedPath.clear();
        notifyDataSetChanged();
    }



    /**
     * This method is called to refresh current file list.
     */
    public void RefreshFiles(File[] file) {

        // Keeps currentLavel unchanged, so it only affects what is shown at level 1.
        currentFile.clear();
        currentFile.addAll(Arrays.asList(file));
        notifyDataSetChanged();
    }

    /**
     * Formats modification dates as day, short month name and four-digit year in the default
     * locale; every row in both descriptions uses it.
     */
    SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");


    //getting summary fo the file size
    private String getFileSummary(@NonNull File file) {
        // Uses decimal steps with integer division, so 2,500,000 bytes gives 2,500,000 / 1,000,000
        // = 2 for the MB string, and values under 1000 pick a plural form by count.
        long length = file.length();
        try {
            if (length < 1000) {
                return mContext.getResources().getQuantityString(R.plurals.activity_explorer_bytes, (int) length, length);
            } else if (length < 1000000) {
                return mContext.getString(R.string.activity_explorer_kb, length / 1000);
            } else if (length < 1000000000) {
                return mContext.getString(R.string.activity_explorer_mb, length / 1000000);
            } else {
                return mContext.getString(R.string.activity_explorer_gb, length / 1000000000);
            }
        } catch (Exception e) {
            return "0 KB";
        }
    }


    private int resourceIconForFile(String fileUri) {
        String ext = "";
        try {
            // The suffix starts at the last dot anywhere in the path and keeps that dot. A path
            // with no dot makes lastIndexOf return -1, substring(-1) throws, and ext becomes "".
            // Unlike the two checks below, case is kept here.
            ext = fileUri.substring(fileUri.lastIndexOf("."));
        } catch (Exception e) {
            ext = "";
        }

        if (Constants.audiofiles.contains(ext)) {
            return R.drawable.file_music;
        } else if (Constants.internetfiles.contains(ext)) {
            return R.drawable.file_interner;
        } else if (Constants.txtfiles.contains(ext)) {
            return R.drawable.file_document;
        } else if (Constants.xlsfiles.contains(ext)) {
            return R.drawable.file_excel;
        } else if (Constants.docfiles.contains(ext)) {
            return R.drawable.file_word;
        } else if (Constants.pptfiles.contains(ext)) {
            return R.drawable.file_powerpoint;
        } else if (Constants.pdffiles.contains(ext)) {
            return R.drawable.file_pdf;
        } else if (Constants.jarfiles.contains(ext)) {
            return R.drawable.file_icon_zip;
        } else {
            return R.drawable.file_document;
        }
    }


    private boolean isVideoOrImgFile(String fileUri) {

        try {

            // The suffix is lower-cased before the lookup, so ".MP4" and ".mp4" match alike, and a
            // path without a dot throws inside substring and yields false.
            return Constants.videofiles.contains(fileUri.substring(fileUri.lastIndexOf(".")).toLowerCase()) || Constants.imgfiles.contains(fileUri.substring(fileUri.lastIndexOf(".")).toLowerCase());
        }catch (Exception e){
            return false;
        }

    }

    private boolean isApkFile(String fileUri) {

        try {

            // Matches the lower-cased suffix from the last dot against the APK list, and a path
            // without a dot yields false.
            return Constants.apkfiles.contains(fileUri.substring(fileUri.lastIndexOf(".")).toLowerCase());
        }catch (Exception e){
            return false;
        }

    }


    @Override
    public int getItemCount() {
        // Counts the list that currentLavel selects, so at level 1 the storages stay in memory but
        // are not shown.
        return
                currentLavel == 0 ? storages.size() : currentFile.size();
    }

    public int getSelectedFilesCount() {
        return checkedPath.size();
    }

    public Map<String, File> getSelectedFiles() {
        // Returns the live map rather than a copy, so changes made by a caller also change what
        // the adapter shows as checked.
        return checkedPath;
    }

    public String humanReadableByteCountBin(long bytes) {
        // Zero and negative sizes both give "0 KB".
        if (bytes > 0) {
            long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
            if (absB < 1024) {
                return bytes + " B";
            }
            long value = absB;
            CharacterIterator ci = new StringCharacterIterator("KMGTPE");
            // Each pass divides by 1024 and moves to the next unit letter. For 1536 bytes, absB is
            // 1536, below the first threshold 0xfffccccccccccccL >> 40 = 1048524, so the loop
            // never runs and the result is 1536 / 1024.0 = "1.50 KB".
            for (int i = 40; i >= 0 && absB > 0xfffccccccccccccL >> i; i -= 10) {
                value >>= 10;
                ci.next();
            }
            value *= Long.signum(bytes);
            return String.format("%.2f %cB", value / 1024.0, ci.current());
        } else {
            return "0 KB";
        }
    }

    public void goinsideStorage(File[] finalFile) {
        // Enters level 1 with the given entries; the selection map is kept, so files checked
        // earlier stay checked.
        currentLavel = 1;
        currentFile.clear();
        currentFile.addAll(Arrays.asList(finalFile));
        notifyDataSetChanged();
    }

    public void goOutOfStorage() {
        currentLavel = 0;
        // The file list is emptied, since level 0 reads only storages.
        currentFile.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the views of a storage_item row, looked up once when the holder is created so that
     * binding does no lookups.
     */
    public static class StorageHolder extends RecyclerView.ViewHolder {
        ImageView storage_img;
        RelativeLayout storage_wrapper;
        TextView storage_name;
        TextView storage_sub_title;

        public StorageHolder(@NonNull View itemView) {
            super(itemView);
            storage_img = itemView.findViewById(R.id.storage_img);
            storage_name = itemView.findViewById(R.id.storage_name);
            storage_sub_title = itemView.findViewById(R.id.storage_sub_title);
            storage_wrapper = itemView.findViewById(R.id.storage_wrapper);
        }
    }


    /**
     * Holds the views of a folder_layout row, which is used for both files and folders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView_App_Name;
        CheckBox checkman;
        TextView textView_App_desc;
        RelativeLayout folderfilewrapper;

        public ViewHolder(final View view) {
            super(view);
            imageView = view.findViewById(R.id.app_drawable);
            checkman = view.findViewById(R.id.checkman);
            textView_App_Name = view.findViewById(R.id.app_name);
            textView_App_desc = view.findViewById(R.id.app_name_desc);
            folderfilewrapper = view.findViewById(R.id.folderfilewrapper);

        }

    }
}
