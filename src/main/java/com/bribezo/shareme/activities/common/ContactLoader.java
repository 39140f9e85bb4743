/*
 * Runs DatabaseService.loadContactsToApp on a background thread, then tells the optional
 * ContactLoadListener on the UI thread that it has finished. Any exception during loading is
 * swallowed, so the listener is called whether or not the load worked; the String result is always
 * null.
 */
package com.bribezo.shareme.activities.common;

import android.content.Context;
import android.os.AsyncTask;

import com.bribezo.shareme.activities.listeners.ContactLoadListener;
import com.bribezo.shareme.activities.model.DatabaseService;

public class ContactLoader extends AsyncTask<String, String, String> {
    private Context mContext;
    private ContactLoadListener contactLoadListener;


    public ContactLoader(Context  context, ContactLoadListener listener) {
        mContext = context;
        contactLoadListener = listener;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... f_url) {
        String result = null;
        try {

            DatabaseService.getInstance().loadContactsToApp(mContext);
        } catch (Exception e) {

        }
        return result;
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }


    @Override
    protected void onPostExecute(String values) {

        // A null listener is allowed, and the task then only performs the load.
        if(contactLoadListener!=null){
            contactLoadListener.onContactLoadComplete();
        }
    }

}
