/*
 * Shows the SendInfo list that the fragment owns, one row per address, with a delete checkbox
 * visible only in edit mode. Each checkbox is tagged with its row position, so the shared listener
 * can write the checked state back to that SendInfo. This is how the fragment learns which entries
 * to delete. Every row drawn is also kept by position, and getItem returns that row.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EmailSendFragmentListAdapter extends BaseAdapter {
    private ArrayList<SendInfo> mSendInfos;
    private boolean mIsEditMode = false;
    private boolean mIsSetup = false;
    private LayoutInflater mInflater;

    /**
     * Held weakly, so the adapter does not keep the context alive. getView checks it before use.
     */
    private WeakReference<Context> mContext;


    /**
     * Row view last returned for each position, padded with nulls. getItem returns from it, so
     * callers get the row rather than the data.
     */
    ArrayList<View> view;

    EmailSendFragmentListAdapter(Context context, ArrayList<SendInfo> item, boolean isSetup) {
        mContext = new WeakReference<>(context);
        mSendInfos = item;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsSetup = isSetup;
        this.view = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mSendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return view.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Pads the list so that set(position) is valid. For example, an empty list drawing
        // position 2 gains three nulls.
        while (this.view.size() <= position) {
            this.view.add(null);
        }
        this.view.set(position, convertView);
        EmailSendFragmentListAdapter.ViewHolder holder;
        if (this.view.get(position) == null) {
            this.view.set(position, mInflater.inflate(R.layout.fragment_email_send_listview_item, parent, false));

            holder = new EmailSendFragmentListAdapter.ViewHolder();
            holder.mEmail = (TextView) this.view.get(position).findViewById(R.id.textview_send_addr);
            holder.mCheckBox = (CheckBox) this.view.get(position).findViewById(R.id.checkbox_delete);
            // Kept non-focusable so that row taps still reach the list's item click listener.
            holder.mCheckBox.setFocusable(false);
            this.view.get(position).setTag(holder);

        } else {
            holder = (EmailSendFragmentListAdapter.ViewHolder) this.view.get(position).getTag();
        }

        final SendInfo item = getSendInfo(position);

        holder.mEmail.setText(item.getAddr());
        // Setup screens draw the address in white. The weak context is checked first.
        if (mIsSetup && mContext.get() != null) {
            holder.mEmail.setTextColor(mContext.get().getResources().getColor(R.color.whiteColor));
        }
        if (!mIsEditMode) {
            holder.mCheckBox.setVisibility(View.INVISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }
        // The listener is attached before setChecked, so setChecked writes the item's own state
        // back to it and changes nothing.
        holder.mCheckBox.setOnCheckedChangeListener(myCheckChangList);
        holder.mCheckBox.setTag(position);
        holder.mCheckBox.setChecked(item.getIsSelected());

        return this.view.get(position);
    }

    SendInfo getSendInfo(int position) {
        return mSendInfos.get(position);
    }

    /**
     * Returns a new list holding only the selected entries. mSendInfos itself is unchanged.
     */
    ArrayList<SendInfo> getSendInfos() {
        ArrayList<SendInfo> ret = new ArrayList<SendInfo>();
        for (SendInfo item : mSendInfos) {
            if (item.getIsSelected()) {
                ret.add(item);
            }
        }
        return ret;
    }

    public void setEditMode(boolean mode) {
        mIsEditMode = mode;
    }

    public boolean getEditMode() {
        return mIsEditMode;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The position tag set in getView maps the checkbox back to its SendInfo.
            getSendInfo((Integer) buttonView.getTag()).setIsSelected(isChecked);
        }
    };

    private class ViewHolder {
        TextView mEmail;
        CheckBox mCheckBox;
    }
}
