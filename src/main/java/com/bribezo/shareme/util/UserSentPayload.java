/*
 * JSON envelope exchanged as a BYTES payload: Gson writes it when sending and parses it on
 * receipt, and payloadtype says whether confirmationPayload or fileInfoPayload holds the content.
 */
package com.bribezo.shareme.util;

public class UserSentPayload {
    /**
     * Gson uses field names as JSON keys, so renaming these fields stops peers that use the old
     * names from reading messages.
     */
    private ShareMePayloadType payloadtype;
    private ConfirmationPayload confirmationPayload;
    private FileInfoPayload fileInfoPayload;

    public ShareMePayloadType getPayloadtype() {
        return payloadtype;
    }

    public void setPayloadtype(ShareMePayloadType payloadtype) {
        this.payloadtype = payloadtype;
    }

    public ConfirmationPayload getConfirmationPayload() {
        return confirmationPayload;
    }

    public void setConfirmationPayload(ConfirmationPayload confirmationPayload) {
        this.confirmationPayload = confirmationPayload;
    }

    public FileInfoPayload getFileInfoPayload() {
        return fileInfoPayload;
    }

    public void setFileInfoPayload(FileInfoPayload fileInfoPayload) {
        this.fileInfoPayload = fileInfoPayload;
    }
}
