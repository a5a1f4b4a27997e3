package com.garmin.android.lib.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadProgressEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadSucceededEvent;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovieIntf;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.shadows.CameraCard;

/** J4/J6/J17: the camera connects, its card is listed into the media database, items download. */
@RunWith(RobolectricTestRunner.class)
public class CameraAdapterTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private CameraCard mCard;
    private final Events mEvents = new Events();
    private CameraAdapter mAdapter;

    public static class Events {
        public final List<Object> seen = new ArrayList<>();
        public void onEvent(CameraConnectedEvent e) { seen.add(e); }
        public void onEvent(CameraAdapterDownloadProgressEvent e) { seen.add(e); }
        public void onEvent(CameraAdapterDownloadSucceededEvent e) { seen.add(e); }
        public void onEvent(CameraAdapterDownloadFailedEvent e) { seen.add(e); }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File card = mFolder.newFolder("card");
        CameraCard.writePhoto(new File(card, "PHOTO1.JPG"), Color.BLUE);
        Files.write(new File(card, "VIDEO1.MP4").toPath(), new byte[5000]);
        mCard = new CameraCard(card);
        SettingsManager.saveCcamIpAddress(app, mCard.getAddress());
        EventBus.getDefault().register(mEvents);
        mAdapter = new CameraAdapter(new WifiConnectionStatusReceiver());
        mAdapter.wifiConnected();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mEvents);
        mCard.close();
    }

    @Test
    public void connectsAndListsTheCardIntoTheDatabase() {
        assertTrue(mAdapter.hasConnectedCameras());
        assertTrue(mEvents.seen.get(0) instanceof CameraConnectedEvent);
        MediaItemDatabaseIntf db = new CcamIocContainer().getMediaItemDatabase();
        List<MediaItemIntf> items = db.getAllMediaItems();
        assertEquals(2, items.size());
        assertTrue(db.getMediaItem("PHOTO1.JPG") instanceof PhotoIntf);
        RawMovieIntf movie = db.getRawMovie("VIDEO1.MP4");
        assertEquals(mAdapter.getActiveCameraId(), movie.getDeviceId());
    }

    @Test
    public void downloadsAFileAndFailsOnAMissingOne() throws Exception {
        String camera = mAdapter.getActiveCameraId();
        File video = new File(FileSystem.getUserDocumentsPath(), "VIDEO1.MP4");
        String token = mAdapter.downloadRawMovie(camera, "VIDEO1.MP4", video.getPath()).getRequestToken();
        Object end = awaitEnd();
        assertTrue(end instanceof CameraAdapterDownloadSucceededEvent);
        assertEquals(token, ((CameraAdapterDownloadSucceededEvent) end).getDownloadId());
        assertTrue(mEvents.seen.get(1) instanceof CameraAdapterDownloadProgressEvent);
        assertArrayEquals(new byte[5000], Files.readAllBytes(video.toPath()));

        File missing = new File(FileSystem.getUserDocumentsPath(), "MISSING.MP4");
        mAdapter.downloadRawMovie(camera, "MISSING.MP4", missing.getPath());
        assertTrue(awaitEnd() instanceof CameraAdapterDownloadFailedEvent);
        assertFalse(missing.exists());
    }

    private Object awaitEnd() throws InterruptedException {
        int before = mEvents.seen.size();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object e : mEvents.seen.subList(before, mEvents.seen.size())) {
                if (e instanceof CameraAdapterDownloadSucceededEvent || e instanceof CameraAdapterDownloadFailedEvent) {
                    return e;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no end of the download");
    }
}
