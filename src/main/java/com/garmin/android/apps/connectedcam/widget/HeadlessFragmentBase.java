package com.garmin.android.apps.connectedcam.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base for fragments without a view that keep objects for their activity. The instance is
 * retained, so it outlives a configuration change of the activity and is destroyed only when the
 * activity really goes.
 */
public class HeadlessFragmentBase extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
