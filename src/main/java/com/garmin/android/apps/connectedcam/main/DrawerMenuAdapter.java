/*
 * Feeds a navigation drawer list from two parallel arrays, one of titles and one of icon resource
 * ids, matched by index. getCount follows the titles array, so the icon array must be at least as
 * long, or getView throws for rows past its end.
 */
package com.garmin.android.apps.connectedcam.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;

public class DrawerMenuAdapter
    extends BaseAdapter
{
  /**
   * Holds the two child views on the row's tag, so a recycled row skips the findViewById lookups.
   */
  static class ViewHolder
  {
    ImageView mIcon;
    TextView mTitle;
  }

  private final LayoutInflater mInflater;
  private int[] mResIds;
  private String[] mItems;

  public DrawerMenuAdapter(Context aContext, String[] aItems, int[] aResIds)
  {
    mInflater = LayoutInflater.from(aContext);
    mResIds = aResIds;
    mItems = aItems;
  }

  @Override
  public View getView(int aPosition, View aConvertView, ViewGroup aParent)
  {
    ViewHolder holder;

    // A null convert view means no row can be reused, so a new one is inflated and its holder is
    // attached.
    if (aConvertView == null) {
      aConvertView = mInflater.inflate(R.layout.navigation_drawer_menu_item, aParent, false);
      holder = new ViewHolder();
      holder.mTitle = (TextView) aConvertView.findViewById(android.R.id.text1);
      holder.mIcon = (ImageView) aConvertView.findViewById(android.R.id.icon);
      aConvertView.setTag(holder);
    }
    else {
      holder = (ViewHolder) aConvertView.getTag();
    }

    holder.mTitle.setText(mItems[aPosition]);
    // Set on every bind, so a recycled row always shows its icon.
    holder.mIcon.setVisibility(View.VISIBLE);
    holder.mIcon.setImageResource(mResIds[aPosition]);

    return aConvertView;
  }

  @Override
  public Object getItem(int aPosition)
  {
    return mItems[aPosition];
  }

  @Override
  public int getCount()
  {
    return mItems.length;
  }

  @Override
  public long getItemId(int aPosition)
  {
    // The position is used as the id, so an id stays tied to the same item only while the arrays
    // stay the same.
    return aPosition;
  }
}
