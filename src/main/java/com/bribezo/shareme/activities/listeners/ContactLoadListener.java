/*
 * Callback with no data, signalling that contact loading has finished.
 */
package com.bribezo.shareme.activities.listeners;

public interface ContactLoadListener {

    void onContactLoadComplete();

}
