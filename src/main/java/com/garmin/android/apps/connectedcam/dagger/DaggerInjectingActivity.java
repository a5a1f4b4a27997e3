package com.garmin.android.apps.connectedcam.dagger;

import android.os.Bundle;

/**
 * This class is simply an extension of DaggerActivity that calls
 * inject(this) in the onCreate method.
 * <p>
 * This requires a DaggerApplication in order to work correctly.
 */
public class DaggerInjectingActivity extends DaggerActivity {

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        // super builds the graph first. If that failed, inject is a no-op and injected fields stay
        // unset.
        super.onCreate(savedInstanceState);
        try {
        // Failures are only printed, so the activity keeps running without injection.
        inject(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
