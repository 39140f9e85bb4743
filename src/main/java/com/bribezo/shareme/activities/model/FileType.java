package com.bribezo.shareme.activities.model;

/**
 * Kind of a selected or transferred item. It travels between devices inside FileInfoPayload
 * (Gson), so it must stay an enum to keep its identity after a round trip.
 */
public enum FileType {
    /**
     * Gson writes the constant's name, so renaming a constant stops a peer's payload from mapping
     * back to it.
     */
    APP,
    FILE,
    FOLDER,
    PHOTO,
    VIDEO,
    CONTACT,
    DBFILE
}
