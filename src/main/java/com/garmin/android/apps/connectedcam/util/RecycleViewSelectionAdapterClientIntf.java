/*
 * Declares the selection operations a RecyclerView adapter client exposes: clearing, toggling by
 * position and listing the selected indexes.
 */
package com.garmin.android.apps.connectedcam.util;

import java.util.List;

public interface RecycleViewSelectionAdapterClientIntf {
    void clearSelection();
    void toggleSelection(int postition);
    List<Integer> getSelectedIndexes();
}
