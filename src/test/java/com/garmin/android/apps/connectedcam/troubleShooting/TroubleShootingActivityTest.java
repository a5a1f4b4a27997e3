/*
 * Checks that the troubleshooting screen shows exactly one step layout at a time as its answer
 * buttons are tapped. tap() clicks and then checks all eight STEPS. The first path goes wifi-no,
 * power-no, led-no to the wait step, opens system settings and finishes on back. A new instance,
 * starting at the main step again, takes wifi-yes and reconnect-no to the password step and
 * finishes on thanks.
 */
package com.garmin.android.apps.connectedcam.troubleShooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The troubleshooting guide walks its tree one step at a time and starts again at its main step. */
@RunWith(RobolectricTestRunner.class)
public class TroubleShootingActivityTest {
    /**
     * Every step layout in the guide; tap() expects the target VISIBLE and the rest GONE, so an
     * INVISIBLE step would fail.
     */
    private static final int[] STEPS = {R.id.trouble_shooting_layout_main, R.id.trouble_shooting_layout_wifi,
            R.id.trouble_shooting_layout_reconnect, R.id.trouble_shooting_layout_password,
            R.id.trouble_shooting_layout_power, R.id.trouble_shooting_layout_dealership,
            R.id.trouble_shooting_layout_led, R.id.trouble_shooting_layout_wait};

    private static void tap(Activity activity, int button, int nextStep) {
        activity.findViewById(button).performClick();
        for (int step : STEPS) {
            assertEquals(step == nextStep ? View.VISIBLE : View.GONE, activity.findViewById(step).getVisibility());
        }
    }

    @Test
    public void walksTheTreeAndStartsAgainAtTheMainStep() {
        Activity activity = Robolectric.buildActivity(TroubleShootingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trouble_shooting_layout_main).getVisibility());
        tap(activity, R.id.trouble_shooting_main_guide, R.id.trouble_shooting_layout_wifi);
        tap(activity, R.id.trouble_shooting_wifi_no, R.id.trouble_shooting_layout_power);
        tap(activity, R.id.trouble_shooting_power_no, R.id.trouble_shooting_layout_led);
        tap(activity, R.id.trouble_shooting_led_no, R.id.trouble_shooting_layout_wait);
        activity.findViewById(R.id.trouble_shooting_wait_settings).performClick();
        // The settings button opens the system Settings screen through its action rather than a
        // component.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Back from the wait step finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A new instance starts at the main step again, regardless of where the previous one
        // ended.
        activity = Robolectric.buildActivity(TroubleShootingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trouble_shooting_layout_main).getVisibility());
        tap(activity, R.id.trouble_shooting_main_guide, R.id.trouble_shooting_layout_wifi);
        tap(activity, R.id.trouble_shooting_wifi_yes, R.id.trouble_shooting_layout_reconnect);
        tap(activity, R.id.trouble_shooting_reconnect_no, R.id.trouble_shooting_layout_password);
        String hint = ((TextView) activity.findViewById(R.id.trouble_shooting_password_picture_hint)).getText().toString();
        // The password step's hint must contain the default Wi-Fi password string, and the hint
        // text is the failure message.
        assertTrue(hint, hint.contains(activity.getString(R.string.cc_wifi_default_pwd)));
        activity.findViewById(R.id.trouble_shooting_password_thanks).performClick();
        assertTrue(activity.isFinishing());
    }
}
