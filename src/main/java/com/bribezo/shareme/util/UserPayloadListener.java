/*
 * Callbacks that PayloadHandler raises as confirmations arrive, file transfers start on either
 * side, files finish and folder zips get their payload id.
 */
package com.bribezo.shareme.util;

import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;

public interface UserPayloadListener {
    public void onBytePayloadReceived(String endpointId, Payload payload);
    public void onConfirmationPayloadReceived(ConfirmationPayload confirmationPayload);
    public void onFilePayloadStartReceive(FileInfoPayload fileInfoPayload);
    public void onFilePayloadStartSend(FileInfoPayload fileInfoPayload);
    public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update);
    /**
     * Called with the payload id just before the completion broadcast, for received files and
     * tracked sent ones.
     */
    public void payloadComplete(long payloadId);
    /**
     * Links a folder's placeholder id with the zip's payload id and size.
     */
    public void updateFolderPayloadID(long folderId, long payloadId,long filesize);
}
