/*
 * A Robolectric test of the rating prompt. launch builds MainActivity, broadcasts a connection
 * update and idles the looper. It then drains every started activity, keeps the last
 * FeedbackActivity intent, and tears the screen down. The test launches three times and expects a
 * prompt only on the third, with the open count at 3. Back does not finish the prompt, "no" swaps
 * the rate button for the don't-show button, and that button finishes the prompt and saves the
 * hidden flag.
 */
package com.garmin.android.apps.connectedcam.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.util.NetworkManager;
import com.garmin.android.apps.connectedcam.util.NetworkTaskServiceManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.StartApp;

/** The rating prompt appears on the third launch with a network and leaves only through its buttons. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Launches the main screen, tells it the connection changed, and answers the feedback intent it started. */
    private static Intent launch(Application app) {
        // setup runs create, start, resume and visible, as a real launch would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(new Intent(NetworkManager.BROADCAST_CONNECT_STATUS_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent feedback = null;
        // The whole started-activity queue is drained, so intents from one launch don't carry into
        // the next; intents with no component are skipped.
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && FeedbackActivity.class.getName().equals(next.getComponent().getClassName())) {
                feedback = next;
            }
        }
        // Destroying the screen lets the next launch build a fresh one.
        main.pause().stop().destroy();
        return feedback;
    }

    @Test
    public void appearsOnTheThirdLaunchAndLeavesOnlyThroughItsButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone has mobile data, which the app's NetworkManager hears of; the system binds the main
        // screen to the network service that tells of it, as in the start
        NetworkManager.getInstance();
        StartApp.system();

        try {
            assertNull(launch(app));
            assertNull(launch(app));
            Intent prompt = launch(app);
            assertNotNull(prompt);
            assertEquals(3, SettingsManager.getAppOpenTimes(app));

            FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, prompt).setup().get();
            // Back is ignored: the activity is still not finishing.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            activity.findViewById(R.id.feedback_btn_no).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_btn_not_show).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.feedback_btn_rate).getVisibility());
            assertFalse(activity.isFinishing());
            activity.findViewById(R.id.feedback_btn_not_show).performClick();
            assertTrue(activity.isFinishing());
            assertTrue(SettingsManager.getHideFeedback(app));
        } finally {
            // The service set for the test is cleared in finally, so later tests don't see it even
            // after a failed assertion.
            NetworkTaskServiceManager.setService(null);
        }
    }
}
