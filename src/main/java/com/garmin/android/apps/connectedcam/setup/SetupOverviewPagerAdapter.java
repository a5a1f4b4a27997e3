/*
 * Supplies the four setup pages to a pager, building one SetupOverviewFragment per index in the
 * constructor and returning that same instance each time.
 */
package com.garmin.android.apps.connectedcam.setup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SetupOverviewPagerAdapter extends FragmentPagerAdapter {

    public static final int PAGE_COUNT = 4;
    SetupOverviewFragment[] mSetupOverviewFragment = new SetupOverviewFragment[PAGE_COUNT];

    public SetupOverviewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // Let's initialize the fragments
        for (int i=0; i<PAGE_COUNT; i++) {
            mSetupOverviewFragment[i] = SetupOverviewFragment.newInstance(i);
        }
    }

    @Override
    public Fragment getItem(int pageNum) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return mSetupOverviewFragment[pageNum];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
