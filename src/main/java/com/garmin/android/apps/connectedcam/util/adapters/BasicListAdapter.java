/*
 * Binds a list of BasicListEntryItem rows to views, each showing a title and an optional summary.
 * Each new row is inflated from one of two layouts, chosen by the isInfoList flag, and a
 * ViewHolder caching its title and summary views is stored as the row's tag. Recycled rows reuse
 * that holder instead of looking the views up again.
 */
package com.garmin.android.apps.connectedcam.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;

import java.util.List;

public class BasicListAdapter extends ArrayAdapter<BasicListEntryItem> {
    private final LayoutInflater mInflater;
    // Is this a list of info text only list?
    private boolean mIsInfoList;

    public BasicListAdapter(Context context, List<BasicListEntryItem> items, boolean isInfoList) {
        // The framework row layout passed here goes unused for display because getView is
        // overridden and inflates its own layouts.
        super(context, android.R.layout.simple_list_item_1, items);
        mInflater = LayoutInflater.from(context);
        mIsInfoList = isInfoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicListEntryItem item = getItem(position);
        final ViewHolder holder;
        // Only brand-new rows are inflated; the flag is fixed per adapter, so a recycled row
        // always has the same layout.
        if (convertView == null) {
            if (mIsInfoList) {
                convertView = mInflater.inflate(R.layout.info_list_item, parent, false);
            }
            else {
                convertView = mInflater.inflate(R.layout.basic_list_item, parent, false);
            }

            holder = new ViewHolder();
            // Both layouts must contain views with the framework title and summary ids, or later
            // setText calls fail on null.
            holder.mTitle = (TextView) convertView.findViewById(android.R.id.title);
            holder.mSummary = (TextView) convertView.findViewById(android.R.id.summary);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(item.getTitle());
        String summary = item.getSummary();
        // Recycled rows may have a hidden summary, so visibility is set on both branches, not only
        // when hiding.
        if (summary == null || summary.length() == 0) {
            holder.mSummary.setVisibility(View.GONE);
        }
        else {
            holder.mSummary.setVisibility(View.VISIBLE);
            holder.mSummary.setText(summary);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mTitle;
        TextView mSummary;
    }
}
