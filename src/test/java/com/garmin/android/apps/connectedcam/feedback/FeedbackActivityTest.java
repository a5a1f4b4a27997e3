package com.garmin.android.apps.connectedcam.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J14: the rating prompt leaves only through its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {

    @Test
    public void leavesOnlyThroughItsButtons() {
        Robolectric.setupContentProvider(ShareHistoryContentProvider.class, ShareHistoryContentProvider.AUTHORITY);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.pic_relativelayout_with_pic).getVisibility());

        activity.findViewById(R.id.feedback_btn_no).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_btn_not_show).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_btn_rate).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.feedback_btn_not_show).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SettingsManager.getHideFeedback(RuntimeEnvironment.getApplication()));
    }
}
