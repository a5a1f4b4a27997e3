/*
 * Checks the start-up path through LaunchActivity: on a first run its tasks install resources and
 * it opens MainActivity with the welcome flag; a run with the current version code already stored
 * gets no welcome flag. launch waits for the activity's location request, and answer feeds the
 * system dialog's result back and returns the next screen started, if any. The denial tests show
 * that one denied answer leads to a new request instead of a screen, while a second denial still
 * opens MainActivity.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.BuildConfig;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.FileSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The app starts, LaunchActivity runs its first-run tasks, asks for location, opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Both location permissions, in the order the request must list them.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /** Launches LaunchActivity and waits for the system's location dialog it opens. */
    private static LaunchActivity launch() throws InterruptedException {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The request comes only after the start-up tasks, which need real time, hence the sleeps
        // between looper drains; 500 tries allow about 5 s.
        for (int i = 0; i < 500 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The activity must ask for exactly the two location permissions.
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        return activity;
    }

    /** Answers the location dialog as the system does, and tells the activity that starts next. */
    private static Intent answer(LaunchActivity activity, int... results) {
        // Takes the dialog's intent from the started-activity queue; receiveResult needs it to
        // route the result back.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        // The names and grant codes go under the platform's permission extras, which is how the
        // activity's permission callback receives them.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", LOCATION)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Peeks, not pops, so the next answer can still take whatever the activity started next.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // An intent without a component names no screen, so it is reported as null, just as no
        // intent is.
        return next == null || next.getComponent() == null ? null : next;
    }

    @Test
    public void firstRunInstallsResourcesAndWelcomesInMainActivity() throws Exception {
        LaunchActivity activity = launch();
        // Resources are installed by the time the permission is requested.
        assertTrue(new File(FileSystem.getAppNeutralResourcePath(), "README.txt").isFile());
        Intent next = answer(activity, GRANTED, GRANTED);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_welcome", false));
        // LaunchActivity closes once it hands over to MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterRunAsksAgainOnDenialAndOpensMainActivityWithoutWelcome() throws Exception {
        // Storing the current version code makes this run look like a later one.
        SettingsManager.setCurrentVersion(RuntimeEnvironment.getApplication(), BuildConfig.VERSION_CODE);
        LaunchActivity activity = launch();
        // Denying fine while granting coarse opens no screen; the next answer goes to the repeated
        // request.
        assertNull(answer(activity, PackageManager.PERMISSION_DENIED, GRANTED));
        Intent next = answer(activity, GRANTED, GRANTED);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("show_welcome"));
    }

    @Test
    public void aSecondDenialStillOpensMainActivity() throws Exception {
        SettingsManager.setCurrentVersion(RuntimeEnvironment.getApplication(), BuildConfig.VERSION_CODE);
        LaunchActivity activity = launch();
        assertNull(answer(activity, PackageManager.PERMISSION_DENIED, GRANTED));
        Intent next = answer(activity, PackageManager.PERMISSION_DENIED, GRANTED);  // approximate location only, again
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
