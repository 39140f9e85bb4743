/*
 * Sends and receives files and connection confirmations over Nearby Connections. Each file travels
 * as two payloads: a JSON BYTES message (a UserSentPayload carrying a FileInfoPayload with the
 * name, type and file payload id) and the FILE payload with the content, and the two may arrive in
 * either order. An incoming FILE waits in incomingFilePayloads until its SUCCESS update moves it
 * to completedFilePayloads, while its info waits in filePayloadFilenames. processFilePayload runs
 * from both paths and acts only once both halves of the same id are present. Outgoing files
 * tracked here report completion on SUCCESS, and IN_PROGRESS updates are broadcast as byte counts.
 */
package com.bribezo.shareme.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribezo.shareme.activities.model.FileType;
import com.bribezo.shareme.activities.model.Filehandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

public class PayloadHandler extends PayloadCallback {

    /**
     * Incoming file payloads that are still being received, keyed by payload id.
     *
     */
    private final SimpleArrayMap<Long, Payload> incomingFilePayloads = new SimpleArrayMap<>();
    /**
     * Sent file payloads awaiting their SUCCESS update, keyed by id; only the WithFileInfo and
     * WithFolderInfo senders add entries.
     */
    private final SimpleArrayMap<Long, Payload> outgoingFilePayloads = new SimpleArrayMap<>();

    /**
     * A mapping of received payloads and their corresponding filenames.
     *
     */
    private final SimpleArrayMap<Long, FileInfoPayload> filePayloadFilenames = new SimpleArrayMap<>();
    /**
     * Finished incoming file payloads, each held here until its info message also arrives.
     */
    private final SimpleArrayMap<Long, Payload> completedFilePayloads = new SimpleArrayMap<>();
    /**
     * Source Uri of each tracked outgoing file; its string form becomes FILE_PATH in the sender's
     * completion broadcast.
     */
    private final SimpleArrayMap<Long, Uri> outgoingpayloadInfo = new SimpleArrayMap<>();
    UserPayloadListener userPayloadListener;
    Activity mActivity;
    /**
     * The activity serves as the Context for toasts, broadcasts, the content resolver and the
     * Nearby client.
     */
    public PayloadHandler(Activity activity,UserPayloadListener _userPayloadListener){
        this.userPayloadListener=_userPayloadListener;
        this.mActivity=activity;
    }
    @Override
    public void onPayloadReceived(@NonNull String endpointId, @NonNull Payload payload) {
        // BYTES payloads are parsed as JSON UserSentPayload messages; FILE payloads only carry
        // content.
        if (payload.getType() == Payload.Type.BYTES) {
            try {
                byte[] receivedBytes = payload.asBytes();
                Gson gson = new Gson();
                Type memberTypeToken = new TypeToken<UserSentPayload>() {
                }.getType();
                // new String uses the platform default charset, matching json.getBytes() in the
                // send methods; a parse failure or a null message falls into the catch below and
                // is only logged.
                UserSentPayload message = gson.fromJson(new String(receivedBytes), memberTypeToken);
                if (message.getPayloadtype() == ShareMePayloadType.CONNECTION_CONFIRMATION) {
                    if (userPayloadListener != null) {
                        userPayloadListener.onConfirmationPayloadReceived(message.getConfirmationPayload());
                    }
                } else if (message.getPayloadtype() == ShareMePayloadType.FILE_INFO && message.getFileInfoPayload() != null) {

                    if (userPayloadListener != null) {
                        userPayloadListener.onFilePayloadStartReceive(message.getFileInfoPayload());
                    }
                    // The info is stored before processFilePayload runs, so that call can pair it
                    // with a file whose transfer has already finished.
                    filePayloadFilenames.put(message.getFileInfoPayload().getPayloadID(), message.getFileInfoPayload());
                    processFilePayload(message.getFileInfoPayload().getPayloadID());
                }
            } catch (Exception e) {
                Log.d("mahen===", "Payload Error", e);
            }
        } else if (payload.getType() == Payload.Type.FILE) {
            // The file is not complete on receipt; it stays here until onPayloadTransferUpdate
            // reports SUCCESS for its id.
            incomingFilePayloads.put(payload.getId(), payload);
        }

    }

    /**
     * Example: if the info for id 42 arrives while its file is still transferring,
     * completedFilePayloads lacks 42 and nothing happens; the later SUCCESS puts 42 there and
     * calls again, which now finds both halves.
     */
    private void processFilePayload(long payloadId) {
        // BYTES and FILE could be received in any order, so we call when either the BYTES or the FILE
        // payload is completely received. The file payload is considered complete only when both have
        // been received.
        Payload filePayload = completedFilePayloads.get(payloadId);
        FileInfoPayload filenameMessage = filePayloadFilenames.get(payloadId);
        if (filePayload != null && filenameMessage != null) {
            try {
                // Both entries are removed before any file work, so an id is handled once even if
                // a later step throws.
                completedFilePayloads.remove(payloadId);
                filePayloadFilenames.remove(payloadId);
                File destination=null;
                File payloadFile = null;
                String fileName=null;
                // Sender-supplied names are cut to their last path element; an invalid name throws
                // into the catch, which shows the failure toast.
                fileName=toLocalFileName(filenameMessage.getFileName());
                payloadFile = filePayload.asFile().asJavaFile();
                // The received file is renamed in place to the sender's name, then Filehandler
                // copies it and returns the destination File.
                payloadFile.renameTo(new File(payloadFile.getParentFile(), fileName));
                destination=Filehandler.copyFileToDestination(new File(payloadFile.getParentFile(), fileName),fileName);
                if(filenameMessage.getFileType()==FileType.FOLDER){
                    // Folders arrive zipped; restore the extension and unpack them.
                    destination.renameTo(new File(destination.getParentFile(), fileName+".zip"));

                    Filehandler fhandler=new Filehandler();
                    // An unzip failure goes on to the catch below, so no completion is reported
                    // for a folder that was not extracted.
                    fhandler.unpackZip(destination.getParentFile().getAbsolutePath()+"/",fileName+".zip",fileName);
                }
                // The completion broadcast carries destination's path; for a folder, renameTo does
                // not change the File object, so this is still the name without .zip.
                if (destination != null) {
                    sendBroadCastFileComplete(payloadId, destination.getAbsolutePath());
                    ScanMediaFiles(destination);
                }
            } catch (Exception e) {
                // Any failure here shows this toast with the sender's raw name, and no completion
                // broadcast or media scan follows.
                Toast.makeText(mActivity, "Failed To Receive " + filenameMessage.getFileName(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * File.getName keeps only the text after the last separator, so "a/b/photo.jpg" and
     * "../photo.jpg" both become "photo.jpg"; names ending empty, "." or ".." are rejected.
     */
    private static String toLocalFileName(String name) {
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            throw new IllegalArgumentException("Invalid file name");
        }
        return base;
    }

    /**
     * The extension is taken from the last dot and lowercased, e.g. "/x/Clip.MP4" gives ".mp4"; a
     * path with no dot makes substring(-1) throw, which is caught and yields false.
     */
    private boolean isVideoOrImgFile(String filePath) {
        boolean isvideofile = false;
        try {
            if (Constants.videofiles.contains(filePath.substring(filePath.lastIndexOf(".")).toLowerCase())
                    ||
                    Constants.imgfiles.contains(filePath.substring(filePath.lastIndexOf(".")).toLowerCase())
            ) {
                isvideofile = true;
            }
        } catch (Exception e) {

        }
        return isvideofile;
    }

    /**
     * Only video and image files are passed to the media scanner, so the system media index can
     * list them.
     */
    private void ScanMediaFiles(File destination) {
        if (isVideoOrImgFile(destination.getAbsolutePath()))
            MediaScannerConnection.scanFile(mActivity, new String[]{destination.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
    }

    /**
     * SUCCESS is routed by which map holds the id; ids in neither map (BYTES messages, files from
     * SendFilePayload) are ignored, and statuses other than SUCCESS and IN_PROGRESS do nothing
     * here.
     */
    @Override
    public void onPayloadTransferUpdate(@NonNull String endpointId, @NonNull PayloadTransferUpdate update) {
        if (update.getStatus() == PayloadTransferUpdate.Status.SUCCESS) {
            long payloadId = update.getPayloadId();
            Payload payload;
            if(incomingFilePayloads.containsKey(payloadId)) {
                payload = incomingFilePayloads.remove(payloadId);
                if (payload != null) {
                    // Moving the finished file here lets processFilePayload pair it; if the info
                    // has not arrived yet, the file waits until it does.
                    completedFilePayloads.put(payloadId, payload);
                    if (payload.getType() == Payload.Type.FILE) {
                        processFilePayload(payloadId);

                    }
                }
            }else if(outgoingFilePayloads.containsKey(payloadId)){
                payload = outgoingFilePayloads.remove(payloadId);
                // A sent file waits for no info message, so it is not kept once done.
                if (payload != null) {
                    if (payload.getType() == Payload.Type.FILE && outgoingpayloadInfo.containsKey(payloadId)) {
                        // On the sending side FILE_PATH holds the source Uri string, not a
                        // filesystem path.
                        sendBroadCastFileComplete(payloadId, outgoingpayloadInfo.get(payloadId).toString());
                        outgoingpayloadInfo.remove(payloadId);
                    }
                }
            }
        }else if(update.getStatus() == PayloadTransferUpdate.Status.IN_PROGRESS){
            // Progress is broadcast for every payload id, incoming or outgoing, BYTES or FILE.
            sendbroad(update.getPayloadId(),update.getBytesTransferred(),update.getTotalBytes());
        }
    }

    /**
     * Receivers of this filter read PAYLOAD_ID, REC_BYTE and TOT_BYTE; for example 512000 of
     * 2048000 bytes is a quarter done.
     */
    private void sendbroad(long payloadId,long rec_b,long tot_b) {
        // Send a broadcast
        Intent intent = new Intent(Constants.FILE_TRANSFER_INPROGRESS_INTENT_FILTER);
        intent.putExtra("PAYLOAD_ID", payloadId);
        intent.putExtra("REC_BYTE", rec_b);
        intent.putExtra("TOT_BYTE", tot_b);
        mActivity.sendBroadcast(intent);

    }

    /**
     * The listener is told of completion before the broadcast goes out, on both the receiving and
     * the sending side.
     */
    private void sendBroadCastFileComplete(long payloadId, String fileUri) {
        // Send a broadcast
        Intent intent = new Intent(Constants.FILE_TRANSFER_COMPLETE_INTENT_FILTER);
        intent.putExtra("PAYLOAD_ID", payloadId);
        intent.putExtra("FILE_PATH", fileUri);
        userPayloadListener.payloadComplete(payloadId);
        mActivity.sendBroadcast(intent);

    }

    /**
     * The peer's onPayloadReceived sees CONNECTION_CONFIRMATION and passes this
     * ConfirmationPayload to its listener.
     */
    public void sendConfirmationPayload(String userName, String connectionId, String status, String endpointId) {
        UserSentPayload userSentPayload = new UserSentPayload();
        userSentPayload.setPayloadtype(ShareMePayloadType.CONNECTION_CONFIRMATION);
        ConfirmationPayload confirmationPayload = new ConfirmationPayload();
        confirmationPayload.setUserName(userName);
        confirmationPayload.setConnectionID(connectionId);
        confirmationPayload.setStatus(status);
        userSentPayload.setConfirmationPayload(confirmationPayload);
        Gson gson = new Gson();
        String json = gson.toJson(userSentPayload);
        Payload fromBytesPayload = Payload.fromBytes(json.getBytes());
        Nearby.getConnectionsClient(mActivity).sendPayload(endpointId, fromBytesPayload);

    }

    /**
     * The file is not added to the outgoing maps, so its SUCCESS gives no completion broadcast or
     * listener call; only progress is broadcast.
     */
    public void SendFilePayload(Uri uri, String endpointId){
        Payload filePayload = null;
        try {
            // If the Uri cannot be opened, the exception is logged and nothing is sent.
            filePayload = Payload.fromFile(mActivity.getContentResolver().openFileDescriptor(uri, "r"));

        } catch (FileNotFoundException e) {
            Log.e("MyApp", "File not found", e);
            return;
        }
        UserSentPayload userSentPayload = new UserSentPayload();
        userSentPayload.setPayloadtype(ShareMePayloadType.FILE_INFO);
        FileInfoPayload fileInfoPayload=new FileInfoPayload();
        fileInfoPayload.setFileName("Test.jpg");
        // The info carries the file payload's id so the receiver can match the two payloads.
        fileInfoPayload.setPayloadID(filePayload.getId());
        userSentPayload.setFileInfoPayload(fileInfoPayload);

        Gson gson = new Gson();
        String json = gson.toJson(userSentPayload);
        Payload fromBytesPayload = Payload.fromBytes(json.getBytes());
        // The info is sent before the file, though the receiver pairs them in either order.
        Nearby.getConnectionsClient(mActivity).sendPayload(endpointId, fromBytesPayload);
        Nearby.getConnectionsClient(mActivity).sendPayload(endpointId, filePayload);
    }
    /**
     * Fills the caller's FileInfoPayload with the new payload id, sends both payloads and records
     * the file and Uri so its SUCCESS reports completion.
     */
    public void SendFilePayloadWithFileInfo(Uri uri, String endpointId, FileInfoPayload fileInfoPayload){
        Payload filePayload = null;
        try {
            filePayload = Payload.fromFile(mActivity.getContentResolver().openFileDescriptor(uri, "r"));

        } catch (FileNotFoundException e) {
            Log.e("MyApp", "File not found", e);
            return;
        }
        UserSentPayload userSentPayload = new UserSentPayload();
        userSentPayload.setPayloadtype(ShareMePayloadType.FILE_INFO);
        fileInfoPayload.setPayloadID(filePayload.getId());
        userSentPayload.setFileInfoPayload(fileInfoPayload);

        Gson gson = new Gson();
        String json = gson.toJson(userSentPayload);
        Payload fromBytesPayload = Payload.fromBytes(json.getBytes());
        Nearby.getConnectionsClient(mActivity).sendPayload(endpointId, fromBytesPayload);
        Nearby.getConnectionsClient(mActivity).sendPayload(endpointId, filePayload);
        outgoingFilePayloads.put(filePayload.getId(), filePayload);
        outgoingpayloadInfo.put(filePayload.getId(),uri);
        userPayloadListener.onFilePayloadStartSend(userSentPayload.getFileInfoPayload());
    }

    /**
     * Same as SendFilePayloadWithFileInfo but reports the id against the folder's placeholder id instead
     * of calling onFilePayloadStartSend.
     */
    public void SendFilePayloadWithFolderInfo(Uri uri, String endpointId, FileInfoPayload fileInfoPayload,long folderId){
        Payload filePayload = null;
        try {
            filePayload = Payload.fromFile(mActivity.getContentResolver().openFileDescriptor(uri, "r"));

        } catch (FileNotFoundException e) {
            Log.e("MyApp", "File not found", e);
            return;
        }
        UserSentPayload userSentPayload = new UserSentPayload();
        userSentPayload.setPayloadtype(ShareMePayloadType.FILE_INFO);
        fileInfoPayload.setPayloadID(filePayload.getId());
        userSentPayload.setFileInfoPayload(fileInfoPayload);

        Gson gson = new Gson();
        String json = gson.toJson(userSentPayload);
        Payload fromBytesPayload = Payload.fromBytes(json.getBytes());
        Nearby.getConnectionsClient(mActivity).sendPayload(endpointId, fromBytesPayload);
        Nearby.getConnectionsClient(mActivity).sendPayload(endpointId, filePayload);
        outgoingFilePayloads.put(filePayload.getId(), filePayload);
        outgoingpayloadInfo.put(filePayload.getId(),uri);
        // Instead of a start-send call, the listener links the folder's placeholder id to the real
        // payload id and the size from the caller's info.
        userPayloadListener.updateFolderPayloadID(folderId,filePayload.getId(),fileInfoPayload.getFileSize());
    }
}
