/*
 * Checks that the default FirebaseApp was set up with the app id from the app's own string
 * resources, and that AnalyticUtils builds a brand name under the expected path prefix, which is
 * also the failure message.
 */
package com.garmin.android.apps.connectedcam.googleTagManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garmin.android.apps.connectedcam.R;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Analytics start from the settings the app ships. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void firebaseStartsFromTheShippedSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.google_app_id), FirebaseApp.getInstance().getOptions().getApplicationId());

        AnalyticUtils analytics = new AnalyticUtils(app);
        assertTrue(analytics.brandName, analytics.brandName.startsWith("dspp/connected cam/central/all/brand/"));
    }
}
