/*
 * Binds a list of transfer-history records (DbFile) to RecyclerView rows. Each row shows the
 * file's name, whether it was sent or received, its size, a thumbnail or type icon, and whether
 * the file still exists on disk. The adapter tracks the rows the user has checked in
 * selectedFiles, keyed by record id. Checkbox taps go through DbFileSelected, which flips the
 * record's checked flag, tells the DbFileListener and posts a FileChooserEvent with the new count
 * on the default EventBus. refreshFiles replaces the whole list and rebuilds the selection from
 * the records' own checked flags, so the map and the flags stay in step.
 */
package com.bribezo.shareme.activities.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.listeners.DbFileListener;
import com.bribezo.shareme.activities.model.AppsManager;
import com.bribezo.shareme.activities.model.FileChooserEvent;
import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.db.DbFile;
import com.bribezo.shareme.util.Constants;

import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.MyViewHolder> {

    private List<DbFile> dbList;
    private Context mContext;
    AppsManager appsManager;
    /**
     * Selected records keyed by DbFile id; a second record with the same id overwrites the first,
     * so sizes count distinct ids.
     */
    Map<Integer, DbFile> selectedFiles = new HashMap<Integer, DbFile>();
    /**
     * Scratch value rewritten by every resourceIconForFile call; it holds the last extension
     * looked up, dot included.
     */
    String ext = "";
    private DbFileListener dbFileListener;
    /**
     * Read from selectedFiles, so it counts distinct selected ids without scanning dbList.
     */
    public int getTotalSelected() {
        return selectedFiles.size();
    }


    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView recent_img;
        ImageView type_send_receive;
        public TextView file_name, file_move_status, file_size, file_action;
        public CheckBox checkman;
        public RelativeLayout recent_wrap;

        public MyViewHolder(View view) {
            super(view);

            recent_img = view.findViewById(R.id.recent_img);
            type_send_receive = view.findViewById(R.id.type_send_receive);
            file_name = view.findViewById(R.id.file_name);
            file_move_status = view.findViewById(R.id.file_move_status);
            file_size = view.findViewById(R.id.file_size);
            file_action = view.findViewById(R.id.file_action);
            checkman = view.findViewById(R.id.checkman);
            recent_wrap = view.findViewById(R.id.recent_wrap);
        }
    }


    /**
     * dbList is kept by reference, and refreshFiles later clears and refills that same list
     * object; apm only gates the APK thumbnail branch in binding.
     */
    public RecentAdapter(List<DbFile> dbList, Context context, AppsManager apm, DbFileListener dbFileListener) {
        this.dbList = dbList;
        mContext = context;
        appsManager = apm;
      this.dbFileListener=dbFileListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DbFile dbFile = dbList.get(position);

        holder.file_name.setText(dbFile.getFileName());
        holder.recent_img.setImageResource(resourceIconForFile(dbFile.getFilePath()));
        // Any transType other than SENT, in any letter case, counts as received: "sent" shows
        // Sent, while "RECEIVED" or any other value shows Received.
        holder.file_action.setText(dbFile.getTransType().equalsIgnoreCase("SENT")?"Sent":"Received");
        holder.type_send_receive.setImageResource(dbFile.getTransType().equalsIgnoreCase("SENT")?R.drawable.file_sent:R.drawable.file_received);


        // Images and videos get a centre-cropped thumbnail loaded from the file path itself; other
        // types fall through to the APK branch or to a type icon.
        if(isVideoOrImgFile(dbFile.getFilePath())){
            Glide.with(mContext)
                    .load(dbFile.getFilePath())
                    .placeholder(R.drawable.file_document)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.recent_img);
        }

        else  if(isVideoOrImgFile(dbFile.getFilePath())){
            Glide.with(mContext)
                    .load(dbFile.getFilePath()).placeholder(R.drawable.file_document)

                    .apply(new RequestOptions().centerCrop())
                    .into(holder.recent_img);
        } else if(isApkFile(dbFile.getFilePath()) && appsManager!=null){
            // APK rows load from the file path with the apps tab icon as placeholder, and only
            // when an AppsManager was supplied.
            Glide.with(mContext)
                    .load(dbFile.getFilePath()).placeholder(R.drawable.tab_apps)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.recent_img);

        }
        else {

            // Remaining types load the drawable id chosen by resourceIconForFile, the same icon
            // set just above.
            Glide.with(mContext)
                    .load(resourceIconForFile(dbFile.getFilePath()))
                    .placeholder(R.drawable.file_document)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.recent_img);
        }
        // getFileSize is a string, so a non-numeric or null value makes parseLong throw and the
        // row shows Unknown Size; "2048" shows 2.00 KB.
        try {
            holder.file_size.setText(humanReadableByteCountBin(Long.parseLong(dbFile.getFileSize())));
        }catch (Exception e){
            holder.file_size.setText("Unknown Size");
        }

        Log.d("dev===",dbFile.getFilePath().replace("file://",""));
        Log.d("dev===",(new File(dbFile.getFilePath().replace("file://","")).exists())+"===");
        holder.recent_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // A record whose file is no longer at its stored path shows File Moved; the else branch
        // clears any text left by a recycled holder.
        if ((new File(dbFile.getFilePath().replace("file://","")).exists())==false) {
            holder.file_move_status.setText("File Moved");
        }else {
            holder.file_move_status.setText("");
        }
        // The checked state comes from the record, not the view, because a recycled holder would
        // otherwise keep a previous row's tick.
        holder.checkman.setChecked(dbFile.isChecked());
        holder.checkman.setVisibility(View.VISIBLE);
        // A click listener, not a checked-change listener, so the setChecked call above does not
        // toggle the selection while binding.
        holder.checkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbFileSelected(dbFile);
            }
        });
    }


    /**
     * Replaces every row and rebuilds the selection from each record's isChecked flag, then posts
     * the count so subscribers see the new total.
     */
    public void refreshFiles(List<DbFile> files) {
        // Clearing first means selections from the previous list never survive the refresh.
        selectedFiles.clear();
        dbList.clear();
        dbList.addAll(files);
        notifyDataSetChanged();

        for (DbFile df : files) {
            if (df.isChecked() == true) {
                try {
                    selectedFiles.put(df.getId(), df);
                } catch (Exception e) {

                }
            } else {
                selectedFiles.remove(df.getId());
            }

        }
        // Posted even when nothing is checked, so subscribers receive a count of 0 after the
        // refresh.
        EventBus.getDefault().post(new FileChooserEvent(FileType.DBFILE, selectedFiles.size(), selectedFiles.size()));
    }
    /**
     * Returns the live map, not a copy, so changes by the caller alter the adapter's selection and
     * count.
     */
    public Map<Integer, DbFile> getSelectedFiles() {
        return selectedFiles;
    }


    /**
     * Toggles a file's selection and its checked flag, so the row shows the same state after a
     * rebind, tells the listener its id, then posts the new count. dbFileListener must not be null.
     */
    private void DbFileSelected(DbFile df) {
        // Membership in selectedFiles, not df.isChecked, decides which way the toggle goes.
        if (selectedFiles.containsKey(df.getId())) {
            selectedFiles.remove(df.getId());
            df.setChecked(false);
            dbFileListener.OnFileUnChecked(df.getId());
        } else {
            selectedFiles.put(df.getId(), df);
            df.setChecked(true);
            dbFileListener.OnFileChecked(df.getId());
        }
        EventBus.getDefault().post(new FileChooserEvent(FileType.DBFILE, selectedFiles.size(), selectedFiles.size()));
    }


    /**
     * Compares the lower-cased extension, dot included, with Constants.videofiles and imgfiles. A
     * path with no dot makes substring(-1) throw, and a null path throws too; both are caught and
     * the result is false.
     */
    private boolean isVideoOrImgFile(String file_path) {
        boolean videoOrImage = false;
        try {
            if (Constants.videofiles.contains(file_path.substring(file_path.lastIndexOf(".")).toLowerCase()) ||
                    Constants.imgfiles.contains(file_path.substring(file_path.lastIndexOf(".")).toLowerCase())) {
                videoOrImage = true;
            }
        } catch (Exception e) {

        }

        return videoOrImage;
    }

    /**
     * Uses the same extension rule as isVideoOrImgFile against Constants.apkfiles; "app.APK" is
     * tested as ".apk".
     */
    private boolean isApkFile(String file_path) {
        boolean apkFile = false;
        try {

            apkFile = Constants.apkfiles.contains(file_path.substring(file_path.lastIndexOf(".")).toLowerCase());

        } catch (Exception e) {
            apkFile = false;
        }

        return apkFile;
    }


    /**
     * Maps the extension, dot included and case kept, to a drawable by testing the Constants lists
     * in order, so the first match wins: "/x/song.mp3" checks ".mp3" against audiofiles first. A
     * path with no dot, or a null path, leaves ext empty and ends at file_document.
     */
    private int resourceIconForFile(String file_path) {
        ext = "";
        try {
            ext = file_path.substring(file_path.lastIndexOf("."));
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

    /**
     * Formats a byte count in binary units with two decimals. Zero or negative input returns "0
     * KB", and 1 to 1023 return plain bytes, so 512 gives "512 B".
     */
    public String humanReadableByteCountBin(long bytes) {
        String formatted = "0 KB";
        if (bytes > 0) {
            long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
            if (absB < 1024) {
                return bytes + " B";
            }
            // Each loop pass divides value by 1024 and moves the unit letter one step along KMGTPE
            // while absB is above that step's threshold. For 1536 the loop does not run, so the
            // result is "1.50 KB".
            long value = absB;
            CharacterIterator ci = new StringCharacterIterator("KMGTPE");
            for (int i = 40; i >= 0 && absB > 0xfffccccccccccccL >> i; i -= 10) {
                value >>= 10;
                ci.next();
            }
            value *= Long.signum(bytes);
            formatted = String.format("%.2f %cB", value / 1024.0, ci.current());
        }
        return formatted;

    }

    @Override
    public int getItemCount() {
        return dbList.size();
    }
}
