package com.garmin.android.apps.connectedcam.dagger;

import android.os.Bundle;

public class DaggerInjectingAppCompatActivity extends DaggerAppCompatActivity{

		/**
		 * This class is simply an extension of DaggerAppCompatActivity that calls
		 * inject(this) in the onCreate method.
		 * <p>
		 * This requires a DaggerApplication in order to work correctly.
		 */

		@Override
		protected void onCreate(final Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Runs after super so the graph exists. Unlike DaggerInjectingActivity, exceptions
				// propagate.
				inject(this);
		}
}
