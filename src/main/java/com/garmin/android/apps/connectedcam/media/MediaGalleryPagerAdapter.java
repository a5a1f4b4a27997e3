/*
 * Feeds the gallery ViewPager from a list of media item ids. Each id becomes a library page for a
 * raw movie set, a detail page for any other media item, or a blank Fragment when the database no
 * longer knows it. Instantiated pages are tracked by position so the activity can read the current
 * fragment. When a library page is destroyed, its selected ids are remembered per set, so that a
 * later page for the same set is created with them. Because getItemPosition returns POSITION_NONE
 * for non-empty data, every setData call rebuilds every page.
 */
package com.garmin.android.apps.connectedcam.media;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaGalleryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> mItemIdsList;
    /**
     * Holds only the positions that are currently instantiated; entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private SparseArray<Fragment> mItems;
    /**
     * Keyed by raw movie set id; in this class entries are only added or overwritten, never
     * removed.
     */
    private HashMap<String,String[]> mRawMovieSelectedIds;
    private MediaItemDatabaseIntf mMediaItemDatabase;

    public MediaGalleryPagerAdapter(FragmentManager fm, MediaItemDatabaseIntf mediaItemDatabase) {
        super(fm);
        mItemIdsList = new ArrayList<>();
        mItems = new SparseArray<Fragment>();
        mRawMovieSelectedIds = new HashMap<>();
        mMediaItemDatabase = mediaItemDatabase;
    }

    @Override
    public int getCount() {
        return mItemIdsList.size();
    }

    public void setData(@NonNull List<String> newItems) {
        // Copy the items into our own list instead of keeping the
        // caller's list, so that callers passing an unmodifiable
        // list will not cause an exception when the items are updated.
        mItemIdsList.clear();
        mItemIdsList.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are recreated on every data change unless the list is empty.
        if (mItemIdsList.isEmpty()) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    public List<String> getData() {
        // Returns the adapter's own list rather than a copy, so callers see later setData changes.
        return mItemIdsList;
    }

    @Override
    public Fragment getItem(int position) {
        // The item is looked up in the database at creation time, so a page reflects the database
        // when it is built, not when setData ran.
        MediaItemIntf mediaItem = mMediaItemDatabase.getMediaItem(mItemIdsList.get(position));
        if(mediaItem != null) {
            if (mediaItem instanceof RawMovieSetIntf) {
                // Selections saved when an earlier page for this set was destroyed are passed to
                // the new library page.
                if (mRawMovieSelectedIds.containsKey(mediaItem.getId())) {
                    return MediaLibraryFragment.newInstance(mediaItem.getId(), mRawMovieSelectedIds.get(mediaItem.getId()));
                } else {
                    return MediaLibraryFragment.newInstance(mediaItem.getId());
                }
            } else {
                return MediaDetailFragment.newInstance(mediaItem);
            }
        }

        // An empty placeholder page when the id is no longer in the database.
        return new Fragment();
    }

    public SparseArray<Fragment> getItems() {
        return mItems;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a restored or existing fragment, and it is recorded under its
        // position either way.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            mItems.put(position, (Fragment)item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The selection is read from the tracked fragment before the entry is removed, so it must
        // be saved before super.destroyItem releases the page.
        Fragment item = mItems.get(position);
        if (item instanceof MediaLibraryFragment) {
            mRawMovieSelectedIds.put(((MediaLibraryFragment)item).getRawMovieSetId(),((MediaLibraryFragment) item).getSelectedIds());
        }
        mItems.remove(position);

        super.destroyItem(container, position, object);
    }
}
