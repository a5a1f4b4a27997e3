/*
 * Holds the title, optional summary and key for one row; BasicListAdapter hides the summary when
 * it is null or empty.
 */
package com.garmin.android.apps.connectedcam.util.adapters;

public class BasicListEntryItem {
    private final String mTitle;
    private final String mSummary;
    private final String mKey;

    public BasicListEntryItem(String title, String summary, String key) {
        mTitle = title;
        mSummary = summary;
        mKey = key;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getSummary() {
        return this.mSummary;
    }

    public String getKey() {
        return this.mKey;
    }

}
