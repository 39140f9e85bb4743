package com.bribezo.shareme.activities.model;

/**
 * Whether an app was installed by the user or came with the system image.
 */
public enum AppType {
    INSTALLED_APP,
    SYSTEM_APP
}
