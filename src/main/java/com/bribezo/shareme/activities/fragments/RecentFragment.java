/*
 * Lists every history row read from the database in a RecyclerView and lets the user check rows,
 * check all rows, and delete the checked ones. The adapter holds the selection and reports each
 * check or uncheck back through the listener methods. Those methods keep the select-all box and
 * the remove button in step with the selected count. Deleting removes each checked row from the
 * database by its id and then reloads the history into the adapter. Once the view exists, other
 * code can read the selection count, or the checked rows whose files still exist on disk as
 * FilesModel entries.
 */
package com.bribezo.shareme.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.RecentAdapter;
import com.bribezo.shareme.activities.listeners.DbFileListener;
import com.bribezo.shareme.activities.model.AppsManager;
import com.bribezo.shareme.activities.model.FilesModel;
import com.bribezo.shareme.db.DatabaseHelper;
import com.bribezo.shareme.db.DbFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentFragment extends Fragment implements DbFileListener {
    private RecyclerView recyclerView;
    /**
     * History rows loaded in onCreateView; the adapter is built on this list, select-all iterates
     * it, and the all-selected check compares against its size.
     */
    List<DbFile> dbList;
    DatabaseHelper databaseHelper;
    private RecentAdapter mAdapter;
    AppsManager appsManager;
    /**
     * Tappable layout used as the remove button; it is shown only while at least one row is
     * checked.
     */
    private RelativeLayout remove_selected;
    /**
     * Select-all box whose state is also set from code whenever a row's check changes, not only by
     * the user tapping it.
     */
    private CheckBox selectallcheckman;

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.fragment_recent, container, false);
        recyclerView=rootView.findViewById(R.id.recent_recycler_view);
        selectallcheckman=rootView.findViewById(R.id.selectallcheckman);
        remove_selected=rootView.findViewById(R.id.remove_selected);
        // The helper must exist before the history query on the next line, and it is kept for the
        // deletions later.
        databaseHelper=new DatabaseHelper(getActivity());
        dbList=databaseHelper.getAllHistory();
        appsManager=new AppsManager(getActivity());
        // Passing this fragment as the listener lets row checks call back into OnFileChecked and
        // OnFileUnChecked.
        mAdapter=new RecentAdapter(dbList,getActivity(),appsManager,this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        selectallcheckman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On click, isChecked already holds the box's new state after the toggle.
                onAllSelectChange(selectallcheckman.isChecked());
            }
        });
        remove_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelectedFiles();
            }
        });
        return rootView;
    }

    private void removeSelectedFiles() {
        // Selection map whose keys are row ids, cast to int for deletion; getFilesModel reads the
        // values of the same map as DbFile rows.
        Iterator hmIterator = mAdapter.getSelectedFiles().entrySet().iterator();

        while (hmIterator.hasNext()) {
            Map.Entry mapElement = (Map.Entry) hmIterator.next();
            databaseHelper.deleteDbFile(((int) mapElement.getKey()));
        }
        // The count is read before refreshFiles, so it comes from the selection that was just
        // deleted.
        Toast.makeText(getActivity(), mAdapter.getTotalSelected()+" Files Removed", Toast.LENGTH_LONG).show();
        // This local list shadows the field, but refreshFiles refills the adapter's list, which is
        // the field's own list object, so later select-all or size checks see the new rows.
        List<DbFile> dbList=databaseHelper.getAllHistory();
        mAdapter.refreshFiles(dbList);
        // Hides the remove button straight away rather than waiting for a check callback.
        remove_selected.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets every row's checked flag to the given state and hands the adapter a new list holding
     * the same row objects. The remove button is shown only when checking all. For example, with 4
     * rows and checked true, all 4 get setChecked(true) and the button appears.
     */
    private void onAllSelectChange(boolean checked) {
        List<DbFile> dbList=new ArrayList<>();
        if (checked) {
            for (DbFile dbFile : this.dbList){
                dbFile.setChecked(true);
                dbList.add(dbFile);
            }
            mAdapter.refreshFiles(dbList);
            remove_selected.setVisibility(View.VISIBLE);
        }else{
            for (DbFile dbFile : this.dbList){
                dbFile.setChecked(false);
                dbList.add(dbFile);
            }
            mAdapter.refreshFiles(dbList);
            remove_selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns 0 before onCreateView has built the adapter, so it can be asked at any time.
     */
    public int getTotalSelected(){
        if (mAdapter!=null) {
            return mAdapter.getTotalSelected();
        }else{
            return 0;
        }
    }

    /**
     * Builds one FilesModel for each selected row whose file still exists, marked as a plain file
     * with its current size on disk. Rows whose file is gone are dropped, so the result can hold
     * fewer items than getTotalSelected. Needs onCreateView to have run first.
     */
    public ArrayList<FilesModel> getFilesModel(){
        ArrayList<FilesModel> filesModels=new ArrayList<>();
        Iterator hmIterator = mAdapter.getSelectedFiles().entrySet().iterator();
        while (hmIterator.hasNext()) {
            Map.Entry mapElement = (Map.Entry) hmIterator.next();
            File file=new File(((DbFile) mapElement.getValue()).getFilePath().replace("file://",""));
            if(file.exists()){
                FilesModel filesModel=new FilesModel();
                filesModel.setFileName(((DbFile) mapElement.getValue()).getFileName());
                filesModel.setFilePath(((DbFile) mapElement.getValue()).getFilePath().replace("file://",""));
                filesModel.setFileSize(file.length());
                filesModel.setFolder(false);
                filesModels.add(filesModel);
            }
        }
        return  filesModels;
    }

    @Override
    public void OnFileChecked(int fileId) {
        // Select-all is ticked only when the selected count equals the row count: 5 of 5 ticks it
        // and 4 of 5 clears it. With no rows and nothing selected, 0 equals 0, so it is ticked.
        if(mAdapter.getTotalSelected()==dbList.size()){
            selectallcheckman.setChecked(true);
        }else{
            selectallcheckman.setChecked(false);
        }
        if(mAdapter.getTotalSelected()>0){
            remove_selected.setVisibility(View.VISIBLE);
        }else{
            remove_selected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void OnFileUnChecked(int fileId) {
        // This does the same syncing as OnFileChecked. Both callbacks read the adapter's count
        // rather than the id, so the order of checks does not matter.
        if(mAdapter.getTotalSelected()==dbList.size()){
            selectallcheckman.setChecked(true);
        }else{
            selectallcheckman.setChecked(false);
        }
        if(mAdapter.getTotalSelected()>0){
            remove_selected.setVisibility(View.VISIBLE);
        }else{
            remove_selected.setVisibility(View.INVISIBLE);
        }
    }



}
