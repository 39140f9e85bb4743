package com.bribezo.shareme.util;

import com.bribezo.shareme.wifi.WDDeviceItem;

public interface DirectShareDialogListener {
    void onDeviceSelected(WDDeviceItem deviceName);
    void dialogShown(String test);
    void OnDialogClose();
}
