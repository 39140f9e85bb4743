/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * One phone's radio: advertising, discovery and its connections. Every callback reaches the app
 * through the main looper, after the call that caused it has returned. A call that cannot be done
 * returns a failed Task with an ApiException and changes nothing.
 */
public final class ConnectionsClient {

    /** One end of a connection, kept by each side under the other side's endpoint id. */
    static final class Link {
        final ConnectionsClient peer;
        final ConnectionLifecycleCallback lifecycle;
        /** Set by acceptConnection. */
        PayloadCallback payloads;
        /** Both sides accepted. */
        boolean connected;

        Link(ConnectionsClient peer, ConnectionLifecycleCallback lifecycle) {
            this.peer = peer;
            this.lifecycle = lifecycle;
        }
    }

    final Context context;
    /** The id other phones know this one by. */
    final String endpointId;
    final Map<String, Link> links = new HashMap<>();

    private String advertisedName;
    private String advertisedService;
    private ConnectionLifecycleCallback advertisingCallback;
    private String discoveredService;
    private EndpointDiscoveryCallback discoveryCallback;

    ConnectionsClient(Context context, String endpointId) {
        this.context = context;
        this.endpointId = endpointId;
    }

    /**
     * Makes this phone visible to discoverers of the same service id, now and later; requests
     * from them reach the callback.
     */
    public Task<Void> startAdvertising(String name, String serviceId,
                                       ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        if (advertisingCallback != null) {
            return failure("Already advertising");
        }
        advertisedName = name;
        advertisedService = serviceId;
        advertisingCallback = callback;
        for (ConnectionsClient phone : Medium.phones()) {
            if (phone != this && serviceId.equals(phone.discoveredService)) {
                phone.found(this);
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Discoverers lose this endpoint. Connections already requested or made are kept.
     */
    public void stopAdvertising() {
        if (advertisingCallback == null) {
            return;
        }
        for (ConnectionsClient phone : Medium.phones()) {
            if (phone != this && advertisedService.equals(phone.discoveredService)) {
                EndpointDiscoveryCallback callback = phone.discoveryCallback;
                Medium.post(() -> callback.onEndpointLost(endpointId));
            }
        }
        advertisedName = null;
        advertisedService = null;
        advertisingCallback = null;
    }

    /**
     * Reports every phone advertising the same service id, now and later.
     */
    public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback,
                                     DiscoveryOptions options) {
        if (discoveryCallback != null) {
            return failure("Already discovering");
        }
        discoveredService = serviceId;
        discoveryCallback = callback;
        for (ConnectionsClient phone : Medium.phones()) {
            if (phone != this && serviceId.equals(phone.advertisedService)) {
                found(phone);
            }
        }
        return Tasks.forResult(null);
    }

    public void stopDiscovery() {
        discoveredService = null;
        discoveryCallback = null;
    }

    /**
     * Asks an advertising phone for a connection. Both sides get onConnectionInitiated with the
     * other side's name, and both must then accept.
     */
    public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        ConnectionsClient target = Medium.find(endpointId);
        if (target == null || target.advertisingCallback == null) {
            return failure("Endpoint unknown");
        }
        if (links.containsKey(endpointId)) {
            return failure("Already connected to endpoint");
        }
        ConnectionLifecycleCallback targetCallback = target.advertisingCallback;
        String targetName = target.advertisedName;
        links.put(endpointId, new Link(target, callback));
        target.links.put(this.endpointId, new Link(this, targetCallback));
        Medium.post(() -> callback.onConnectionInitiated(endpointId, new ConnectionInfo(targetName)));
        Medium.post(() -> targetCallback.onConnectionInitiated(this.endpointId, new ConnectionInfo(name)));
        return Tasks.forResult(null);
    }

    /**
     * Accepts an initiated connection; payloads from the peer go to the given callback. When both
     * sides have accepted, both get STATUS_OK.
     */
    public Task<Void> acceptConnection(String endpointId, PayloadCallback payloadCallback) {
        Link link = links.get(endpointId);
        if (link == null || link.payloads != null) {
            return failure("No pending connection");
        }
        link.payloads = payloadCallback;
        Link back = link.peer.links.get(this.endpointId);
        if (back.payloads != null) {
            link.connected = true;
            back.connected = true;
            result(link, endpointId, ConnectionsStatusCodes.STATUS_OK);
            result(back, this.endpointId, ConnectionsStatusCodes.STATUS_OK);
        }
        return Tasks.forResult(null);
    }

    /**
     * Rejects an initiated connection; both sides get STATUS_CONNECTION_REJECTED.
     */
    public Task<Void> rejectConnection(String endpointId) {
        Link link = links.get(endpointId);
        if (link == null || link.connected) {
            return failure("No pending connection");
        }
        links.remove(endpointId);
        Link back = link.peer.links.remove(this.endpointId);
        result(link, endpointId, ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED);
        result(back, this.endpointId, ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED);
        return Tasks.forResult(null);
    }

    /**
     * Starts sending to a connected peer; the transfer runs on the main looper (see Medium).
     */
    public Task<Void> sendPayload(String endpointId, Payload payload) {
        Link link = links.get(endpointId);
        if (link == null || !link.connected) {
            return failure("Not connected to endpoint");
        }
        Medium.post(new Medium.Transfer(this, link, payload));
        return Tasks.forResult(null);
    }

    /**
     * Ends a connection. The peer gets onDisconnected; if the connection was still pending it gets
     * STATUS_ERROR instead. This side gets no callback.
     */
    public void disconnectFromEndpoint(String endpointId) {
        Link link = links.remove(endpointId);
        if (link == null) {
            return;
        }
        Link back = link.peer.links.remove(this.endpointId);
        if (link.connected) {
            Medium.post(() -> back.lifecycle.onDisconnected(this.endpointId));
        } else {
            result(back, this.endpointId, ConnectionsStatusCodes.STATUS_ERROR);
        }
    }

    /**
     * Tells this phone's discovery callback about an advertising phone once a scan has seen it,
     * as a radio does a moment after discovery or advertising starts, if both still go on.
     */
    private void found(ConnectionsClient advertiser) {
        EndpointDiscoveryCallback callback = discoveryCallback;
        String service = advertiser.advertisedService;
        DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(service, advertiser.advertisedName);
        Medium.postAfterScan(() -> {
            if (callback == discoveryCallback && service.equals(advertiser.advertisedService)) {
                callback.onEndpointFound(advertiser.endpointId, info);
            }
        });
    }

    private static void result(Link link, String peerId, int statusCode) {
        ConnectionResolution resolution = new ConnectionResolution(new Status(statusCode));
        Medium.post(() -> link.lifecycle.onConnectionResult(peerId, resolution));
    }

    /**
     * Every failure here carries STATUS_ERROR with a message, where the library gives a specific
     * code such as STATUS_ALREADY_ADVERTISING or STATUS_ENDPOINT_UNKNOWN.
     */
    private static Task<Void> failure(String message) {
        return Tasks.forException(new ApiException(new Status(ConnectionsStatusCodes.STATUS_ERROR, message)));
    }
}
