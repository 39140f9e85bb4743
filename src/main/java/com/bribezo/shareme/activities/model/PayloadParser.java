package com.bribezo.shareme.activities.model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bribezo.shareme.activities.common.FolderZipAsync;
import com.bribezo.shareme.activities.listeners.FileZipListener;
import com.bribezo.shareme.util.FileInfoPayload;
import com.bribezo.shareme.util.PayloadHandler;
import com.bribezo.shareme.util.UserPayloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Turns the items picked in the file chooser into file payloads for one endpoint. Folders are
 * zipped first and sent when their zip is ready.
 */
public class PayloadParser implements FileZipListener {

    /**
     * Placeholder ids for folders that are still being zipped; counted for the whole process so
     * two sends never share one.
     */
    private static long lastFolderId = 0;

    /**
     * Kept from the last SendPayloadToUser call so that onZipComplete, which runs later, can send
     * the zip. A newer call before a zip finishes sends that zip through the newer handler.
     */
    private PayloadHandler payloadHandler;

    /**
     * Sends each app (its APK), video, photo and file through SendFilePayloadWithFileInfo, which
     * also reports the start to the listener. Folders are announced to the listener with a
     * placeholder id and sent once zipped; the selected contacts go as one .vcf file. Null or
     * empty lists are skipped.
     */
    public void SendPayloadToUser(Context context, ArrayList<AppModel> apps, ArrayList<VideoModel> videos,
                                  ArrayList<PhotoModel> photos, ArrayList<FilesModel> files,
                                  ArrayList<UContact> contacts, PayloadHandler payloadHandler,
                                  String endpointId, UserPayloadListener listener) {
        // Must be set before any folder zip starts, since onZipComplete reads it.
        this.payloadHandler = payloadHandler;

        if (apps != null) {
            AppsManager appsManager = new AppsManager(context);
            for (AppModel app : apps) {
                String apkPath = appsManager.getApkPath(app.getPackageName());
                // An app uninstalled since it was picked is skipped without telling the listener.
                if (apkPath == null) {
                    continue;
                }
                File apk = new File(apkPath);
                // Named after the app's label, e.g. "Notes" gives "Notes.apk". The size is the
                // APK's length in bytes.
                FileInfoPayload info = fileInfo(app.getAppName() + ".apk", apk.length(), FileType.APP);
                // The receiver and the sender's own list look the icon up by package.
                info.setAppPackage(app.getPackageName());
                payloadHandler.SendFilePayloadWithFileInfo(Uri.fromFile(apk), endpointId, info);
            }
        }
        if (videos != null) {
            for (VideoModel video : videos) {
                File file = new File(video.getVideoPath());
                // A missing file has length 0 and is still handed to the handler.
                payloadHandler.SendFilePayloadWithFileInfo(Uri.fromFile(file), endpointId,
                        fileInfo(video.getVideoName(), file.length(), FileType.VIDEO));
            }
        }
        if (photos != null) {
            for (PhotoModel photo : photos) {
                File file = new File(photo.getPicturePath());
                payloadHandler.SendFilePayloadWithFileInfo(Uri.fromFile(file), endpointId,
                        fileInfo(photo.getPicturName(), file.length(), FileType.PHOTO));
            }
        }
        if (files != null) {
            for (FilesModel filesModel : files) {
                if (filesModel.isFolder()) {
                    sendFolder(context, filesModel, endpointId, listener);
                } else {
                    File file = new File(filesModel.getFilePath());
                    payloadHandler.SendFilePayloadWithFileInfo(Uri.fromFile(file), endpointId,
                            fileInfo(filesModel.getFileName(), file.length(), FileType.FILE));
                }
            }
        }
        // All contacts share one .vcf file, so no file is made for an empty list.
        if (contacts != null && !contacts.isEmpty()) {
            try {
                File vcf = writeContactsFile(contacts);
                payloadHandler.SendFilePayloadWithFileInfo(Uri.fromFile(vcf), endpointId,
                        fileInfo(vcf.getName(), vcf.length(), FileType.CONTACT));
            } catch (IOException e) {
                // Only the contacts are lost on a write error. The other items were already handed
                // to the handler.
                Log.e("PayloadParser", "Contacts file not written", e);
            }
        }
    }

    /**
     * Shows the folder's row right away under a placeholder id, then zips it in the background;
     * onZipComplete sends the zip and PayloadHandler links the placeholder to the real payload
     * id.
     */
    private void sendFolder(Context context, FilesModel filesModel, String endpointId, UserPayloadListener listener) {
        // Ids count up from 1 for the whole process. They only name the folder until its zip has a
        // real payload id.
        long folderId = nextFolderId();
        // The size is 0 because the zip does not exist yet.
        FileInfoPayload info = fileInfo(filesModel.getFileName(), 0, FileType.FOLDER);
        info.setPayloadID(folderId);
        // The row appears before zipping, which can take long for a large folder.
        listener.onFilePayloadStartSend(info);
        // folderId comes back to onZipComplete as payloadId.
        new FolderZipAsync(filesModel, folderId, context, this, endpointId).execute();
    }

    /**
     * synchronized, so folders sent from two threads still get distinct ids.
     */
    private static synchronized long nextFolderId() {
        return ++lastFolderId;
    }

    /**
     * Sends the zip under the bare folder name: the receiver adds ".zip" itself and unpacks into a
     * folder of that name. A failed zip (null path) is not sent.
     */
    @Override
    public void onZipComplete(FilesModel filesModel, String zipPath, String endpointId, long payloadId) {
        if (zipPath == null) {
            Log.e("PayloadParser", "Folder not zipped: " + filesModel.getFilePath());
            return;
        }
        File zip = new File(zipPath);
        // The size is now the zip's, not the folder's.
        payloadHandler.SendFilePayloadWithFolderInfo(Uri.fromFile(zip), endpointId,
                fileInfo(filesModel.getFileName(), zip.length(), FileType.FOLDER), payloadId);
    }

    private static FileInfoPayload fileInfo(String fileName, long fileSize, FileType fileType) {
        FileInfoPayload info = new FileInfoPayload();
        info.setFileName(fileName);
        info.setFileSize(fileSize);
        info.setFileType(fileType);
        return info;
    }

    /**
     * Writes the contacts as vCard 3.0 entries into one file in TEMP_DIR, named by the time, for
     * example "Contacts_20240131_142500.vcf".
     */
    private static File writeContactsFile(ArrayList<UContact> contacts) throws IOException {
        File tempDir = new File(Filehandler.TEMP_DIR);
        tempDir.mkdirs();
        // The name has one-second precision. Two sends within the same second write the same name,
        // and the later one replaces the file.
        File vcf = new File(tempDir, "Contacts_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".vcf");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(vcf), StandardCharsets.UTF_8)) {
            for (UContact contact : contacts) {
                // vCard lines end in CRLF.
                writer.write("BEGIN:VCARD\r\n");
                writer.write("VERSION:3.0\r\n");
                writer.write("FN:" + escape(contact.getDisplayName()) + "\r\n");
                // N carries the whole display name as the family name, and the other four parts
                // stay empty.
                writer.write("N:" + escape(contact.getDisplayName()) + ";;;;\r\n");
                // One TEL line per contact. A null number gives an empty TEL.
                writer.write("TEL:" + escape(contact.getPhoneNumber()) + "\r\n");
                writer.write("END:VCARD\r\n");
            }
        }
        return vcf;
    }

    /**
     * vCard text escaping of backslash, comma, semicolon and line breaks; null becomes "".
     */
    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        // Backslash goes first so the escapes added after it are not doubled. "\r\n" goes before
        // "\n" so a CRLF becomes one \n. E.g. "a;b" becomes "a\;b".
        return value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;")
                .replace("\r\n", "\\n").replace("\n", "\\n");
    }
}
