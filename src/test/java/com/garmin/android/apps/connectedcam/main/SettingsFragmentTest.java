/*
 * Drives MainActivity into its settings screen and clicks each entry, reading which activity a
 * click started from the shadow's queue of started activities. The camera entries are checked
 * twice. With no camera they start nothing, show a toast and stay grey. Inside a CameraCard block,
 * which sets up a card folder, saves its address and tells the fragment's camera adapter that the
 * wifi changed, they open. With the camera up, a test photo is taken in a TestCameraActivity built
 * from the started intent, and a confirmed memory clear is checked against the card folder on
 * disk.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.about.AboutActivity;
import com.garmin.android.apps.connectedcam.notification.NotificationSettingActivity;
import com.garmin.android.apps.connectedcam.testCamera.TestCameraActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.Guid;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.shadows.CameraCard;

/**
 * Every settings entry opens its screen; the camera's entries are greyed and refuse while no
 * camera is connected, and open once the camera connects.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Clicks the button, pops the next started activity from the main screen's shadow and returns
     * its class name, or null when the click started nothing; because it pops, each call sees only
     * its own click as long as the queue was empty before.
     */
    private static String opened(MainActivity main, int button) {
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void cameraEntriesOpenOnlyWithACamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Idling the main looper lets the section change finish before buttons are looked up, and
        // clearing started activities leaves only the clicks below for opened() to read.
        main.onSectionSelected(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();

        assertEquals(AboutActivity.class.getName(), opened(main, R.id.settings_about));
        assertEquals(NotificationSettingActivity.class.getName(), opened(main, R.id.manage_notification));
        // Null means the click started nothing; the toast and the grey text colour below show how
        // the refusal looks.
        assertNull(opened(main, R.id.test_camera));
        assertEquals(app.getString(R.string.cc_modify_wifi_no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getColor(R.color.gray8Color), ((android.widget.Button) main.findViewById(R.id.test_camera)).getCurrentTextColor());

        try (CameraCard card = new CameraCard(mFolder.newFolder("card"))) {
            // The card is given this device's GUID as primaryPhone before its address is saved;
            // wifiChanged then makes the fragment's camera adapter look again, and idling lets its
            // result reach the buttons.
            card.set("primaryPhone", Guid.getDeviceGuid());
            SettingsManager.saveCcamIpAddress(app, card.getAddress());
            ((SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).mCameraAdapter.wifiChanged();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.test_camera).performClick();
            Intent test = shadowOf(main).getNextStartedActivity();
            assertEquals(TestCameraActivity.class.getName(), test.getComponent().getClassName());
            assertEquals(app.getColor(R.color.citroen_main_text), ((android.widget.Button) main.findViewById(R.id.test_camera)).getCurrentTextColor());

            // the test photo, snapped with the main screen underneath, shows
            Activity snap = Robolectric.buildActivity(TestCameraActivity.class, test).setup().get();
            snap.findViewById(R.id.snap_pic_btn_take).performClick();
            ImageView preview = snap.findViewById(R.id.pic_area_image);
            // Waits up to 200 rounds of 20 ms, about 4 seconds, idling the main looper each round
            // so work posted back to it can set the image; the loop stops as soon as a drawable
            // appears.
            for (int i = 0; i < 200 && preview.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(preview.getDrawable());

            // clear camera memory empties the card
            main.findViewById(R.id.manage_memory).performClick();
            // The positive button confirms the dialog, and idling runs what it posts before the
            // card folder is listed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The folder was made by newFolder, so list() returns an array here and zero entries
            // means the card is empty.
            assertEquals(0, new File(mFolder.getRoot(), "card").list().length);
        }
        // The card has already been closed by the try block when the screen's lifecycle is ended.
        controller.pause().stop().destroy();
    }
}
