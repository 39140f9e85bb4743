/*
 * Callbacks BlutoothBroadCastReceiver makes for discovery progress, found devices and Bluetooth
 * switching on.
 */
package com.bribezo.shareme.util;

import android.bluetooth.BluetoothDevice;

public interface BlutoothIntrationListener {
    void OnDeviceFound(BluetoothDevice bluetoothDevice);
    void OnBTTurnedOn();

    void OnDiscoveryStarted();

    void OnDiscoveryFinished();
}
