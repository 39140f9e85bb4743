/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

/**
 * Progress of one payload.
 */
public final class PayloadTransferUpdate {

    /**
     * Values of getStatus(), with the library's values.
     */
    public interface Status {
        int SUCCESS = 1;
        int FAILURE = 2;
        int IN_PROGRESS = 3;
    }

    private final long payloadId;
    private final int status;
    private final long totalBytes;
    private final long bytesTransferred;

    PayloadTransferUpdate(long payloadId, int status, long totalBytes, long bytesTransferred) {
        this.payloadId = payloadId;
        this.status = status;
        this.totalBytes = totalBytes;
        this.bytesTransferred = bytesTransferred;
    }

    public long getPayloadId() {
        return payloadId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The payload's size in bytes.
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Bytes of this payload transferred so far (a running total, not a chunk).
     */
    public long getBytesTransferred() {
        return bytesTransferred;
    }
}
