package com.bribezo.shareme.activities.model;

/**
 * Layout of the item lists DatabaseService builds.
 */
public enum DatabaseType {
    NONE,
    EXPANDABLE_SECTIONS
}
