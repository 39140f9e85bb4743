package com.bribezo.shareme.activities.common;

import android.content.Context;
import android.os.AsyncTask;

import com.bribezo.shareme.activities.model.DatabaseService;

/**
 * Builds the apps, video and photo sections in the background. It reports nothing back to the
 * caller.
 */
public class DataLoader extends AsyncTask<String, String, String> {
    private Context mContext;



    public DataLoader(Context context) {
        mContext = context;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... f_url) {
        String result = null;
        try {
            // The three sections run in order inside one try block. An exception stops any
            // sections that come after it, and that exception is swallowed.
            DatabaseService.getInstance().createAppsSection(mContext);
            DatabaseService.getInstance().createVideoSection(mContext, 0);
            DatabaseService.getInstance().createPhotoSection(mContext, 0);
        } catch (Exception e) {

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
