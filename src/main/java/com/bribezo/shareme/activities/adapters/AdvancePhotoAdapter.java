/*
 * A FlexibleAdapter shared by the app, contact, photo and video lists; the whichFrom string
 * chooses which selection map it fills and which FileChooserEvent type it posts. Selected items
 * are kept in maps keyed by package name, phone number, picture path or video path, so a selection
 * does not depend on list positions. After updateDataSet replaces the items, every item whose key
 * is still mapped is selected again. Each toggle or select-all rebuilds the map for the current
 * items and posts the new count on the default EventBus, which drives the tab badges. An
 * expandable header and its visible children are selected together.
 */
package com.bribezo.shareme.activities.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bribezo.shareme.activities.model.FileChooserEvent;
import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.activities.model.OVideo;
import com.bribezo.shareme.activities.model.Photo;
import com.bribezo.shareme.activities.model.UserContact;
import com.bribezo.shareme.activities.views.AppItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AdvancePhotoAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    private static final String TAG = AdvancePhotoAdapter.class.getSimpleName();
    private String ADAPTER_TYPE = null;
    public Context context;
    public int currentState = 0;
    /**
     * Selection state by key. A map can hold items that are not in the current list, so its size
     * can exceed the number of selected positions.
     */
    Map<String,AppItem> selectedApps = new HashMap<>();
    Map<String, UserContact> selectedContacts = new HashMap<>();
    Map<String, Photo> selectedPhotos = new HashMap<>();
    Map<String, OVideo> selectedVideos = new HashMap<>();

    /**
     * The third argument turns on the library's stable ids. The library's handler is replaced by
     * one on the main looper that uses MyHandlerCallback, so its messages run on the UI thread.
     */
    public AdvancePhotoAdapter(List<AbstractFlexibleItem> items, Object listeners, String whichFrom) {
        super(items, listeners, true);
        ADAPTER_TYPE = whichFrom;
        mHandler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());
    }

    @Override
    public void updateDataSet(List<AbstractFlexibleItem> items, boolean animate) {
        // The library's update resets positions, so selection is restored from the maps
        // afterwards. That re-selection uses addSelection and posts no event.
        super.updateDataSet(items, animate);
        addSelectionOnDatasetChange();
    }

    // Re-selects items that were selected before the data set was replaced
    public void addSelectionOnDatasetChange() {
        // The counter i follows each item's position in the current list, so it matches the
        // positions addSelection takes. Example: for items [header, photo a, photo b] with only
        // b's path in selectedPhotos, only position 2 is selected.
        List<AbstractFlexibleItem> abstractFlexibleItems = getCurrentItems();
        int i = 0;
        for(AbstractFlexibleItem item : abstractFlexibleItems){
            if(item instanceof OVideo){
                if(selectedVideos.containsKey(((OVideo)item).getVideoPath())){
                    addSelection(i);
                }
            }if(item instanceof Photo){
                if(selectedPhotos.containsKey(((Photo)item).getPicturePath())){
                    addSelection(i);
                }
            }if(item instanceof AppItem){
                if(selectedApps.containsKey(((AppItem)item).getPackageName())){
                    addSelection(i);
                }
            }if(item instanceof UserContact){
                if(selectedContacts.containsKey(((UserContact)item).getPhoneNumber())){
                    addSelection(i);
                }
            }
            i++;
        }
    }

    public void showLayoutInfo(boolean isSelected) {
    }

    @Override
    public boolean isEmpty() {

        return super.isEmpty();
    }

    @Override
    public String onCreateBubbleText(int position) {

        // Example: with two scrollable headers and one footer among 10 items, position 1 gives
        // "Top", position 9 gives "Bottom", and position 4 takes the default text for 2.
        if (position < getScrollableHeaders().size()) {
            return "Top";
        }
        if (position >= getItemCount() - getScrollableFooters().size()) {
            return "Bottom";
        }

        // Headers and footers are reported as "Top" and "Bottom"; other positions are shifted past
        // the headers before the default text is taken.
        return super.onCreateBubbleText(position - getScrollableHeaders().size());
    }

    @Override
    public void toggleSelection(int position) {
        // A tapped expandable header flips, and every child with a list position takes the
        // header's new state. Children without a position, such as those of a collapsed header,
        // are skipped.
        if(getItem(position) instanceof IExpandable) {
            boolean wasSelected = isSelected(position);
            if(!wasSelected) {
                super.addSelection(position);
            }else{
                super.removeSelection(position);
            }
            for (IFlexible child : getCurrentChildren((IExpandable) getItem(position))) {
                int globalPosition = getCardinalPositionOf(child);
                if(globalPosition > -1){
                    if(!wasSelected) {
                        super.addSelection(globalPosition);
                    }else{
                        super.removeSelection(globalPosition);
                    }
                }
            }
            // A full redraw shows the changed children, which can be spread below the header.
            super.notifyDataSetChanged();

        }else {
            // select child
            super.toggleSelection(position);
            // user selected child get header index
            int parentPosition =  getCardinalPositionOf(getSectionHeader(position));
            int totalchild = getCurrentChildren((IExpandable)getItem(parentPosition)).size();

            // count rises for each selected child and falls for each unselected one, so it equals
            // totalchild only when every child has a position and is selected. Example: three
            // children with two selected give 2 - 1 = 1, not 3, so the header is deselected;
            // selecting the third gives 3 and selects the header.
            int count = 0;
            for(IFlexible child : getCurrentChildren((IExpandable)getItem(parentPosition))){
                int childPosition =  getCardinalPositionOf(child);
                if(childPosition > -1 ){
                    if(isSelected(childPosition)){
                        count++;
                    }else {
                        count--;
                    }
                }
            }
            if(count == totalchild){
                if(!isSelected(parentPosition)){
                    super.addSelection(parentPosition);
                    super.notifyDataSetChanged();
                }
            }else if(isSelected(parentPosition)){
                super.removeSelection(parentPosition);
                super.notifyDataSetChanged();
            }
        }
        // Rebuilds the map of the current items from their positions and posts the new counts, so
        // the activity's badges refresh after every toggle.
        loadSelectedItem();
    }

    /**
     * Within this class, only the map matching ADAPTER_TYPE is written, so this is the count for
     * the adapter's own type. It is sent as the event's total.
     */
    public int totalSelected(){
        return selectedVideos.size() + selectedPhotos.size() + selectedApps.size() + selectedContacts.size();
    }

    @Override
    public void selectAll(Integer... payloads) {
        // Rebuilds this adapter's own selection map and posts its own count.
        super.selectAll(payloads);
        loadSelectedItem();
    }

    /**
     * Drops the keys of the items in the current list, whose selection is then read again from
     * their positions. Keys of items outside it, such as in a folder collapsed after a grouping
     * switch, stay selected.
     */
    private void removeCurrentItems(Map<String, ?> selected) {
        for (AbstractFlexibleItem item : getCurrentItems()) {
            if (item instanceof AppItem) selected.remove(((AppItem) item).getPackageName());
            if (item instanceof UserContact) selected.remove(((UserContact) item).getPhoneNumber());
            if (item instanceof Photo) selected.remove(((Photo) item).getPicturePath());
            if (item instanceof OVideo) selected.remove(((OVideo) item).getVideoPath());
        }
    }

    /**
     * Acts only for the four known types; any other whichFrom leaves the maps unchanged and posts
     * nothing. Example for photos: a and b are selected and the list now holds b and c. Selecting
     * c first removes the keys of b and c, then adds both back from the selected positions. The
     * result is {a, b, c} and an event with count 3.
     */
    private void loadSelectedItem() {

        if (ADAPTER_TYPE.equalsIgnoreCase("APP")) {
            removeCurrentItems(selectedApps);
            for (int index : getSelectedPositions()) {
                if(getItem(index) instanceof AppItem){
                    selectedApps.put(((AppItem)getItem(index)).getPackageName(), ((AppItem)getItem(index)));
                }
            }
            EventBus.getDefault().post(new FileChooserEvent(FileType.APP, selectedApps.size(), totalSelected()));
        } else if (ADAPTER_TYPE.equalsIgnoreCase("CONTACT")) {
            removeCurrentItems(selectedContacts);
            for (int index : getSelectedPositions()) {
                if(getItem(index) instanceof UserContact){
                    selectedContacts.put(((UserContact)getItem(index)).getPhoneNumber(), ((UserContact)getItem(index)));
                }
            }
            EventBus.getDefault().post(new FileChooserEvent(FileType.CONTACT, selectedContacts.size(), totalSelected()));
        }else if (ADAPTER_TYPE.equalsIgnoreCase("PHOTOS")) {
            removeCurrentItems(selectedPhotos);
            for (int index : getSelectedPositions()) {
                if(getItem(index) instanceof Photo){
                    selectedPhotos.put(((Photo)getItem(index)).getPicturePath(), ((Photo)getItem(index)));
                }
            }
            EventBus.getDefault().post(new FileChooserEvent(FileType.PHOTO, selectedPhotos.size(), totalSelected()));
        } else if (ADAPTER_TYPE.equalsIgnoreCase("VIDEOS")) {
            removeCurrentItems(selectedVideos);
            for (int index : getSelectedPositions()) {
                if(getItem(index) instanceof OVideo){
                    selectedVideos.put(((OVideo)getItem(index)).getVideoPath(), ((OVideo)getItem(index)));
                }
            }
            EventBus.getDefault().post(new FileChooserEvent(FileType.VIDEO, selectedVideos.size(), totalSelected()));
        }
    }

    /**
     * After super.clearSelection nothing is selected. A contact list then empties its map and
     * posts a zero count. Photo, video and app lists keep their keys: they clear only just before
     * updateDataSet, which selects the same items again in the new grouping.
     */
    @Override
    public void clearSelection() {
        super.clearSelection();
        if ("CONTACT".equalsIgnoreCase(ADAPTER_TYPE)) {
            selectedContacts.clear();
            for (int index : getSelectedPositions()) {
                if(getItem(index) instanceof UserContact){
                    selectedContacts.put(((UserContact)getItem(index)).getPhoneNumber(), ((UserContact)getItem(index)));
                }
            }
            EventBus.getDefault().post(new FileChooserEvent(FileType.CONTACT, selectedContacts.size(), totalSelected()));
        }
    }

    /**
     * The library still acts on each message first; this subclass changes only the boolean
     * returned to the Looper.
     */
    private class MyHandlerCallback extends HandlerCallback {

        @Override
        public boolean handleMessage(Message message) {
            boolean result = super.handleMessage(message);
            // UPDATE, FILTER, 3 and LOAD_MORE_COMPLETE keep the library's answer; 10 and 11 are
            // reported as handled; anything else is reported unhandled.
            switch (message.what) {
                case UPDATE:
                case FILTER:
                case 3:
                case LOAD_MORE_COMPLETE:
                    return result;
                case 10:
                case 11:
                    return true;
            }
            return false;
        }
    }

    /**
     * Each getter returns the map itself, not a copy, so a caller's changes alter this adapter's
     * selection state and counts.
     */
    public Map<String, Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public Map<String, OVideo> getSelectedVideos() {
        return selectedVideos;
    }

    public Map<String, AppItem> getSelectedApps() {
        return selectedApps;
    }

    public Map<String, UserContact> getSelectedContacts() {
        return selectedContacts;
    }
}
