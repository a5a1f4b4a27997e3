/*
 * Robolectric tests that drive the about screen through its list rows. The first stores a stub
 * camera's address and lets the info list notice the Wi-Fi change. It then reads the product rows
 * and taps the first row until the developer screen opens. Finally it checks that an edited
 * latitude and a toggled checkbox survive a new DeveloperActivity. The second taps the licences
 * and legal rows and follows the country list on to the web page activity. The helpers idle the
 * main looper after each tap, so posted work has run before the asserts.
 */
package com.garmin.android.apps.connectedcam.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.setup.EulaWebviewActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.Settings;

import de.psdev.licensesdialog.LicensesDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.shadows.CameraCard;

/**
 * The about rows open their screens, the product info shows the app and the connected
 * camera, and tapping the build row opens the developer options, whose preferences persist.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * A fresh folder per test backs the stub camera's card and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Runs every task queued on the paused main looper, so callbacks posted by clicks and adapter
     * changes have happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(ListFragment list, int position) {
        ListView view = list.getListView();
        // The row view is built from the adapter and passed with position as both position and id,
        // as a real tap on that row would pass them.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        idle();
    }

    @Test
    public void productInfoShowsTheCameraAndOpensTheDeveloperOptions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // try-with-resources closes the stub camera even when an assertion fails.
        try (CameraCard card = new CameraCard(mFolder.newFolder("card"))) {
            SettingsManager.saveCcamIpAddress(app, card.getAddress());
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            InfoFragmentList info = (InfoFragmentList) about.getSupportFragmentManager().findFragmentById(R.id.info_container);
            // Until the adapter hears of Wi-Fi, the camera row at position 1 shows the
            // not-available text.
            assertEquals(app.getString(R.string.cc_not_available), summary(info.getListView(), 1));
            // wifiChanged makes the adapter look for the camera at the saved address; idling lets
            // its results reach the main thread.
            info.mCameraAdapter.wifiChanged();
            idle();
            // A new activity is built so that the rows are filled again after the camera has been
            // found.
            about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            info = (InfoFragmentList) about.getSupportFragmentManager().findFragmentById(R.id.info_container);
            ListView rows = info.getListView();
            // Row 0 holds the app's build value; rows 1 to 3 hold values the stub camera serves.
            assertEquals("1.7.9", summary(rows, 0));
            assertEquals("DashCam-3F25", summary(rows, 1));
            assertEquals("3F2504E0", summary(rows, 2));
            assertEquals("2.50", summary(rows, 3));

            // Eleven taps on the build row are made; the next started activity must then be
            // DeveloperActivity.
            for (int i = 0; i < 11; i++) {
                tapRow(info, 0);
            }
            Intent developer = shadowOf(about).getNextStartedActivity();
            assertEquals(DeveloperActivity.class.getName(), developer.getComponent().getClassName());

            DeveloperActivity options = Robolectric.buildActivity(DeveloperActivity.class, developer).setup().get();
            PreferenceFragment prefs = (PreferenceFragment) options.getFragmentManager().findFragmentById(R.id.container);
            EditTextPreference latitude = (EditTextPreference) prefs.findPreference("last_latitude");
            // The change listener is called directly with the new text, as the edit dialog would
            // call it, instead of going through the dialog.
            latitude.getOnPreferenceChangeListener().onPreferenceChange(latitude, "48.5");
            CheckBoxPreference record = (CheckBoxPreference) prefs.findPreference("record_google_tag");
            record.performClick(prefs.getPreferenceScreen());
            // Finishing and rebuilding the activity from the same intent shows what persisted: the
            // summary, the checked state and the Settings value.
            options.finish();

            options = Robolectric.buildActivity(DeveloperActivity.class, developer).setup().get();
            prefs = (PreferenceFragment) options.getFragmentManager().findFragmentById(R.id.container);
            assertEquals("48.5", prefs.findPreference("last_latitude").getSummary().toString());
            assertTrue(((CheckBoxPreference) prefs.findPreference("record_google_tag")).isChecked());
            assertTrue(Settings.getSettingsValue(DeveloperFragment.RECORD_GOOGLE_TAG, false));

            // The ga_log preference swaps the container's fragment; executePendingTransactions
            // commits that swap before the lookup.
            prefs.findPreference("ga_log").performClick(prefs.getPreferenceScreen());
            options.getFragmentManager().executePendingTransactions();
            assertTrue(options.getFragmentManager().findFragmentById(R.id.container) instanceof GoogleTagListFragment);
        }
    }

    /**
     * Builds a fresh row view and reads its android.R.id.summary text, so the value reflects the
     * adapter's current data.
     */
    private static String summary(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(android.R.id.summary)).getText().toString();
    }

    @Test
    public void aboutRowsOpenTheLicencesAndTheLegalDocumentsByCountry() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Here the rows sit in R.id.container, unlike the info list, which sits in
        // R.id.info_container.
        ListFragment list = (ListFragment) about.getSupportFragmentManager().findFragmentById(R.id.container);

        // Row 2 opens the licences dialog; the loop finds it among all the fragments by its type.
        tapRow(list, 2);
        DialogFragment licences = null;
        for (Fragment fragment : about.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LicensesDialogFragment) {
                licences = (DialogFragment) fragment;
            }
        }
        assertTrue(licences.getDialog().isShowing());

        // Row 1 starts LicenseActivity; the first row of its country list starts the web view
        // activity with an EulaUri extra. That extra must begin with http and is also the failure
        // message.
        tapRow(list, 1);
        Intent eula = shadowOf(about).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), eula.getComponent().getClassName());
        LicenseActivity legal = Robolectric.buildActivity(LicenseActivity.class, eula).setup().get();
        LocaleListFragment countries = (LocaleListFragment) legal.getSupportFragmentManager().findFragmentById(R.id.container);
        tapRow(countries, 0);
        Intent web = shadowOf(legal).getNextStartedActivity();
        assertEquals(EulaWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("EulaUri"), web.getStringExtra("EulaUri").startsWith("http"));
    }
}
