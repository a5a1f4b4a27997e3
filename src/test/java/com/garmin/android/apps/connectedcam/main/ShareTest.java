/*
 * Shares one photo from MediaGalleryActivity and follows it to a GreenMail server and to
 * MainActivity's share history drawer. camera() connects or disconnects a CameraCard over the
 * photo's folder and waits until the main screen's camera adapter agrees. The share starts with no
 * camera, waits at the download screen, and completes once the camera returns. A second share is
 * made with the mail server stopped, retried from the history after a new server starts on the
 * same port, and finally a row is swiped and deleted. Every screen opened goes into mScreens so
 * tearDown can end them before it closes the card and stops mail.
 */
package com.garmin.android.apps.connectedcam.main;

import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.startMailServer;
import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.storeAccount;
import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.media.MediaGalleryActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.videos.ShareDownloadActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import start.StartApp;
import stubs.shadows.CameraCard;

/** An item shared from the detail screen reaches the recipients and the share history. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Replaced partway through the test by a new server on the same port; tearDown stops whichever
     * one is current.
     */
    private GreenMail mMail;
    private CameraCard mCard;
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        mCard.close();
        mMail.stop();
    }

    /**
     * Builds and sets up a screen from the intent and records its controller, so tearDown ends it
     * even if an assertion fails.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mScreens.add(screen);
        return screen.get();
    }

    private void camera(MainActivity main, boolean connected) throws Exception {
        if (connected) {
            // The card is opened on the same folder the test wrote the photo into, so the camera
            // offers that photo.
            mCard = new CameraCard(new File(mFolder.getRoot(), "card"));
            SettingsManager.saveCcamIpAddress(mApp, mCard.getAddress());
        } else {
            mCard.close();
        }
        // wifiChanged makes the adapter look for the camera again, and waitFor blocks until
        // hasConnectedCameras matches the wanted state, so callers can act on it at once.
        main.mCameraAdapter.wifiChanged();
        waitFor(() -> main.mCameraAdapter.hasConnectedCameras() == connected);
    }

    @Test
    public void sharedItemIsMailedAndListedInTheHistory() throws Exception {
        mMail = startMailServer(mApp);
        storeAccount(mApp, mMail);
        SettingsManager.setSetupFirstTimeUse(mApp, false);
        // The card folder is created here with one orange JPEG, before any camera connects.
        CameraCard.writePhoto(mFolder.newFolder("card").toPath().resolve("P0000001.JPG").toFile(), Color.ORANGE);
        StartApp.system(); // the system binds the main screen to the app's services, as in the start
        MainActivity main = open(MainActivity.class, new Intent(mApp, MainActivity.class));
        camera(main, true);
        camera(main, false); // the detail screen shares only without a camera

        Intent gallery = new Intent(mApp, MediaGalleryActivity.class).putExtra(MediaGalleryActivity.SELECTED_ITEM_ID, "P0000001.JPG");
        Activity detail = open(MediaGalleryActivity.class, gallery);
        detail.findViewById(R.id.share_button).performClick();
        // The share click starts ShareDownloadActivity, which is read from the detail screen's
        // queue of started activities and opened with that same intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        ShareDownloadActivity download = open(ShareDownloadActivity.class, next);
        TextView status = download.findViewById(R.id.share_download_status_text);
        // The status text asking to connect shows that the download is waiting on the camera.
        waitFor(() -> status.getText().toString().contains("Connect to the camera"));

        // the item is still on the camera: downloaded once it is back, then mailed
        camera(main, true);
        waitFor(() -> mMail.getReceivedMessages().length == 1);
        // The whole raw message is searched for the attachment's file name.
        assertTrue(GreenMailUtil.getWholeMessage(mMail.getReceivedMessages()[0]).contains("name=P0000001.JPG"));
        ShareHistoryListView history = main.findViewById(R.id.right_drawer_list);
        waitFor(() -> history.getAdapter().getCount() == 1);
        // The single history row carries the manual-share text.
        assertEquals(mApp.getString(R.string.cc_share_history_manualshare),
                ((TextView) history.getChildAt(0).findViewById(R.id.share_text)).getText().toString());

        // a share that fails (the mail server is gone) is listed too; tapping it, once the server
        // is back, signs in again and shares again
        int port = mMail.getSmtp().getPort();
        // The port is read before stopping so that the new server listens where the app's stored
        // account points.
        mMail.stop();
        camera(main, false);
        detail.findViewById(R.id.share_button).performClick();
        // The failed share still adds a row, which makes two.
        waitFor(() -> history.getAdapter().getCount() == 2);
        mMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        mMail.start();
        mMail.setUser("me@example.com", "me@example.com", "secret");
        // Broadcasts are cleared so that get(0) below is the one sent by the tap.
        shadowOf(mApp).clearBroadcastIntents();
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("broadcast_intetn_manual_share", shadowOf(mApp).getBroadcastIntents().get(0).getAction());
        // The tap removes the tapped row first, leaving one; the retry then adds a row back, so
        // the wait below expects two rows and one received mail.
        assertEquals(1, history.getAdapter().getCount());
        waitFor(() -> mMail.getReceivedMessages().length == 1 && history.getAdapter().getCount() == 2);

        // swiping the row reveals delete, which removes it
        View row = history.getChildAt(0);
        // The swipe runs along the row's vertical middle, from x 250 through 200 to 20, a leftward
        // drag of 230 pixels, with every event stamped at the same time t.
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            history.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], move[1], y, 0));
        }
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        // The delete button, the first child of the row's second child, has just been clicked, and
        // one of the two rows remains.
        assertEquals(1, history.getAdapter().getCount());
    }
}
