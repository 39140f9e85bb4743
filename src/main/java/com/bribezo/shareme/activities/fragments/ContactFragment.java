/*
 * Lists contacts from DatabaseService in a grid with expandable headers, a select-all checkbox and
 * a count label. When READ_CONTACTS is granted, a ContactLoader is started with this fragment as
 * its listener. Otherwise a panel is shown whose button asks for the permission. When loading
 * finishes, onContactLoadComplete pushes the refreshed list into the adapter, hides the spinner
 * and updates the count. loadContactOnPermission starts the same load later, once the permission
 * exists. The getters turn the adapter's selection into UContact values for the caller.
 */
package com.bribezo.shareme.activities.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribezo.shareme.R;
import com.bribezo.shareme.activities.adapters.AdvancePhotoAdapter;
import com.bribezo.shareme.activities.common.ContactLoader;
import com.bribezo.shareme.activities.listeners.ContactLoadListener;
import com.bribezo.shareme.activities.model.DatabaseService;
import com.bribezo.shareme.activities.model.UContact;
import com.bribezo.shareme.activities.model.UserContact;
import com.bribezo.shareme.activities.views.AbstractFragment;
import com.bribezo.shareme.util.Constants;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.SelectableAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactFragment extends AbstractFragment implements ContactLoadListener
{


    TextView all_contact_label;
    CheckBox selectallcheckman;
    RelativeLayout contact_permission_wrapper;
    ProgressBar progressBar;

    boolean isAllSelected = false;
    boolean fragmentInitialized = false;
    private AdvancePhotoAdapter mAdapter;


    /**
     * Puts the column count and name into the arguments bundle under "column_count" and
     * "frag_name".
     */
    public static ContactFragment newInstance(int columnCount, String fragName) {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putInt("column_count", columnCount);
        args.putString("frag_name",fragName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeRecyclerView(savedInstanceState);


    }

    /**
     * Besides the list, this wires the permission panel, progress bar, count label and select-all
     * box. All views come from getView(), which exists by onActivityCreated.
     */
    private void initializeRecyclerView(Bundle savedInstanceState)
    {
        progressBar = getView().findViewById(R.id.contact_progress);
        contact_permission_wrapper = getView().findViewById(R.id.contact_permission_wrapper);

        if (hasContactPermission()) {
            // onContactLoadComplete uses mAdapter, which is only assigned further down in this
            // method, so the load must not report back inside execute().
            new ContactLoader(getActivity(), this).execute();
            contact_permission_wrapper.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {

            // Without the permission the spinner is hidden and only the panel shows, until
            // loadContactOnPermission is called after a grant.
            contact_permission_wrapper.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            Button allowPermission = getView().findViewById(R.id.allow_contact_permission);
            contact_permission_wrapper.setVisibility(View.VISIBLE);
            allowPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the request is sent here; the result is handled outside this fragment.
                    EasyPermissions.requestPermissions(getActivity(),
                            getString(R.string.rational_contact),
                            Constants.RC_PERMISSION_CONTACT,
                            Manifest.permission.READ_CONTACTS);

                }
            });

        }


        all_contact_label = getView().findViewById(R.id.all_contact_label);
        selectallcheckman = getView().findViewById(R.id.selectallcheckman);
        // The count reflects whatever DatabaseService holds before loading, and
        // onContactLoadComplete rewrites it after the load.
        all_contact_label.setText("All Contacts ("+ DatabaseService.getInstance().getContactListCount()+")");

        selectallcheckman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectAllCheckBoxClicked();
            }
        });

    FlexibleAdapter.useTag("ExpandableSectionAdapter");
    // The adapter starts with the current contact list, which may still be empty, and
    // onContactLoadComplete replaces its contents later.
    mAdapter = new AdvancePhotoAdapter(DatabaseService.getInstance().getContactList(),getActivity(),"CONTACT");
    mAdapter.addListener(this);

    mAdapter.expandItemsAtStartUp()
            .setAutoCollapseOnExpand(false)
            .setAutoScrollOnExpand(true)
            .setAnimateToLimit(Integer.MAX_VALUE)
            .setNotifyMoveOfFilteredItems(true)
            .setAnimationOnReverseScrolling(false);

    mRecyclerView = getView().findViewById(R.id.recycler_view);
    mRecyclerView.setLayoutManager(createNewGridLayoutManager());
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new FlexibleItemDecoration(getActivity())
                .addItemViewType(R.layout.expandable_contact_header)//ADD ALL LAYOUT USED BY THE ADAPTER
                .withOffset(1));




    mAdapter.setLongPressDragEnabled(false)
            .setHandleDragEnabled(true)
            .setStickyHeaders(true);
        mAdapter.setMode(SelectableAdapter.Mode.MULTI);
        // The list starts with nothing selected, matching the unchecked select-all box.
        mAdapter.clearSelection();




    fragmentInitialized = true;
    }

    /**
     * The checked state is read after the click has already toggled it. The selection is cleared
     * first, so checking selects every item and unchecking leaves none.
     */
    private void SelectAllCheckBoxClicked()
    {
        mAdapter.clearSelection();
        isAllSelected = selectallcheckman.isChecked();
        if(isAllSelected){
            mAdapter.selectAll();
        }else{
            mAdapter.clearSelection();
        }
    }

    private boolean hasContactPermission() {
        return EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onContactLoadComplete() {
        // Replaces the adapter's items with the loaded list without animation. Any selection made
        // before this point is not carried over by this code.
        mAdapter.updateDataSet(DatabaseService.getInstance().getContactList(),false);
        progressBar.setVisibility(View.INVISIBLE);
        all_contact_label.setText("All Contacts ("+ DatabaseService.getInstance().getContactListCount()+")");
    }

    /**
     * Does nothing if the permission is still missing. When it is granted, this hides the panel,
     * shows the spinner and starts the load again.
     */
    public void loadContactOnPermission(){
        if (hasContactPermission()) {
            new ContactLoader(getActivity(), this).execute();
            contact_permission_wrapper.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected GridLayoutManager createNewGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new SmoothScrollGridLayoutManager(getActivity(),  mColumnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Contact headers take all mColumnCount columns and contacts take one, so with 2
                // columns each header sits on its own row.
                return mAdapter.getItemViewType(position) !=
                        R.layout.expandable_contact_header ?
                        1 : mColumnCount;
            }
        });
        return gridLayoutManager;
    }



    public int gettotalSelected(){
        return mAdapter.totalSelected();
    }

    /**
     * Copies display name and phone number from each selected contact into a new list. The list is
     * empty when nothing is selected, and its order is the map's iteration order.
     */
    public ArrayList<UContact> getSelectedContacts(){
        ArrayList<UContact> selectedcontacts = new ArrayList<>();
        for (Map.Entry<String, UserContact> entry : mAdapter.getSelectedContacts().entrySet()) {
            selectedcontacts.add(new UContact(entry.getValue().getDisplayName(),entry.getValue().getPhoneNumber()));
        }
        return selectedcontacts;
    }

}
