/*
 * Stand-in for materialbreadcrumbsnavigation (de.mdxdave.materialbreadcrumbsnavigation): the library
 * is not served here. A plain row of text crumbs. Only the members the app calls.
 */
package de.mdxdave.materialbreadcrumbsnavigation;

/**
 * One crumb: the title shown, and an object of the caller's.
 */
public class NavigationItem {

    private final String title;
    private final Object object;

    public NavigationItem(String title, Object object) {
        this.title = title;
        this.object = object;
    }

    String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }
}
