package com.garmin.android.apps.connectedcam.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.util.NetworkManager;
import com.garmin.android.apps.connectedcam.util.NetworkTaskService;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J14: the rating prompt appears on the third launch with a network and leaves only through its buttons. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Launches the main screen, tells it the connection changed, and answers the feedback intent it started. */
    private static Intent launch(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.sendBroadcast(new Intent(NetworkManager.BROADCAST_CONNECT_STATUS_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (FeedbackActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void appearsOnTheThirdLaunchAndLeavesOnlyThroughItsButtons() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkTaskService service = Robolectric.setupService(NetworkTaskService.class);
        ComponentName name = new ComponentName(app, NetworkTaskService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                service.onBind(new Intent()));
        NetworkManager.getInstance();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network mobile = ShadowNetwork.newInstance(7);
        shadowOf(connectivity).addNetwork(mobile, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(mobile);
        }

        assertNull(launch(app));
        assertNull(launch(app));
        Intent prompt = launch(app);
        assertNotNull(prompt);
        assertEquals(3, SettingsManager.getAppOpenTimes(app));

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, prompt).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.feedback_btn_no).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_btn_not_show).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_btn_rate).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.feedback_btn_not_show).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SettingsManager.getHideFeedback(app));
    }
}
