package com.bribezo.shareme.activities.model;

import java.io.File;

/**
 * A storage root shown in the files tab. type: 1 internal, 2 external SD card, 3 USB, 4 Documents,
 * 5 Downloads, 6 Pictures, 7 APK files, 8 archives, 9 large files. For 7 to 9 the path is only the
 * group's name, not a folder on disk.
 */
public class Storage extends File {
    public String name;
    public int type;

    /**
     * The File part holds path as given; name is the shown label and type one of the codes above.
     */
    public Storage(String path, String name, int type) {
        super(path);
        this.name = name;
        this.type = type;
    }
}
