package com.bribezo.shareme.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.db.DatabaseHelper;
import com.bribezo.shareme.util.Constants;
import com.bribezo.shareme.util.ReceivedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of this session's transfers in both directions. Rows follow the progress and completion
 * broadcasts of PayloadHandler by payload id, and each completed row is written to the history
 * that the Recent tab lists.
 */
public class ReceivedSentFragment extends Fragment {

    /**
     * Rows in the order they started. The activities add rows right after committing this
     * fragment, so the list lives with the fragment, not with its view.
     */
    private final List<TransferRow> rows = new ArrayList<>();
    /**
     * Null while there is no view. Every notify checks for null, so rows added or changed
     * meanwhile show up when onCreateView builds a new adapter over the same list.
     */
    private TransferAdapter mAdapter;
    private FileTransferReceiver fileTransferReceiver;
    private DatabaseHelper databaseHelper;

    public static ReceivedSentFragment newInstance() {
        return new ReceivedSentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the receiver is registered, so a completion broadcast always finds it.
        databaseHelper = new DatabaseHelper(requireActivity());
        // Registered for the fragment's whole life, so a completion is recorded even while the
        // view is gone.
        fileTransferReceiver = new FileTransferReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.FILE_TRANSFER_INPROGRESS_INTENT_FILTER);
        mIntentFilter.addAction(Constants.FILE_TRANSFER_COMPLETE_INTENT_FILTER);
        requireActivity().registerReceiver(fileTransferReceiver, mIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_received_sent, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.transfer_list);
        mAdapter = new TransferAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, on the same activity, before the fragment is
        // detached.
        requireActivity().unregisterReceiver(fileTransferReceiver);
        super.onDestroy();
    }

    /**
     * Adds a row for a file that starts to arrive or to leave; isSent tells which.
     */
    public void newFileReceiveStart(ReceivedItem receivedItem) {
        rows.add(new TransferRow(receivedItem));
        if (mAdapter != null) {
            // Rows are only appended, so the new row is always the last position.
            mAdapter.notifyItemInserted(rows.size() - 1);
        }
    }

    /**
     * A folder row is announced under a placeholder id while it is zipped; the broadcasts then
     * carry the id of the zip's file payload, and the size is the zip's.
     */
    public void updateFolderPayloadID(long folderId, long payloadId, long fileSize) {
        // With no row under the placeholder id nothing changes, and later broadcasts for the new
        // id match no row.
        int index = indexOfPayload(folderId);
        if (index >= 0) {
            ReceivedItem item = rows.get(index).item;
            item.setPayloadID(payloadId);
            item.setFileSize(fileSize);
            notifyRowChanged(index);
        }
    }

    /**
     * Linear scan that returns the first row with this id, or -1 when none has it.
     */
    private int indexOfPayload(long payloadId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).item.getPayloadID() == payloadId) {
                return i;
            }
        }
        return -1;
    }

    private void notifyRowChanged(int index) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(index);
        }
    }

    /**
     * FILE_PATH is the source Uri string (file://, percent-encoded) for a sent file and a plain
     * path for a received one. The history keeps a plain path.
     */
    private static String toPlainPath(String filePath) {
        if (filePath != null && filePath.startsWith("file://")) {
            return Uri.parse(filePath).getPath();
        }
        return filePath;
    }

    private void onTransferComplete(int index, String filePath) {
        TransferRow row = rows.get(index);
        // The sending side names its source as a Uri, the receiving side the saved file as a plain
        // path. A row is finished once, by its own side's broadcast: phones in one process (as in
        // the tests) hear each other's broadcasts for the same payload id.
        boolean fromSender = filePath != null && Uri.parse(filePath).getScheme() != null;
        if (row.done || fromSender != row.item.isSent()) {
            return;
        }
        // Set before the insert, so a repeated completion broadcast cannot add a second history
        // row.
        row.done = true;
        ReceivedItem item = row.item;
        databaseHelper.insertDbFile(item.getFileName(), toPlainPath(filePath),
                item.isSent() ? "SENT" : "RECEIVED", String.valueOf(item.getFileSize()));
        notifyRowChanged(index);
    }

    private class FileTransferReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ids of the BYTES control messages match no row and are ignored.
            int index = indexOfPayload(intent.getLongExtra("PAYLOAD_ID", 0));
            if (index < 0) {
                return;
            }
            if (Constants.FILE_TRANSFER_INPROGRESS_INTENT_FILTER.equals(intent.getAction())) {
                // REC_BYTE is the bytes so far of this payload, not a chunk.
                TransferRow row = rows.get(index);
                // Both values are overwritten on every broadcast, never added up, so a repeated or
                // late broadcast cannot inflate the progress.
                row.bytes = intent.getLongExtra("REC_BYTE", 0);
                row.total = intent.getLongExtra("TOT_BYTE", 0);
                notifyRowChanged(index);
            } else if (Constants.FILE_TRANSFER_COMPLETE_INTENT_FILTER.equals(intent.getAction())) {
                onTransferComplete(index, intent.getStringExtra("FILE_PATH"));
            }
        }
    }

    private static class TransferRow {
        final ReceivedItem item;
        long bytes = 0;
        long total = 0;
        boolean done = false;

        TransferRow(ReceivedItem item) {
            this.item = item;
        }

        /**
         * Uses the total of the last progress broadcast, or the announced size before any.
         */
        int percent() {
            if (done) {
                return 100;
            }
            // Example: 512 bytes so far with no total yet and 2048 announced gives 25.
            long size = total > 0 ? total : item.getFileSize();
            // Multiplying before dividing keeps integer precision, and long arithmetic holds the
            // product for large files. A zero size gives 0 instead of a division by zero. The
            // result is not capped, so bytes above the size give more than 100.
            return size > 0 ? (int) (bytes * 100 / size) : 0;
        }
    }

    class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.RowHolder> {

        class RowHolder extends RecyclerView.ViewHolder {
            ImageView transfer_icon;
            TextView transfer_name;
            TextView transfer_size;
            TextView transfer_direction;
            TextView transfer_status;
            ProgressBar transfer_progress;

            RowHolder(View view) {
                super(view);
                transfer_icon = view.findViewById(R.id.transfer_icon);
                transfer_name = view.findViewById(R.id.transfer_name);
                transfer_size = view.findViewById(R.id.transfer_size);
                transfer_direction = view.findViewById(R.id.transfer_direction);
                transfer_status = view.findViewById(R.id.transfer_status);
                transfer_progress = view.findViewById(R.id.transfer_progress);
            }
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.received_sent_item, parent, false);
            return new RowHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // Positions index the fragment's own list, so any change to rows must be notified
            // through the adapter.
            TransferRow row = rows.get(position);
            ReceivedItem item = row.item;
            Context context = holder.itemView.getContext();
            // Only sent apps carry their own icon.
            if (item.getDrawable() != null) {
                holder.transfer_icon.setImageDrawable(item.getDrawable());
            } else {
                holder.transfer_icon.setImageResource(item.isSent() ? R.drawable.file_sent : R.drawable.file_received);
            }
            holder.transfer_name.setText(item.getFileName());
            // Shows the announced size, not the bytes transferred so far.
            holder.transfer_size.setText(Formatter.formatShortFileSize(context, item.getFileSize()));
            holder.transfer_direction.setText(item.isSent() ? R.string.transfer_sent : R.string.transfer_received);
            holder.transfer_progress.setProgress(row.percent());
            if (row.done) {
                holder.transfer_status.setText(R.string.transfer_done);
            } else {
                // transfer_percent takes the percentage as its format argument.
                holder.transfer_status.setText(context.getString(R.string.transfer_percent, row.percent()));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
