/*
 * Drives the first-use setup flow screen by screen under Robolectric: the overview pager, the
 * social account question, the permission request, notification settings, the camera connection
 * screen, the Wi-Fi password screen and the snap-photo screen. Each screen is built from the
 * intent the previous one started, through next(), which also checks that the previous screen
 * finished. A CameraCard in a temporary folder supplies the address saved in settings and records
 * the password the wizard sends it. joinCameraWifi sets both Wi-Fi and connectivity shadows, then
 * advances the main looper so the connection screen can react.
 */
package com.garmin.android.apps.connectedcam.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.notification.NotificationSettingActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.wifi.setting.WifiSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;

import stubs.shadows.CameraCard;

/** The setup wizard from the overview to the first photo snapped on the camera. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    /**
     * A fresh folder for each run holds the camera card's files and is deleted after the test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void wizardSetsTheCameraPasswordAndShowsTheSnappedPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This static flag must be set before any activity is built, because the wizard reads it
        // when it starts.
        MainActivity.sIsInitSuccess = MainActivity.INIT_NO_PRIMARY; // a new camera: no primary phone yet
        // try-with-resources closes the camera even when an assertion fails midway.
        try (CameraCard camera = new CameraCard(mFolder.newFolder("card"))) {
            // Saving the card's address is what points the app's camera requests at this card.
            SettingsManager.saveCcamIpAddress(app, camera.getAddress());

            Activity overview = Robolectric.buildActivity(SetupOverviewActivity.class).setup().get();
            // The pager has pages 0 to 3, so clicks 1 to 3 advance it and the fourth stays on page
            // 3 (Math.min(4, 3) = 3) and leaves the overview, which next(overview) then checks.
            for (int page = 1; page <= 4; page++) {
                overview.findViewById(R.id.setup_overview_next_button).performClick();
                assertEquals(Math.min(page, 3), ((ViewPager) overview.findViewById(R.id.setup_overview_viewpager)).getCurrentItem());
            }
            Activity social = next(overview);
            social.findViewById(R.id.social_media_account_setup_btn_no).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Activity permissions = next(social);
            permissions.findViewById(R.id.permission_check_button).performClick();
            // The dialog's intent is taken off the started-activity queue here, so that
            // next(permissions) gets the notification screen instead of it.
            shadowOf(permissions).getNextStartedActivity(); // the system's permission dialog
            String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
            // The grant goes to the application shadow so later permission checks pass, and the
            // result reports both requested permissions as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            permissions.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

            Activity notifications = next(permissions);
            assertTrue(notifications instanceof NotificationSettingActivity);
            notifications.findViewById(R.id.notification_btn_next).performClick();

            // the phone joins the camera's Wi-Fi
            Activity connection = next(notifications);
            // While the phone is not on the camera's network, the connection screen starts
            // nothing.
            assertNull(shadowOf(connection).getNextStartedActivity());
            joinCameraWifi(app);
            // The same intent is used to build the Wi-Fi screen and, later, to deliver its result
            // back to the connection screen.
            Intent wifiIntent = shadowOf(connection).getNextStartedActivity();
            Activity wifi = Robolectric.buildActivity(WifiSettingActivity.class, wifiIntent).setup().get();
            ((EditText) wifi.findViewById(R.id.wifisetting_edittext_newpwd)).setText("dashcam-2024");
            EditText repeat = wifi.findViewById(R.id.wifisetting_edittext_renewpwd);
            // A repeat entry that differs from the new password shows the warning icon and keeps
            // reset disabled.
            repeat.setText("dashcam-2025");
            assertEquals(R.drawable.warn_icn, shadowOf(((ImageView) wifi.findViewById(R.id.wifisetting_imgview_renewpwd))
                    .getDrawable()).getCreatedFromResId());
            assertFalse(wifi.findViewById(R.id.wifisetting_button_reset).isEnabled());
            repeat.setText("dashcam-2024");
            wifi.findViewById(R.id.wifisetting_button_reset).performClick();
            // Advancing the looper clock by 2 s runs the delayed work after reset, which finishes
            // the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(wifi.isFinishing());
            assertEquals("dashcam-2024", camera.get("password"));

            // Handing the Wi-Fi screen's result to the connection screen clears the first-use flag
            // and starts the snap screen.
            shadowOf(connection).receiveResult(wifiIntent, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
            assertFalse(SettingsManager.getSetupFirstTimeUse(app));
            Activity snap = next(connection);
            snap.findViewById(R.id.snap_pic_btn_take).performClick();
            ImageView preview = snap.findViewById(R.id.pic_area_image);
            // The photo arrives off the main thread, so this polls for up to 200 × 20 ms = 4 s of
            // real time, running posted results between sleeps.
            for (int i = 0; i < 200 && preview.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, snap.findViewById(R.id.pic_relativelayout_with_pic).getVisibility());
            assertNotNull(preview.getDrawable());
        }
    }

    /**
     * If nothing was started, getNextStartedActivity returns null and the test fails on the
     * intent. Otherwise the named class is loaded by reflection and built with that same intent,
     * so the next screen gets the extras it was given.
     */
    private static Activity next(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The phone joins the camera's Wi-Fi network; the app notices within its polling period. */
    static void joinCameraWifi(Context context) {
        // The supplicant state COMPLETED and a connected TYPE_WIFI active network are set
        // together, so the connection info and the connectivity state agree.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Two seconds of looper time covers the app's polling period, after which the connection
        // screen starts the Wi-Fi settings screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
