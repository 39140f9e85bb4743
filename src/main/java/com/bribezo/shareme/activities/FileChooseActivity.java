/*
 * Hosts a six-tab picker for apps, files, photos, videos, contacts and a recent list, and returns
 * the chosen items to the caller as extras on a RESULT_OK intent. The ViewPager and the bubble
 * navigation bar exchange plain indexes, so each keeps the other on the same tab. While started,
 * the activity listens on the default EventBus for FileChooserEvent posts. Each post updates the
 * badge of the matching tab, sums the selection again across every fragment, and enables the send
 * button only when that sum is positive. The back key goes up a folder on the files tab while a
 * current directory is set, and asks for confirmation before leaving if anything is selected.
 */
package com.bribezo.shareme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.FileChooseAdapter;
import com.bribezo.shareme.activities.fragments.AppsFragment;
import com.bribezo.shareme.activities.fragments.ContactFragment;
import com.bribezo.shareme.activities.fragments.FilesFragment;
import com.bribezo.shareme.activities.fragments.PhotosFragment;
import com.bribezo.shareme.activities.fragments.RecentFragment;
import com.bribezo.shareme.activities.fragments.VideosFragment;
import com.bribezo.shareme.activities.listeners.OnFragmentInteractionListener;
import com.bribezo.shareme.activities.model.FileChooserEvent;
import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.activities.model.FilesModel;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class FileChooseActivity extends AppCompatActivity implements FastScroller.OnScrollStateChangeListener, OnFragmentInteractionListener,
        ActionMode.Callback, FlexibleAdapter.OnItemClickListener, EasyPermissions.PermissionCallbacks {

    BubbleNavigationConstraintView top_navigation_constraint;
    Button send_selected_files;
    ViewPager viewPager;
    /**
     * Pages in tab order: apps 0, files 1, photos 2, videos 3, contacts 4, recent 5. Pager and
     * navigation positions are passed between each other as bare indexes, and tabsFileMap uses the
     * same numbers, so reordering this list means changing those indexes too.
     */
    ArrayList<Fragment> fragList = new ArrayList<>();
    TextView total_selected;
    ContactFragment contactFragment;
    FilesFragment filesFragment;
    RecentFragment recentFragment;
    private final String PHOTO_FRAG_ID = "PhotoFrag";
    private final String APPS_FRAG_ID = "AppsFrag";
    private final String VIDEO_FRAG_ID = "VideosFrag";
    private final String CONTACT_FRAG_ID = "ContactFrag";
    /**
     * Maps the file type carried by an event to the tab whose badge it changes. FILE and FOLDER
     * share the files tab 1, and DBFILE goes to tab 5, the recent page. A type absent from this
     * map leaves every badge as it is.
     */
    Map<FileType,Integer> tabsFileMap = new HashMap<>();
    /**
     * Last total computed in onResultReceived. onBackPressed reads it, so it stays 0 until the
     * first event arrives.
     */
    private int totalFilesSelected = 0;
    /**
     * Request code that EasyPermissions matches, through the annotation, to
     * OnContactPermissionGranted.
     */
    private static final int RC_PERMISSION_CONTACT = 1024;
    private AppsFragment appsFragment;
    private PhotosFragment photosFragment;
    private VideosFragment videosFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        tabsFileMap.put(FileType.APP, 0);
        tabsFileMap.put(FileType.FILE,1);
        tabsFileMap.put(FileType.FOLDER,1);
        tabsFileMap.put(FileType.PHOTO, 2);
        tabsFileMap.put(FileType.VIDEO, 3);
        tabsFileMap.put(FileType.CONTACT, 4);
        tabsFileMap.put(FileType.DBFILE, 5);
        appsFragment = AppsFragment.newInstance(5, APPS_FRAG_ID);
        photosFragment = PhotosFragment.newInstance(3, PHOTO_FRAG_ID);
        videosFragment = VideosFragment.newInstance(3, VIDEO_FRAG_ID);
        contactFragment = ContactFragment.newInstance(1, CONTACT_FRAG_ID);
        filesFragment = new FilesFragment();
        recentFragment = new RecentFragment();

        fragList.add(appsFragment);
        fragList.add(filesFragment);
        fragList.add(photosFragment);
        fragList.add(videosFragment);
        fragList.add(contactFragment);
        fragList.add(recentFragment);
        viewPager = findViewById(R.id.viewpager);
        send_selected_files = findViewById(R.id.send_selected_files);
        total_selected = findViewById(R.id.total_selected);
        FileChooseAdapter fileChooseAdapter = new FileChooseAdapter(fragList, getSupportFragmentManager(), 0);
        viewPager.setAdapter(fileChooseAdapter);
        // With six pages, a limit of 5 keeps every page created whichever tab is shown.
        viewPager.setOffscreenPageLimit(5);
        top_navigation_constraint = findViewById(R.id.top_navigation_constraint);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping moves the navigation highlight to the same index; the navigation
                // listener below does the reverse for taps.
                top_navigation_constraint.setCurrentActiveItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        top_navigation_constraint.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position) {
                viewPager.setCurrentItem(position);
            }


        });
        // Stays disabled until onResultReceived computes a positive total.
        send_selected_files.setEnabled(false);
        send_selected_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSelectedFiles();

            }
        });
    }

    /**
     * Builds the result from each fragment's current selection, then returns it with RESULT_OK.
     * The recent list is appended to the list returned for the files tab, so FILE_MODEL carries
     * both file and recent entries.
     */
    private void sendSelectedFiles() {
        Intent intent = new Intent();
        ArrayList<FilesModel> selected = filesFragment.getSelectedAppModel();
        ArrayList<FilesModel> recent = recentFragment.getFilesModel();
        selected.addAll(recent);
        intent.putExtra("APP_MODEL",appsFragment.getSelectedAppModel());
        intent.putExtra("VIDEO_MODEL",videosFragment.getSelectedVideoModel());
        intent.putExtra("PHOTO_MODEL",photosFragment.getSelectedPhotoModel());
        intent.putExtra("FILE_MODEL",selected);
        intent.putExtra("CONTACT_MODEL",contactFragment.getSelectedContacts());
        setResult(RESULT_OK,intent);
        finish();

    }

    /**
     * Runs on the main thread because it changes views. For a type missing from tabsFileMap, get
     * returns null and the unboxing throws; that is caught, index stays -1, and no badge changes.
     * The event's own total is not used. The total is summed again from all fragments, and if that
     * throws, the previous total is kept and the error is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultReceived(FileChooserEvent fileChooserEvent) {
        int index = -1;
        try{
            index = tabsFileMap.get(fileChooserEvent.getFileType());

        }catch (Exception e){

        }
        // Example: a PHOTO event with count 3 sets the badge of tab 2 to "3"; the same event with
        // count 0 removes that badge.
        if(fileChooserEvent.getSelectedFileCount() == 0 && index >-1){
            top_navigation_constraint.setBadgeValue(index, null);

        }else  if(index >-1 ){

            top_navigation_constraint.setBadgeValue(index, fileChooserEvent.getSelectedFileCount()> 100 ? "99+" : fileChooserEvent.getSelectedFileCount() + "");

        }
        try{
            totalFilesSelected = getTotalSelected();

        }catch (Exception e){
            Log.d("chooser===", e.getMessage(), e);
        }
        send_selected_files.setEnabled(totalFilesSelected>0);
        total_selected.setText(totalFilesSelected > 100 ? "99+" : totalFilesSelected + "");

    }



    /**
     * Sums the counts each fragment keeps itself. Every fragment field is set in onCreate, before
     * onStart registers for events.
     */
    private int getTotalSelected() {
        return appsFragment.totalSelected() + photosFragment.totalSelected()
                + videosFragment.totalSelected() + filesFragment.getSelectedFilesCount()
                + recentFragment.getTotalSelected() + contactFragment.gettotalSelected();
    }


    /**
     * Returning false cancels any action mode started with this callback, so the four action mode
     * methods add no behavior.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only while the activity is started; events posted while it is stopped
        // are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onItemClick(View view, int i) {
        return false;
    }

    @Override
    public void onFastScrollerStateChange(boolean scrolling) {

    }

    @Override
    public void initSearchView(Menu searchMenu) {

    }

    @Override
    public void onFragmentChange(SwipeRefreshLayout mRefreshLayout, RecyclerView mRecyclerView, int mSelected) {

    }

    /**
     * Decides from the cached total. With nothing selected, a non-empty current directory makes
     * the press go up one folder on the files tab and only consumes the press on other tabs; with
     * no directory, the activity finishes. With a selection, the files tab still goes up a folder
     * first, and every other case shows the confirmation sheet.
     */
    @Override
    public void onBackPressed() {
        if (totalFilesSelected == 0) {
            if(filesFragment.getCurrentDirectory() != null && filesFragment.getCurrentDirectory().length() != 0){
                if(viewPager.getCurrentItem() == 1){
                       filesFragment.gotoPreviousDir();
                }
                    return;
            }
            finish();
        } else {
            if(viewPager.getCurrentItem() == 1){
                if(filesFragment.getCurrentDirectory() != null && filesFragment.getCurrentDirectory().length() != 0){
                    filesFragment.gotoPreviousDir();
                }else {
                    AskToGoBack();
                }
            }else {
                AskToGoBack();

            }

        }
    }

    /**
     * Confirmation sheet. button2 closes it and finishes without setting a result, so the caller
     * receives RESULT_CANCELED; button1 only closes it. Touching outside does not dismiss it.
     */
    private void AskToGoBack() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);

        sheetView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                finish();
            }
        });
        sheetView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(sheetView);
        // Makes the library's sheet container transparent, so only the background of the inflated
        // layout is drawn.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls the permission callbacks. Once every permission of a request
        // is granted, it also calls the method annotated with that request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Called by EasyPermissions after a full grant for RC_PERMISSION_CONTACT. The null check skips
     * the reload if the fragment was never created.
     */
    @AfterPermissionGranted(RC_PERMISSION_CONTACT)
    private void OnContactPermissionGranted() {
        if (contactFragment != null) {
            contactFragment.loadContactOnPermission();
        }
    }
}
