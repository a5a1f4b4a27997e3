/*
 * Binds a list of ShareHistoryItem objects to list rows. getView inflates the row layout only when
 * no recycled view is given and caches its child views in a NewsHolder. It then fills a thumbnail,
 * a formatted share time, and either a success line or a failure line, depending on the upload
 * result. The list given to the constructor is kept in mData and is the same list the ArrayAdapter
 * base counts, so removeItem and removeAllItem change what the base sees. The list still has to be
 * redrawn through notifyDataSetChanged.
 */
package com.garmin.android.apps.connectedcam.main;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.lib.video.FilePathUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class ShareHistoryItemAdapter extends ArrayAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Raw List: each element is cast to ShareHistoryItem, so any other element type throws
     * ClassCastException in getView, getItemData or the index scans.
     */
    private List mData;
    private int mLayoutResID;

    private final static String TAG = "ShareHistoryItemAdapter";

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource listview layout resource id
     */
    public ShareHistoryItemAdapter(Context context, int resource, List data) {
        super(context, resource, data);
        mData = data;
        mContext = context;
        mLayoutResID = resource;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder;

        ShareHistoryItem item = (ShareHistoryItem) mData.get(position);

        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = mInflater.inflate(mLayoutResID, parent, false);
            holder = new NewsHolder();
            holder.shareTime = (TextView) convertView.findViewById(R.id.share_time_text);
            holder.shareResult = (TextView) convertView.findViewById(R.id.share_text);
            holder.shareFailRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout_share_fail);
            holder.shareResultFail = (TextView) convertView.findViewById(R.id.share_fail_account_text);
            holder.shareImage = (ImageView) convertView.findViewById(R.id.share_img);
            holder.itemdata = item;

            // Finally I bind this item to the view we will return
            convertView.setTag(holder);
        }
        else {
            // Recycling view
            holder = (NewsHolder) convertView.getTag();
        }
        File file = new File(FilePathUtils.getPhotoThumbnailPath(Uri.parse(item.getImgPath()).getLastPathSegment()));
        if (file.exists()) {
            Glide.with(mContext).load(file).dontAnimate().fitCenter().into(holder.shareImage);
            holder.shareImage.setVisibility(View.VISIBLE);
        } else {
            holder.shareImage.setVisibility(View.GONE);
        }

        holder.shareTime.setText(getSharedTime(item.getUploadTime()));
        // Label used for nonzero account types: the cc_email string with its first letter
        // upper-cased and the rest lower-cased, so "eMAIL" becomes "Email".
        String accountToDisplay = this.getContext().getResources().getString(R.string.cc_email);
        // Both branches set the visibility of the success text and the failure layout, because a
        // recycled row keeps whatever the previous item left.
        if(item.getIsUploadSuccess()) {
            String dispShare = "";
            if(item.getIsAutoShare()) {
                // Account type 0 uses its own string. Any other value formats the auto-share
                // template, with a space appended, using the label.
                if (item.getAutoShareAccount() == 0) {
                    dispShare = getContext().getResources().getString(R.string.cc_share_history_autoshare_email);
                } else {
                    dispShare = String.format(getContext().getResources().getString(R.string.cc_share_history_autoshare) + " ", accountToDisplay.toUpperCase().charAt(0) + accountToDisplay.toLowerCase().substring(1));
                }
            } else {
                dispShare = getContext().getResources().getString(R.string.cc_share_history_manualshare);
            }
            holder.shareResult.setText(dispShare);

            holder.shareResult.setVisibility(View.VISIBLE);
            holder.shareFailRelativeLayout.setVisibility(View.GONE);
        } else {
            holder.shareResult.setVisibility(View.GONE);
            String dispShareFail = "";
            // A failed row chooses its text by account type alone, whether or not the share was
            // automatic.
            if(item.getAutoShareAccount() == 0) {
                dispShareFail = getContext().getResources().getString(R.string.cc_share_history_share_fial_account_email);
            } else {
                dispShareFail = String.format(getContext().getResources().getString(R.string.cc_share_history_share_fial_account) + " ", accountToDisplay.toUpperCase().charAt(0) + accountToDisplay.toLowerCase().substring(1));
            }
            holder.shareResultFail.setText(dispShareFail);

            holder.shareFailRelativeLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Joins the date (without year, upper-cased) and the short local time as "<date> - <time>". If
     * either part is empty it returns the other, and if both are empty it returns "".
     */
    private String getSharedTime(long itemTime) {
        String day = DateUtils.formatDateTime(mContext, itemTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR).toUpperCase();
        DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        String time = formatter.format(new Date(itemTime));
        if(!day.isEmpty() && !time.isEmpty()) {
            return day + " - " + time;
        }
        else if(!day.isEmpty() && time.isEmpty()) {
            return day;
        }
        else if(day.isEmpty() && !time.isEmpty()) {
            return time;
        }
        else {
            return "";
        }
    }

    public ShareHistoryItem getItemData(int position) {
        return (ShareHistoryItem) mData.get(position);
    }

    /**
     * Later positions shift down by one; the list is not redrawn until notifyDataSetChanged.
     */
    public void removeItem(int position) {
        mData.remove(position);
    }

    public void removeAllItem() {
        mData.clear();
    }

    /**
     * Scans from the top and returns the index of the first successful upload, or -1 for an empty
     * list or none found. For results fail, fail, success it returns 2.
     */
    public int getFirstShareSuccessItemIndex() {
        int index = -1;

        for(int i=0; i< mData.size(); i++) {
            if(((ShareHistoryItem)mData.get(i)).getIsUploadSuccess()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The same scan for the first failed upload: results fail, fail, success give 0, and all
     * successes give -1.
     */
    public int getFirstShareFailItemIndex() {
        int index = -1;

        for(int i=0; i< mData.size(); i++) {
            if(!((ShareHistoryItem)mData.get(i)).getIsUploadSuccess()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * An internal helper class that holds view references for exactly one row
     * of the listview.
     */
    static class NewsHolder
    {
        TextView shareTime;
        TextView shareResult;
        RelativeLayout shareFailRelativeLayout;
        TextView shareResultFail;
        ImageView shareImage;
        ShareHistoryItem itemdata;
    }
}
