/*
 * Backs a four-page media tab pager in which each page is a MediaLibraryFragment filtered to one
 * media type. getItem picks the filter by indexing MediaTypeFilter.Type.values() with the page
 * position, getPageTitle returns enum constant names, and getTabView builds the custom tab header
 * from drawables and localized strings. Those drawables and strings are loaded once in the
 * constructor. The context is held weakly, so it must still be alive both at construction and
 * whenever getTabView is called.
 */
package com.garmin.android.apps.connectedcam.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garmin.android.apps.connectedcam.R;

import java.lang.ref.WeakReference;

public class MediaFragmentPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Must stay equal to the length of each array below and no larger than the number of Type
     * constants, or position lookups run out of range.
     */
    private static final int PAGE_COUNT = 4;
    private String[] mTabTitles = {
            MediaTypeFilter.Type.photosAndVideos.name(),
            MediaTypeFilter.Type.photosOnly.name(),
            MediaTypeFilter.Type.videosOnly.name(),
            MediaTypeFilter.Type.incidentsOnly.name()
    };

    private String mTabName[];
    private Drawable mImgResId[];

    private WeakReference<Context> mContext;

    public MediaFragmentPagerAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        this.mContext = new WeakReference<>(context);
        // If the context is already gone, mImgResId and mTabName stay null, and only the
        // enum-based titles remain usable.
        if (mContext.get() != null)
        {
            mImgResId = new Drawable[]{
                    ResourcesCompat.getDrawable(mContext.get().getResources(), R.drawable.cc_tab_media, null),
                    ResourcesCompat.getDrawable(mContext.get().getResources(), R.drawable.cc_tab_pic, null),
                    ResourcesCompat.getDrawable(mContext.get().getResources(), R.drawable.cc_tab_vid, null),
                    ResourcesCompat.getDrawable(mContext.get().getResources(), R.drawable.cc_tab_vid_locked, null)
            };

            mTabName = new String[]{
                    mContext.get().getString(R.string.all_media),
                    mContext.get().getString(R.string.picture),
                    mContext.get().getString(R.string.video),
                    mContext.get().getString(R.string.event)
            };
        }
    }

    public View getTabView(int position)
    {
        // Inflating with a null root returns the tab view detached, leaving it to the caller to
        // attach it to its tab.
        View v = LayoutInflater.from(mContext.get()).inflate(R.layout.activity_media_custom_tab, null);
        ImageView imageView = v.findViewById(R.id.imageView);
        imageView.setImageDrawable(mImgResId[position]);
        TextView txtName = v.findViewById(R.id.tabName);
        txtName.setText(mTabName[position]);
        return v;
    }

    @Override
    public Fragment getItem(int position)
    {
        Bundle args = new Bundle();
        // Position selects by enum declaration order, so position 2 yields values()[2]; it matches
        // the title "videosOnly" only while the enum declares these four constants first in the
        // same order as mTabTitles.
        args.putParcelable("selectedItemFilter", new MediaTypeFilter("", MediaTypeFilter.Type.values()[position]));
        return MediaLibraryFragment.newInstance(args);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mTabTitles[position];
    }

    @Override
    public int getCount()
    {
        return PAGE_COUNT;
    }
}
