/*
 * Callbacks for a row being checked or unchecked, with its id.
 */
package com.bribezo.shareme.activities.listeners;

public interface DbFileListener {
    void OnFileChecked(int fileId);
    void OnFileUnChecked(int fileId);
}
