package com.garmin.android.apps.connectedcam.util.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A ListAdapter that manages a ListView backed by one or more ListAdapters, each preceded by a
 * section header. The headers are kept in an ArrayAdapter; the index of a header matches the
 * position of its section within the list.
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * Each section takes getCount() + 1 positions, with its header first. Sections of 2 and 3
     * items give header A at 0, items at 1-2, header B at 3, items at 4-6, and a count of 7.
     */
    public final Map<String, ListAdapter> mSections;
    public final ArrayAdapter<String> mHeaders;
    public final static int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context context, int textViewResourceId) {
        mHeaders = new ArrayAdapter<String>(context, textViewResourceId);
        mSections = new LinkedHashMap<String, ListAdapter>();
    }

    /**
     * Section names are expected to be unique. A repeated name replaces the adapter in its
     * original place but adds a second header.
     */
    public void addSection(String section, ListAdapter adapter) {
        mHeaders.add(section);
        mSections.put(section, adapter);
    }

    /**
     * Clears out all headers and sections. After a call to this method, the SeparatedListAdapter
     * will be empty.
     */
    public void clear() {
        mHeaders.clear();
        mSections.clear();
    }

    /**
     * Walks the sections in insertion order, subtracting each section's size until the position
     * falls inside one. Out-of-range positions return null.
     */
    public Object getItem(int position) {
        int sectionCounter = 0;
        for (final Object key : this.mSections.keySet()) {
            final ListAdapter adapter = this.mSections.get(key);
            final int size = adapter.getCount() + 1;

            if (position == 0) {
                return this.mHeaders.getItem(sectionCounter);
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }

            position -= size;
            sectionCounter++;
        }
        return null;
    }

    public int getCount() {
        int total = 0;
        for (final ListAdapter adapter : this.mSections.values()) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    /**
     * Retrieve a data item (as opposed to a header item) within the total list of data. Headers
     * are not counted when resolving the position.
     *
     * @param position The index within the total dataset pointing to the desired item
     * @return The object at that index, or null if the index is out of bounds
     */
    public Object getDataItem(int position) {
        // Headers are skipped. With sections of 2 and 3 items, data position 2 is the second
        // section's item 0.
        for (final Object key : this.mSections.keySet()) {
            final ListAdapter adapter = this.mSections.get(key);
            final int size = adapter.getCount();

            if (position < size) {
                return adapter.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    /**
     * @return Number of data items in the set, not including headers
     */
    public int getDataCount() {
        int total = 0;
        for (final ListAdapter adapter : this.mSections.values()) {
            total += adapter.getCount();
        }
        return total;
    }

    /**
     * ListView reads this when the adapter is set, so sections added later may exceed that count.
     */
    public int getViewTypeCount() {
        int total = 1; // One type is for a section header.
        for (final ListAdapter adapter : this.mSections.values()) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    /**
     * Header rows are type 0. Each section's types are shifted past all earlier ones. If A has 2
     * types (1-2), B starts at 3. Out of range gives -1.
     */
    public int getItemViewType(int position) {
        int type = 1;
        for (final Object key : this.mSections.keySet()) {
            final ListAdapter adapter = this.mSections.get(key);
            final int size = adapter.getCount() + 1;

            if (position == 0) {
                return SeparatedListAdapter.TYPE_SECTION_HEADER;
            }
            if (position < size) {
                return type + adapter.getItemViewType(position - 1);
            }

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // Child adapters are refreshed before this adapter notifies its own observers.
        for (Object key : mSections.keySet()) {
            final ListAdapter adapter = mSections.get(key);
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter)adapter).notifyDataSetChanged();
            }
        }
        super.notifyDataSetChanged();
    }

    public boolean isEnabled(int position) {
        if (getItemViewType(position) == TYPE_SECTION_HEADER) {
            return false;
        }

        for (final Object key : this.mSections.keySet()) {
            final ListAdapter adapter = this.mSections.get(key);
            final int size = adapter.getCount() + 1;

            if (position == 0) {
                return false;
            }
            if (position < size) {
                return adapter.isEnabled(position - 1);
            }

            position -= size;
        }
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionIndex = 0;
        for (final Object key : this.mSections.keySet()) {
            final ListAdapter adapter = this.mSections.get(key);
            final int size = adapter.getCount() + 1;

            if (position == 0) {
                return this.mHeaders.getView(sectionIndex, null, parent);
            }
            if (position < size) {
                // A null convertView is passed so a recycled row from another section or type is
                // never handed to a child adapter.
                return adapter.getView(position - 1, null, parent);
            }

            position -= size;
            sectionIndex++;
        }
        return null;
    }

    /**
     * Ids are just positions, so they are not stable across changes.
     */
    public long getItemId(int position) {
        return position;
    }

}
