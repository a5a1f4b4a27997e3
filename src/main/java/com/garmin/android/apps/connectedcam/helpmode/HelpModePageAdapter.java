/*
 * Supplies five help mode pages to a pager, building each page's fragment on demand in getItem and
 * remembering it by position. Three pages get a Bundle holding a media type filter under the key
 * selectedItemFilter. The session and detail pages get the movie set id and media item stored by
 * setDisplayData. Those values are read only when a page is built, so setDisplayData must run
 * before those two pages are first created. getFragment then reaches a built page through the
 * HelpModeFragment interface, for example to close its tooltips.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garmin.android.apps.connectedcam.media.MediaTypeFilter;
import com.garmin.android.lib.video.MediaItemIntf;

import java.util.HashMap;

public class HelpModePageAdapter extends FragmentPagerAdapter {

    /**
     * Page count returned by getCount; positions 0 through 4 match the HELP_MODE constants below.
     */
    public static final int INDICATOR_NUM = 5;
    //indicator count

    public static final int HELP_MODE_MY_MEDIA = 0;
    //help mode my media
    public static final int HELP_MODE_VIDEOS = 1;
    //help mode videos
    public static final int HELP_MODE_SESSION = 2;
    //help mode session
    public static final int HELP_MODE_HISTORY = 3;
    //help mode history
    public static final int HELP_MODE_DETAIL = 4;
    //help mode detail
    private String mRawMovieSetId;
    //raw movie set id
    private MediaItemIntf mRawMovie;
    //media item

    private HashMap<Integer, HelpModeFragment> fragMap = new HashMap<>();
    //map of fragment

    //constructor
    public HelpModePageAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;
        // A position outside 0 to 4 matches no case, so null is returned.
        switch (position) {
            case HELP_MODE_MY_MEDIA:
                final Bundle bundle0 = new Bundle();
                bundle0.putParcelable("selectedItemFilter", new MediaTypeFilter("",
                        MediaTypeFilter.Type.photosAndVideos));
                fragment = new HelpModeMyMediaFragment().newInstance(bundle0);
                // The cast compiles only because each page class is a HelpModeFragment, which lets
                // one map hold all five pages.
                fragMap.put(HELP_MODE_MY_MEDIA, (HelpModeMyMediaFragment) fragment);
                break;
            case HELP_MODE_VIDEOS:
                final Bundle bundle1 = new Bundle();
                bundle1.putParcelable("selectedItemFilter", new MediaTypeFilter("",
                        MediaTypeFilter.Type.videosOnly));
                fragment = new HelpModeVideoFragment().newInstance(bundle1);
                fragMap.put(HELP_MODE_VIDEOS, (HelpModeVideoFragment) fragment);
                break;
            case HELP_MODE_SESSION:
                fragment = new HelpModeSessionFragment().newInstance(mRawMovieSetId);
                fragMap.put(HELP_MODE_SESSION, (HelpModeSessionFragment) fragment);
                break;
            case HELP_MODE_HISTORY:
                final Bundle bundle3 = new Bundle();
                bundle3.putParcelable("selectedItemFilter", new MediaTypeFilter("",
                        MediaTypeFilter.Type.photosAndVideos));
                fragment = new HelpModeHistoryFragment().newInstance(bundle3);
                fragMap.put(HELP_MODE_HISTORY, (HelpModeHistoryFragment) fragment);
                break;
            case HELP_MODE_DETAIL:
                fragment = new HelpModeDetailFragment().newInstance(mRawMovie);
                fragMap.put(HELP_MODE_DETAIL, (HelpModeDetailFragment) fragment);
                break;
        }
        return fragment;
    }

    /**
     * retrieve fragment
     * @param position
     *            position
     * @return fragment
     */
    public HelpModeFragment getFragment(final int position) {
        // Returns null when getItem has not yet built the page at this position.
        return fragMap.get(position);
    }

    /**
     * set display data
     * @param rawMovieSetId
     *            raw movie set id
     * @param rawMovie
     *            media item intf
     */
    public void setDisplayData(final String rawMovieSetId, final MediaItemIntf rawMovie) {
        mRawMovieSetId = rawMovieSetId;
        mRawMovie = rawMovie;
    }

    @Override
    public int getCount() {
        return INDICATOR_NUM;
    }

}
