/*
 * Callbacks for a direct-share dialog: device chosen, dialog shown, dialog closed.
 */
package com.bribezo.shareme.util;

import com.bribezo.shareme.wifi.WDDeviceItem;

public interface DirectShareDialogListener {
    void onDeviceSelected(WDDeviceItem deviceItem);
    void dialogShown(String userName);
    void OnDialogClose();
}
