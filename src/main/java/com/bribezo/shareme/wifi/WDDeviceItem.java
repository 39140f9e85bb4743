package com.bribezo.shareme.wifi;

/**
 * A device found by Nearby discovery: its endpoint id, the name it advertises and its service id.
 */
public class WDDeviceItem {
    private String endpointID;
    private String deviceName;
    /**
     * Stored by the constructor but has no getter.
     */
    private String serviceId;

    public WDDeviceItem(String endpointID, String deviceName, String serviceId) {
        this.endpointID = endpointID;
        this.deviceName = deviceName;
        this.serviceId = serviceId;
    }

    public String getEndpointID() {
        return endpointID;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
