/*
 * Reports a selection as three ints and supplies a reference list.
 */
package com.bribezo.shareme.activities.listeners;

import java.util.List;

public interface OnParameterSelectedListener {
    void onParameterSelected(int id, int selected, int view);
    List<?> getReferenceList();
}
