/*
 * Drives the camera settings screens under Robolectric against a CameraCard built over a temporary
 * folder, and checks both what each screen shows and what the camera ends up holding. Before each
 * test, setup writes one photo to the card, makes this phone the camera's primary phone, stores
 * the camera's address in SettingsManager, marks first-time setup as done and reports Wi-Fi
 * connected to the application's camera adapter, so each screen opens already connected. Screens
 * are built through open, and idle moves the main looper's clock on and then drains it, so delayed
 * checks and camera replies land before the assertions. Teardown closes the camera and clears the
 * static passenger flag that the safe mode test sets.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.accountSetting.ManageAccountSettingActivity;
import com.garmin.android.apps.connectedcam.notification.NotificationSettingActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.video.setting.ManageVideoLengthActivity;
import com.garmin.android.apps.connectedcam.wifi.setting.WifiSettingActivity;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapter;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.Color;
import java.io.File;
import java.time.Duration;

import stubs.shadows.CameraCard;

/** The camera settings screens, with this phone connected to the camera as its primary phone. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    /**
     * Gives each test a fresh folder for the card, deleted afterwards, so a format or a written
     * photo never carries over from one test to the next.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private CameraCard mCamera;
    /**
     * The application's own camera manager, so assertions read the same adapter the screens talk
     * to.
     */
    private CameraAdapterIntf mAdapter;

    @Before
    public void connect() throws Exception {
        File card = mFolder.newFolder("card");
        CameraCard.writePhoto(new File(card, "PHOTO1.JPG"), Color.BLUE);
        mCamera = new CameraCard(card);
        // Matching the device GUID makes this phone primary; tests that need another phone
        // overwrite this key before they open a screen.
        mCamera.set("primaryPhone", Guid.getDeviceGuid());
        // Points the app at this camera's address before the adapter is told Wi-Fi is up.
        SettingsManager.saveCcamIpAddress(RuntimeEnvironment.getApplication(), mCamera.getAddress());
        SettingsManager.setSetupFirstTimeUse(RuntimeEnvironment.getApplication(), false);
        // the phone is on the camera's Wi-Fi
        mAdapter = ((CcamApplication) RuntimeEnvironment.getApplication()).mCameraManager;
        ((CameraAdapter) mAdapter).wifiConnected();
        // Lets the work queued by wifiConnected finish before any test begins.
        idle(0);
    }

    @After
    public void disconnect() {
        mCamera.close();
        // Passenger mode lives in a static on CcamApplication, so it is reset here to keep one
        // test's choice from reaching the next.
        CcamApplication.setPassenger(false);
    }

    @Test
    public void videoLengthPressesTheCurrentLengthAndSetsAnother() {
        Activity screen = open(ManageVideoLengthActivity.class);
        Button sixty = screen.findViewById(R.id.sixty_seconds_button);
        Button thirty = screen.findViewById(R.id.thirty_seconds_button);
        // The current length is shown by the pressed state, so sixty being pressed means the
        // camera starts at 60 s.
        assertTrue(sixty.isPressed());
        assertFalse(thirty.isPressed());
        assertEquals("30 seconds", thirty.getText().toString());

        // The tap is a bare ACTION_UP at (0,0); the idle after it lets the change reach the camera
        // before the adapter is read.
        thirty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(0);
        assertTrue(thirty.isPressed());
        assertFalse(sixty.isPressed());
        // Reading the duration back from the adapter for the active camera proves the tap was
        // stored, not only drawn.
        assertEquals(30, mAdapter.getSaveVideoDuration(mAdapter.getActiveCameraId()));
    }

    @Test
    public void wifiPasswordChangesOnlyWithTheOldPasswordAndAMatchingRepeat() {
        MainActivity.sIsInitSuccess = MainActivity.INIT_SUCCESS; // the camera took this phone on
        Activity screen = open(WifiSettingActivity.class);
        EditText old = screen.findViewById(R.id.wifisetting_edittext_oldpwd);
        EditText repeat = screen.findViewById(R.id.wifisetting_edittext_renewpwd);
        old.setText("not-the-password");
        // The old password is checked after a delay, so the clock is moved 2 s before the icon is
        // read; a wrong value gives the error drawable.
        idle(2);
        assertEquals(R.drawable.thumbnail_error, imageOf(screen, R.id.wifisetting_imgview_oldpwd));
        // The test expects "12345678" to match the camera's current password, which turns the icon
        // into a check.
        old.setText("12345678");
        idle(2);
        assertEquals(R.drawable.thumbnail_check, imageOf(screen, R.id.wifisetting_imgview_oldpwd));
        ((EditText) screen.findViewById(R.id.wifisetting_edittext_newpwd)).setText("dashcam-2024");
        // A repeat that differs from the new password is flagged at once, with no idle, and keeps
        // the reset button disabled.
        repeat.setText("dashcam-2042");
        assertEquals(R.drawable.thumbnail_error, imageOf(screen, R.id.wifisetting_imgview_renewpwd));
        assertFalse(screen.findViewById(R.id.wifisetting_button_reset).isEnabled());

        // Once the repeat matches, reset sends the new password to the camera, which stores it
        // under "password", and the screen closes.
        repeat.setText("dashcam-2024");
        screen.findViewById(R.id.wifisetting_button_reset).performClick();
        idle(0);
        assertEquals("dashcam-2024", mCamera.get("password"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notificationTogglesPersist() {
        Activity screen = open(NotificationSettingActivity.class);
        int[] toggles = {R.id.notification_event_switch, R.id.notification_share_success_switch,
                R.id.notification_share_error_switch};
        // Each switch's starting state is remembered before it is toggled, so the check holds
        // whatever the defaults are.
        boolean[] before = new boolean[3];
        for (int i = 0; i < 3; i++) {
            before[i] = ((CompoundButton) screen.findViewById(toggles[i])).isChecked();
            screen.findViewById(toggles[i]).performClick();
        }
        // Finishing and reopening the screen proves the values were saved, not just kept in the
        // old views.
        screen.finish();
        screen = open(NotificationSettingActivity.class);
        for (int i = 0; i < 3; i++) {
            assertEquals(!before[i], ((CompoundButton) screen.findViewById(toggles[i])).isChecked());
        }
    }

    @Test
    public void anotherPhonesCameraBecomesThisPhones() {
        // With another phone's ID as primary, the button that makes this phone primary is offered.
        mCamera.set("primaryPhone", "ANOTHER-PHONE");
        Activity screen = open(ManageAccountSettingActivity.class);
        Button become = screen.findViewById(R.id.accountsetting_button_set);
        assertTrue(become.isEnabled());
        become.performClick();
        idle(0);
        assertEquals(Guid.getDeviceGuid(), mCamera.get("primaryPhone"));
        // After the click the camera records this phone, and the button turns off since there is
        // nothing left to change.
        assertFalse(become.isEnabled());

        // With this phone now primary, the password screen opens and stays open.
        assertFalse(open(ManagePassword.class).isFinishing());
    }

    @Test
    public void repairFormatsTheCardWhileResolveShows() {
        Activity repair = open(RepairMemoryActivity.class);
        repair.onBackPressed();
        // Back is ignored while the repair prompt shows, so the user must choose.
        assertFalse(repair.isFinishing());
        repair.findViewById(R.id.repair_memory_btn).performClick();
        // Confirms the format in the alert dialog the repair button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's answer, then the repair screen hands over before the camera is done
        for (int i = 0; i < 10 && !repair.isFinishing(); i++) {
            // Runs one task at a time, up to ten, so the loop stops as soon as the repair screen
            // finishes, before the format reply is handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(repair.isFinishing());

        // The resolve screen is built from the intent the repair screen started, so it gets the
        // same extras.
        Activity resolve = Robolectric.buildActivity(ResolveActivity.class, shadowOf(repair).getNextStartedActivity()).setup().get();
        resolve.onBackPressed();
        assertFalse(resolve.isFinishing());
        // Only after this idle does the format reach the card; the folder is then empty, the photo
        // from setup included.
        idle(0);
        assertEquals(0, new File(mFolder.getRoot(), "card").list().length);
        assertEquals("Memory card repaired", ((TextView) resolve.findViewById(R.id.resolve_issue_title)).getText().toString());
        resolve.findViewById(R.id.resolve_issue_done_btn).performClick();
        assertTrue(resolve.isFinishing());
    }

    @Test
    public void safeModeShowsTheConnectionsAndLetsAPassengerUseTheCamera() {
        // Another phone is active and the camera reports two connections, which the safe mode
        // screen must show.
        mCamera.set("activePhone", "ANOTHER-PHONE");
        mCamera.set("connections", "2");
        Activity screen = open(SafeModeActivity.class);
        screen.onBackPressed();
        // Back is ignored here as well; the screen stays until a button is used.
        assertFalse(screen.isFinishing());
        assertEquals("Phones connected to the camera: 2",
                ((TextView) screen.findViewById(R.id.safe_mode_number_of_connection_view)).getText().toString());
        Button use = screen.findViewById(R.id.use_camera_btn);
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();
        idle(0);
        assertEquals(Guid.getDeviceGuid(), mCamera.get("activePhone"));
        // Once this phone is the active one, the use button turns off.
        assertFalse(use.isEnabled());

        screen.findViewById(R.id.passenger_btn).performClick();
        assertTrue(screen.isFinishing());
        // Choosing passenger closes safe mode and sets the app-wide flag that teardown resets.
        assertTrue(CcamApplication.isPassenger());
    }

    /**
     * Builds an activity through its full lifecycle from an explicit intent naming it, as a normal
     * start would.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static int imageOf(Activity screen, int id) {
        // Returns the resource ID a shadowed drawable was created from, so icons are compared by
        // ID and not by bitmap.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the clock on by the given seconds, running tasks due in that time, then runs what is
     * still due; idle(0) only drains pending work.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
