/*
 * Zips the path of a FilesModel off the UI thread through Filehandler.zipFileAtTempPath, naming
 * the archive after the model, so a name of "Photos" gives "Photos.zip". The payload id goes to
 * the zipper, while the endpoint id is only carried along. Both ids and the model go back
 * unchanged to the FileZipListener, so it can tie the zip to its transfer.
 */
package com.bribezo.shareme.activities.common;

import android.content.Context;
import android.os.AsyncTask;

import com.bribezo.shareme.activities.listeners.FileZipListener;
import com.bribezo.shareme.activities.model.Filehandler;
import com.bribezo.shareme.activities.model.FilesModel;

public class FolderZipAsync extends AsyncTask<String, String, String> {
    private FilesModel filesModel;
    private long payloadid;
    private Context mContext;
    private String _endpointid;
    private FileZipListener fileZipListener;
    public FolderZipAsync(FilesModel fm, long payid, Context context, FileZipListener listener,String endpointid){
        filesModel = fm;
        payloadid = payid;
        mContext = context;
        fileZipListener = listener;
        _endpointid = endpointid;
    }
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... f_url) {
        String result = null;
        try {

           result =  new Filehandler().zipFileAtTempPath(filesModel.getFilePath(),filesModel.getFileName()+".zip",mContext,payloadid);


        } catch (Exception e) {

        }
        return result;
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }


    @Override
    protected void onPostExecute(String zipPath) {

        // zipPath is null when zipping threw, because doInBackground swallows the exception, and
        // the listener is still called with that null.
        if(fileZipListener!=null){
            fileZipListener.onZipComplete(filesModel,zipPath,_endpointid,payloadid);
        }

    }

}
