/*
 * Builds the tips pager's page list once, from the content flags. Each of photo, video and history
 * that is absent adds its tip page, in that order, and a summary page is always last. getItem
 * returns the prebuilt fragments by position.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HelpModeTipsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts at 1 for the summary page. For example, with hasPhoto true and the others false,
     * 1+0+1+1 gives 3 pages: video, share, summary.
     */
    public int pageCount = 1;

    HelpModeTipsFragment[] mHelpModeTipsFragment = null;
    
    public HelpModeTipsPagerAdapter(FragmentManager fm, boolean hasRawMovieSet, 
            boolean hasVideo, boolean hasPhoto, boolean hasHistory) {
        super(fm);
        pageCount += (hasPhoto ? 0 : 1);
        pageCount += (hasVideo ? 0 : 1);
        pageCount += (hasHistory ? 0 : 1);
        mHelpModeTipsFragment = new HelpModeTipsFragment[pageCount];
        int index = 0;
        if (!hasPhoto) {
            mHelpModeTipsFragment[index++] = HelpModeTipsFragment.newInstance(HelpModeTipsActivity.HELP_MODE_TIPS_PICTURE);
        }
        
        if (!hasVideo) {
            mHelpModeTipsFragment[index++] = HelpModeTipsFragment.newInstance(HelpModeTipsActivity.HELP_MODE_TIPS_VIDEO);
        }
        
        if (!hasHistory) {
            mHelpModeTipsFragment[index++] = HelpModeTipsFragment.newInstance(HelpModeTipsActivity.HELP_MODE_TIPS_SHARE);
        }
        // index now equals pageCount, so the array is exactly full.
        mHelpModeTipsFragment[index++] = HelpModeTipsFragment.newInstance(HelpModeTipsActivity.HELP_MODE_TIPS_SUMMARY);
    }

    @Override
    public Fragment getItem(int i) {
        return mHelpModeTipsFragment[i];
    }

    @Override
    public int getCount() {

        return pageCount;
    }
}
