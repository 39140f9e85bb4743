/*
 * Builds the apps, video and photo sections, in that order, through the DatabaseService singleton
 * on a background thread. Nothing is returned or reported back: the result is always null and
 * onPostExecute is empty, so failures show only in the log.
 */
package com.bribezo.shareme.activities.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bribezo.shareme.activities.model.DatabaseService;

public class DataLoader extends AsyncTask<String, String, String> {
    private Context mContext;



    /**
     * The context is held for the task's lifetime and passed to each section builder.
     */
    public DataLoader(Context context) {
        mContext = context;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... f_url) {
        String result = null;
        // Each section has its own try block, so a failure in one is logged and the others are
        // still built.
        try {
            DatabaseService.getInstance().createAppsSection(mContext);
        } catch (Exception e) {
            Log.e("DataLoader", "Apps section failed", e);
        }
        try {
            DatabaseService.getInstance().createVideoSection(mContext, 0);
        } catch (Exception e) {
            Log.e("DataLoader", "Video section failed", e);
        }
        try {
            DatabaseService.getInstance().createPhotoSection(mContext, 0);
        } catch (Exception e) {
            Log.e("DataLoader", "Photo section failed", e);
        }
        return result;
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }


    @Override
    protected void onPostExecute(String values) {


    }

}
