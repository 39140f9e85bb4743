/*
 * Turns Bluetooth system broadcasts into calls on a BlutoothIntrationListener: a device found,
 * discovery started or finished, and the adapter reaching STATE_ON. Which events arrive depends on
 * the actions the receiver is registered for. When the listener is null, events are only logged or
 * ignored.
 */
package com.bribezo.shareme.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BlutoothBroadCastReceiver extends BroadcastReceiver {
    private BlutoothIntrationListener blutoothIntrationListener;
    public BlutoothBroadCastReceiver(BlutoothIntrationListener blutoothIntrationListener) {
        this.blutoothIntrationListener=blutoothIntrationListener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When discovery finds a device
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice newDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The listener is optional; with none set, found devices are dropped.
            if (blutoothIntrationListener!=null) {
                blutoothIntrationListener.OnDeviceFound(newDevice);
            }
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            if (blutoothIntrationListener!=null) {
                blutoothIntrationListener.OnDiscoveryFinished();
            }
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            Log.d("mahen===","DISCOVERY STARTED");
            if (blutoothIntrationListener!=null) {
                blutoothIntrationListener.OnDiscoveryStarted();
            }
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // ERROR is the fallback when the extra is missing; it matches neither branch below, so
            // nothing happens.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                Log.d("mahen===","state changed ON");
                if (blutoothIntrationListener!=null) {
                    blutoothIntrationListener.OnBTTurnedOn();
                }
            } else if (state == BluetoothAdapter.STATE_OFF) {
                Log.d("mahen===","state changed OFF");
            }
        }


    }
}
