/*
 * Callback handed the WDDeviceItem that was selected.
 */
package com.bribezo.shareme.util;

import com.bribezo.shareme.wifi.WDDeviceItem;

public interface DeviceSelectListener {
    void OnDeviceSelected(WDDeviceItem deviceItem);
}
