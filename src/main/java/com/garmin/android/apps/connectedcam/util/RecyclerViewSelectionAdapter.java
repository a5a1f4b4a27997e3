/*
 * Tracks which adapter positions are selected in a SparseBooleanArray that holds only true
 * entries, and tells the wrapped RecyclerView.Adapter which rows to redraw. In single-selection
 * mode, the default, a toggle replaces any earlier selection. In multiple-selection mode a toggle
 * flips just the one position.
 */
package com.garmin.android.apps.connectedcam.util;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewSelectionAdapter {
    private RecyclerView.Adapter mAdapter;
    private SparseBooleanArray mSelectedItems;
    private boolean mSupportsMultipleSelection;

    public RecyclerViewSelectionAdapter(RecyclerView.Adapter adapter) {
        mSelectedItems = new SparseBooleanArray();
        mSupportsMultipleSelection = false;

        mAdapter = adapter;
    }

    public RecyclerViewSelectionAdapter(RecyclerView.Adapter adapter, boolean supportsMultipleSelection) {
        mSelectedItems = new SparseBooleanArray();
        mSupportsMultipleSelection = false;

        mAdapter = adapter;
        mSupportsMultipleSelection = supportsMultipleSelection;
    }

    public void toggleSelection(int position) {
        if(mSupportsMultipleSelection) {
            // Deleting the entry instead of storing false keeps size() equal to the number of
            // selected items.
            if(mSelectedItems.get(position, false)) {
                mSelectedItems.delete(position);
            } else {
                mSelectedItems.put(position, true);
            }

            mAdapter.notifyItemChanged(position);
        } else {
            // The old row is redrawn before the selection is cleared. Toggling the already
            // selected position leaves it selected: toggle(3) twice keeps 3 selected.
            if(mSelectedItems.size() > 0) {
                mAdapter.notifyItemChanged(mSelectedItems.keyAt(0));
            }

            mSelectedItems.clear();
            mSelectedItems.put(position, true);

            mAdapter.notifyItemChanged(position);
        }
    }

    public void clearSelections() {
        mSelectedItems.clear();
        // The whole list is redrawn because the cleared positions are no longer known.
        mAdapter.notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return mSelectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(mSelectedItems.size());
        // Keys come out in ascending order because SparseBooleanArray keeps its keys sorted.
        for (int i = 0; i < mSelectedItems.size(); i++) {
            items.add(mSelectedItems.keyAt(i));
        }
        return items;
    }

    public boolean isSelected(int position) {
        return mSelectedItems.get(position, false);
    }
}
