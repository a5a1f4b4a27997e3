/*
 * Robolectric tests for photos that reach the phone from a stub camera. Each test starts a local
 * mail server with a stored account, plus a stub camera card whose address is saved. The first
 * test enables auto-share and creates the sharing and media listener services. It then waits for
 * the camera to connect, takes a photo, and expects one e-mail naming the photo and one successful
 * auto-share row in the history provider. The other two fire a disconnect event, write photos
 * dated before, at or after the stored disconnect time, reconnect, and expect only the later
 * photos copied into the phone's photo folder. waitFor is used for each condition that is reached
 * later.
 */
package com.garmin.android.apps.connectedcam.autoShare;

import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.startMailServer;
import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.storeAccount;
import static com.garmin.android.apps.connectedcam.socialmediaaccounts.email.MailTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.os.SystemClock;

import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;
import com.garmin.android.apps.connectedcam.main.ShareHistoryDBHelper;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.video.FilePathUtils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.io.File;

import stubs.shadows.CameraCard;

/** New photos from the camera are downloaded and shared by e-mail without a tap. */
@RunWith(RobolectricTestRunner.class)
public class AutoSharingTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private GreenMail mMail;
    private CameraCard mCard;

    @Before
    public void setUp() throws Exception {
        // storeAccount is given the running server, so the server is started first.
        mMail = startMailServer(mApp);
        storeAccount(mApp, mMail);
        mCard = new CameraCard(mFolder.newFolder("card"));
        SettingsManager.saveCcamIpAddress(mApp, mCard.getAddress());
    }

    @After
    public void tearDown() {
        // Both the camera and the mail server are closed after each test, so the next test starts
        // its own.
        mCard.close();
        mMail.stop();
    }

    @Test
    public void newCameraPhotoIsSharedByEmailAndRecorded() throws Exception {
        // The auto-share setting is stored before either service is created.
        SettingsManager.setAutoshareEnable(mApp, true);
        Robolectric.buildService(AutoSharingService.class).create();
        MediaLibCtrlListenerService service = Robolectric.buildService(MediaLibCtrlListenerService.class).create().get();
        // wifiChanged starts the adapter's search at the saved address; the test waits for a
        // connected camera before taking the photo.
        service.mCameraAdapter.wifiChanged();
        waitFor(() -> service.mCameraAdapter.hasConnectedCameras());

        // a photo taken with the camera's own button
        String photo = mCard.takePhoto();
        // Exactly one message must arrive.
        waitFor(() -> mMail.getReceivedMessages().length == 1);
        String mail = GreenMailUtil.getWholeMessage(mMail.getReceivedMessages()[0]);
        // The whole message is the failure text; it must be addressed to the stored account and
        // carry a part named after the photo.
        assertTrue(mail, mail.contains("To: you@example.com") && mail.contains("name=" + photo));

        // Waits until exactly one history row is marked both successful and auto-shared.
        waitFor(() -> count(ShareHistoryDBHelper.IS_SHARE_SUCCESS + "=1 AND " + ShareHistoryDBHelper.IS_AUTOSHARE + "=1") == 1);
    }

    /**
     * Counts the history rows that match the clause; try-with-resources closes the cursor.
     */
    private int count(String where) {
        try (Cursor c = mApp.getContentResolver().query(ShareHistoryContentProvider.URI, null, " WHERE " + where, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void photosTakenSinceTheLastDisconnectAreSynced() throws Exception {
        // The storage permission is granted so that photos can be written to the phone's photo
        // folder.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // SystemClock is set to the JVM clock, so the disconnect time saved by the event can be
        // compared with the file times set from it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's clock
        MediaLibCtrlListenerService service = Robolectric.buildService(MediaLibCtrlListenerService.class).create().get();
        EventBridge.fireEvent(new CameraDisconnectedEvent("3F2504E0"));
        // The disconnect event stored this time; the photo times below are set relative to it.
        long disconnected = SettingsManager.getSyncPhotoDisconnectedTime(mApp);
        File old = new File(mFolder.getRoot(), "card/OLD00001.JPG");
        CameraCard.writePhoto(old, Color.RED);
        // One hour before the disconnect, so this photo must not be copied.
        old.setLastModified(disconnected - 3600_000);
        File taken = new File(mFolder.getRoot(), "card/NEW00001.JPG");
        CameraCard.writePhoto(taken, Color.GREEN);
        // One minute after the disconnect, so this photo must be copied.
        taken.setLastModified(disconnected + 60_000);
        File phoneOnly = new File(FilePathUtils.getPhotoFilePath("PHONE001.JPG"));  // its camera item is gone
        CameraCard.writePhoto(phoneOnly, Color.BLUE);
        phoneOnly.setLastModified(disconnected + 30_000);
        // The phone-only photo, 30 seconds after the disconnect, is listed locally before the
        // camera returns.
        service.mCameraAdapter.refreshLocalMediaListing();  // as the app's screens list the phone's media

        // the camera comes back: its card is listed, then it reports its status
        service.mCameraAdapter.wifiChanged();
        waitFor(() -> new File(FilePathUtils.getPhotoFilePath("NEW00001.JPG")).exists());
        // OLD00001 predates the disconnect and must not have been copied.
        assertTrue(!new File(FilePathUtils.getPhotoFilePath("OLD00001.JPG")).exists());
    }

    @Test
    public void aPhotoTakenInTheSecondOfTheDisconnectIsSynced() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MediaLibCtrlListenerService service = Robolectric.buildService(MediaLibCtrlListenerService.class).create().get();
        EventBridge.fireEvent(new CameraDisconnectedEvent("3F2504E0"));
        // Integer division drops the milliseconds, so 1234567 becomes 1234000; the value is stored
        // back so the middle photo's time equals it exactly.
        long disconnected = SettingsManager.getSyncPhotoDisconnectedTime(mApp) / 1000 * 1000;  // the camera counts seconds
        SettingsManager.setSyncPhotoDisconnectedTime(mApp, disconnected);
        // One hour before, exactly at, and one minute after the disconnect, for SEC00000, SEC00001
        // and SEC00002 in that order.
        long[] times = {disconnected - 3600_000, disconnected, disconnected + 60_000};
        for (int i = 0; i < times.length; i++) {
            File photo = new File(mFolder.getRoot(), "card/SEC0000" + i + ".JPG");
            CameraCard.writePhoto(photo, Color.GREEN);
            photo.setLastModified(times[i]);
        }

        service.mCameraAdapter.wifiChanged();
        // SEC00001 is dated exactly at the disconnect, so its arrival shows that the boundary
        // second counts as after the disconnect.
        waitFor(() -> new File(FilePathUtils.getPhotoFilePath("SEC00001.JPG")).exists());
    }
}
