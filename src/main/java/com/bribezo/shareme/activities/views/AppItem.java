/*
 * A list item for one app in the sectioned apps grid. AppsExpandableHeaderItem.addSubItem links it
 * to its section, and the adapter inflates app_item, builds an AppViewHolder and binds the icon
 * and label. The package name and size are only carried for whoever reads the selection and are
 * never shown.
 */
package com.bribezo.shareme.activities.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribezo.shareme.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One app in the apps grid, shown with its icon and name. The size is the APK's size in bytes.
 */
public class AppItem extends AbstractItem<AppItem.AppViewHolder> implements ISectionable<AppItem.AppViewHolder, AppsExpandableHeaderItem> {

    /**
     * Stays null until the item is added to a section through AppsExpandableHeaderItem.addSubItem.
     */
    private AppsExpandableHeaderItem header;
    private String packageName;
    private String appName;
    private Drawable drawable;
    private long appSize;

    /**
     * The id alone decides equality and the hash. Two apps with the same id collapse into one
     * item, so it must be unique across both sections.
     */
    public AppItem(String id) {
        super(id);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * There is no getter; the icon is only used when the row is bound.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    @Override
    public AppsExpandableHeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(AppsExpandableHeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.app_item;
    }

    @Override
    public AppViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new AppViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, AppViewHolder holder, int position, List<Object> payloads) {
        // A null drawable clears the icon, so a row recycled from another app shows no stale icon.
        holder.icon.setImageDrawable(drawable);
        holder.name.setText(appName);
    }

    public static class AppViewHolder extends FlexibleViewHolder {
        ImageView icon;
        TextView name;

        /**
         * Looks up the icon and label once per inflated row; binding reuses them.
         */
        AppViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_label);
        }
    }
}
