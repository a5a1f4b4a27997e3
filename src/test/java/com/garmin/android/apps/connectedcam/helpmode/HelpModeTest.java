/*
 * Robolectric tests for the two help screens. The first inserts one share-history row and opens
 * HelpModeActivity with history. It taps each page's anchor to show that page's tooltip, checks
 * the text, and moves right through five pages to a result carrying a drawer index. The second
 * opens the tips screen with three media kinds present, expects two pages and steps through them.
 * It then starts help mode, whose result closes the tips screen with an intent for MainActivity.
 * tip and text read the latest popup that a click showed.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The help pages with their tooltips, and the tips pages for the media kinds still missing. */
@RunWith(RobolectricTestRunner.class)
public class HelpModeTest {

    /**
     * Returns the most recent popup the application shadow saw, so each click must open a new
     * popup for the result to belong to it.
     */
    private static PopupWindow tip(Activity activity, int anchor) {
        activity.findViewById(anchor).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow tip) {
        View content = tip.getContentView();
        // a tip with an arrow below its anchor holds the arrow, then the text
        View text = content instanceof TextView ? content : ((ViewGroup) content).getChildAt(1);
        return ((TextView) text).getText().toString();
    }

    @Test
    public void walksTheFivePagesWithTheirTooltips() {
        // One history row is inserted so that the history pages have content.
        RuntimeEnvironment.getApplication().getContentResolver().insert(ShareHistoryContentProvider.URI,
                ShareHistoryContentProvider.getInsertContentValue(1000L, "/a.jpg", true, true, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpModeActivity.class)
                .putExtra(HelpModeActivity.HAS_HISTORY, true);
        // visible() attaches the activity's window as well as resuming it.
        ActivityController<HelpModeActivity> controller = Robolectric.buildActivity(HelpModeActivity.class, intent).setup().visible();
        HelpModeActivity help = controller.get();
        ViewPager pages = help.findViewById(R.id.helpModeViewPager);
        assertEquals(0, pages.getCurrentItem());

        PopupWindow myMedia = tip(help, R.id.help_my_media);
        assertTrue(myMedia.isShowing());
        assertEquals(help.getString(R.string.cc_help_my_media), text(myMedia));
        PopupWindow photos = tip(help, R.id.help_photos);
        // Opening a second tooltip closes the first, so only one is open at a time.
        assertFalse(myMedia.isShowing());
        assertTrue(photos.isShowing());

        // Each row holds a page index, the anchor to tap on that page and the expected tooltip
        // text; page 0 was covered above.
        int[][] anchors = {{1, R.id.enter_session_view, R.string.cc_help_unsaved_video},
                {2, R.id.enter_detail_view, R.string.cc_help_unsaved_video_detail},
                {3, R.id.help_sharing_history_leave, R.string.cc_help_sharing_history_leave},
                {4, R.id.help_detail_download, R.string.cc_help_detail_download}};
        PopupWindow open = photos;
        for (int[] page : anchors) {
            help.findViewById(R.id.help_mode_right_btn).performClick();
            // Idling runs the work the click posted before the current page is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page[0], pages.getCurrentItem());
            // Turning the page dismisses the tooltip left open on the previous page.
            assertFalse(open.isShowing());
            open = tip(help, page[1]);
            assertEquals(help.getString(page[2]), text(open));
        }
        // On the last page, 4, the right button stays visible, but tapping it does not move past
        // the end.
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_mode_right_btn).getVisibility());
        help.findViewById(R.id.help_mode_right_btn).performClick();
        assertEquals(4, pages.getCurrentItem());

        // With these arguments the help screen finishes with RESULT_OK and a left_drawer_index of
        // 0 in its result.
        help.onSectionSelected(null, 0, 3);
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
        assertEquals(0, shadowOf(help).getResultIntent().getIntExtra("left_drawer_index", -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void tipsShowOnlyTheMissingKindsThenTheSummary() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpModeTipsActivity.class)
                .putExtra(HelpModeTipsActivity.HELP_MODE_PHOTO, true)
                .putExtra(HelpModeTipsActivity.HELP_MODE_RAWMOVIESET, true)
                .putExtra(HelpModeTipsActivity.HELP_MODE_HISTORY, true);
        ActivityController<HelpModeTipsActivity> controller = Robolectric.buildActivity(HelpModeTipsActivity.class, intent).setup();
        HelpModeTipsActivity tips = controller.get();
        ViewPager pages = tips.findViewById(R.id.helpModeTipsViewPager);
        // Photo, raw movie set and history are all present, so two pages remain, and the video
        // tips are shown first.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.get_media_video_scrollview).getVisibility());

        tips.findViewById(R.id.next_tip).performClick();
        assertEquals(1, pages.getCurrentItem());
        // On the last tip page the next button hides but keeps its space, because it is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, tips.findViewById(R.id.next_tip).getVisibility());

        tips.findViewById(R.id.help_mode).performClick();
        Intent help = shadowOf(tips).getNextStartedActivity();
        assertEquals(HelpModeActivity.class.getName(), help.getComponent().getClassName());
        // The help screen is told that history exists, as the tips screen was told.
        assertTrue(help.getBooleanExtra(HelpModeActivity.HAS_HISTORY, false));
        // The result from help is fed back; the tips screen finishes and passes MainActivity the
        // same drawer index, 2.
        shadowOf(tips).receiveResult(help, Activity.RESULT_OK, new Intent().putExtra("left_drawer_index", 2));
        assertTrue(tips.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(tips).getResultIntent().getComponent().getClassName());
        assertEquals(2, shadowOf(tips).getResultIntent().getIntExtra("left_drawer_index", -1));
        controller.pause().stop().destroy();
    }
}
