/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This class is the stand-in's own medium, not
 * a library class: it carries connections and payloads between the Activities of one process.
 */
package com.google.android.gms.nearby.connection;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The air shared by the phones of this process. Each Activity instance is one phone with one
 * ConnectionsClient. A destroyed Activity leaves the air, and so do all phones of an older
 * Application (a new Application means a new process, e.g. a new Robolectric test).
 */
public final class Medium {

    /** Size of the pieces a payload is copied in; each piece is one main-looper message. */
    private static final int CHUNK = 64 * 1024;
    private static final long SCAN_MILLIS = 500;

    private static final List<ConnectionsClient> PHONES = new ArrayList<>();
    private static int lastEndpoint;

    private Medium() {
    }

    /**
     * The client of the phone that the given Activity (or other Context) is.
     */
    public static ConnectionsClient clientFor(Context context) {
        forgetGonePhones(context.getApplicationContext());
        for (ConnectionsClient phone : PHONES) {
            if (phone.context == context) {
                return phone;
            }
        }
        ConnectionsClient phone = new ConnectionsClient(context,
                String.format(Locale.US, "%04X", ++lastEndpoint));
        PHONES.add(phone);
        return phone;
    }

    static List<ConnectionsClient> phones() {
        return PHONES;
    }

    static ConnectionsClient find(String endpointId) {
        for (ConnectionsClient phone : PHONES) {
            if (phone.endpointId.equals(endpointId)) {
                return phone;
            }
        }
        return null;
    }

    /** Every callback goes through here, so it runs after the call that caused it. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A scan sees an advertising phone this long after discovery or advertising starts. */
    static void postAfterScan(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, SCAN_MILLIS);
    }

    /** Drops phones that are gone, and their ends of connections, without telling anyone. */
    private static void forgetGonePhones(Context application) {
        List<ConnectionsClient> gone = new ArrayList<>();
        for (Iterator<ConnectionsClient> it = PHONES.iterator(); it.hasNext(); ) {
            ConnectionsClient phone = it.next();
            if (phone.context.getApplicationContext() != application
                    || (phone.context instanceof Activity && ((Activity) phone.context).isDestroyed())) {
                it.remove();
                gone.add(phone);
            }
        }
        for (ConnectionsClient phone : PHONES) {
            // The remaining peers get no onDisconnected, whereas with the library a vanished
            // device ends its connections through that callback.
            phone.links.values().removeIf(link -> gone.contains(link.peer));
        }
    }

    /**
     * Sends one payload: the receiver gets onPayloadReceived with its own Payload of the same id
     * (a FILE payload is written to a new file <receiver's cacheDir>/nearby/<payload id>), then both
     * sides get an IN_PROGRESS update per piece with the running total, and SUCCESS at the end.
     * If the connection ends or a read/write fails, both sides get FAILURE.
     */
    static final class Transfer implements Runnable {
        private final ConnectionsClient sender;
        private final ConnectionsClient.Link link;
        private final Payload payload;
        private final PayloadCallback senderCallback;
        private final PayloadCallback receiverCallback;
        private final byte[] buffer = new byte[CHUNK];
        private InputStream in;
        private OutputStream out;
        private long total;
        private long done;

        Transfer(ConnectionsClient sender, ConnectionsClient.Link link, Payload payload) {
            this.sender = sender;
            this.link = link;
            this.payload = payload;
            this.senderCallback = link.payloads;
            this.receiverCallback = link.peer.links.get(sender.endpointId).payloads;
        }

        @Override
        public void run() {
            try {
                if (sender.links.get(link.peer.endpointId) != link) {
                    finish(PayloadTransferUpdate.Status.FAILURE);
                    return;
                }
                if (in == null) {
                    receiverCallback.onPayloadReceived(sender.endpointId, open());
                }
                int read = in.read(buffer);
                if (read < 0) {
                    finish(PayloadTransferUpdate.Status.SUCCESS);
                    return;
                }
                if (out != null) {
                    out.write(buffer, 0, read);
                }
                done += read;
                update(PayloadTransferUpdate.Status.IN_PROGRESS);
                post(this);
            } catch (IOException e) {
                finish(PayloadTransferUpdate.Status.FAILURE);
            }
        }

        /** Opens the source and the receiving side's copy, and returns the receiver's Payload. */
        private Payload open() throws IOException {
            if (payload.getType() == Payload.Type.BYTES) {
                byte[] bytes = payload.asBytes();
                in = new ByteArrayInputStream(bytes);
                total = bytes.length;
                return new Payload(payload.getId(), Payload.Type.BYTES, bytes.clone(), null);
            }
            ParcelFileDescriptor descriptor = payload.asFile().descriptor;
            in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            total = descriptor.getStatSize();
            java.io.File folder = new java.io.File(link.peer.context.getCacheDir(), "nearby");
            folder.mkdirs();
            java.io.File copy = new java.io.File(folder, Long.toString(payload.getId()));
            out = new FileOutputStream(copy);
            return new Payload(payload.getId(), Payload.Type.FILE, null, new Payload.File(copy, null));
        }

        private void finish(int status) {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                status = PayloadTransferUpdate.Status.FAILURE;
            }
            update(status);
        }

        private void update(int status) {
            PayloadTransferUpdate update = new PayloadTransferUpdate(payload.getId(), status, total, done);
            receiverCallback.onPayloadTransferUpdate(sender.endpointId, update);
            senderCallback.onPayloadTransferUpdate(link.peer.endpointId, update);
        }
    }
}
