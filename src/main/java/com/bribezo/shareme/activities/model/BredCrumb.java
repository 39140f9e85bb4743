package com.bribezo.shareme.activities.model;

/**
 * One entry of the files tab's breadcrumb bar. The ROOT crumb has a null path, a null name and id
 * 0.
 */
public class BredCrumb {
    /**
     * Path of the folder this crumb opens. It is null for ROOT.
     */
    private String path;
    private String name;
    private int id;

    public BredCrumb(String path, String name, int id) {
        this.path = path;
        this.name = name;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return id;
    }
}
