/*
 * Stand-in for materialbreadcrumbsnavigation (de.mdxdave.materialbreadcrumbsnavigation): the library
 * is not served here. A plain row of text crumbs. Only the members the app calls.
 */
package de.mdxdave.materialbreadcrumbsnavigation;

public interface BreadcrumbClickListener {

    /**
     * The user tapped the crumb of this item.
     */
    void onClick(NavigationItem item);
}
