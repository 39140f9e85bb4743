/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

import android.os.ParcelFileDescriptor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Data sent over a connection: bytes, or a file. The receiving side gets its own Payload with the
 * same id.
 */
public final class Payload {

    /**
     * Values of getType(), with the library's values.
     */
    public interface Type {
        int BYTES = 1;
        int FILE = 2;
    }

    /**
     * The file of a FILE payload.
     */
    public static final class File {

        /** The received copy; null on the sending side. */
        private final java.io.File javaFile;
        /** The descriptor the sender reads; null on the receiving side. */
        final ParcelFileDescriptor descriptor;

        File(java.io.File javaFile, ParcelFileDescriptor descriptor) {
            this.javaFile = javaFile;
            this.descriptor = descriptor;
        }

        /**
         * The received file (deprecated in the library in favour of asUri).
         */
        public java.io.File asJavaFile() {
            return javaFile;
        }
    }

    /** Ids are unique in the process: one counter, started from the clock. */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final long id;
    private final int type;
    private final byte[] bytes;
    private final File file;

    Payload(long id, int type, byte[] bytes, File file) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.file = file;
    }

    public static Payload fromBytes(byte[] bytes) {
        return new Payload(NEXT_ID.incrementAndGet(), Type.BYTES, bytes, null);
    }

    /**
     * The descriptor is read, and closed, when the payload is sent.
     */
    public static Payload fromFile(ParcelFileDescriptor descriptor) {
        return new Payload(NEXT_ID.incrementAndGet(), Type.FILE, null, new File(null, descriptor));
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * The bytes of a BYTES payload; null for a FILE payload.
     */
    public byte[] asBytes() {
        return bytes;
    }

    /**
     * The file of a FILE payload; null for a BYTES payload.
     */
    public File asFile() {
        return file;
    }
}
