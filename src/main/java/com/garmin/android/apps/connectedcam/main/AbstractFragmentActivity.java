package com.garmin.android.apps.connectedcam.main;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerActivity;

/**
 * An abstract activity that uses fragments.
 * <p/>
 * An activity that contains fragments should inherit from here to handle the most basic
 * behaviors. The fragment is added under the 'main' tag.
 * <p/>
 * The fragment is only created when there is no saved instance state; on restoration
 * the fragment manager restores it.
 */
public abstract class AbstractFragmentActivity extends DaggerActivity {
    public static final String FRAGMENT_TAG = "main";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The content view must be set before the fragment transaction, because the fragment goes
        // into R.id.container from that layout.
        onSetContentView();

        // After a restore the fragment manager re-adds the fragment itself, so adding it here too
        // would stack a duplicate.
        if (savedInstanceState == null) {
            final Fragment fragment = createFragment();
            // A null fragment leaves the container empty.
            if (fragment != null) {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().add(R.id.container, fragment, FRAGMENT_TAG)
                               .commit();
            }
        }
    }


    /**
     * {@link #onCreate} needs to set the content view.
     */
    protected void onSetContentView() {
        // An override that replaces this layout still needs R.id.container whenever createFragment
        // returns a fragment.
        setContentView(R.layout.fragment_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }


    /**
     * This method must be overridden in order for the activity to function correctly.
     *
     * @return the fragment used by this activity.
     */
    protected abstract Fragment createFragment();
}
