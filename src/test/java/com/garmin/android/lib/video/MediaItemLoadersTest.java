/*
 * Writes three files with fixed modification times into a temp card folder served on loopback,
 * saves its address in settings and calls wifiConnected on the adapter so the card is listed into
 * the container's media database. Each loader gets its own listener id and a list that records
 * every result it delivers, then is started. After the first delivery from all three, a new clip
 * is written and the active camera's listing refreshed, and the test waits for a movie load that
 * includes it.
 */
package com.garmin.android.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.camera.CameraAdapter;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;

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
import java.util.function.BooleanSupplier;

import stubs.shadows.CameraCard;

/**
 * The library's loaders, which the app itself doesn't use, over the media database that the
 * camera stand-in's card is listed into: newest first, and loaded again when the database changes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaItemLoadersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Gives up after 1000 rounds of a looper drain and a 10 ms sleep.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Takes the time in seconds and stores it in milliseconds.
     */
    private static File video(File card, String name, long modifiedSeconds) throws Exception {
        File file = new File(card, name);
        Files.write(file.toPath(), new byte[100]);
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    /**
     * Here each item's id is its file name, as the assertions show.
     */
    private static <T extends MediaItemIntf> List<String> names(List<T> items) {
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(item.getId());
        }
        return names;
    }

    @Test
    public void loadersListTheCardNewestFirstAndLoadAgainOnChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File card = tmp.newFolder("card");
        // Times: VIDEO1 1.6e9 s, PHOTO1 1.65e9 s (set in ms below), VIDEO2 1.7e9 s, giving VIDEO2,
        // PHOTO1, VIDEO1 over all items and VIDEO2, VIDEO1 for movies.
        video(card, "VIDEO1.MP4", 1_600_000_000L);
        video(card, "VIDEO2.MP4", 1_700_000_000L);
        CameraCard.writePhoto(new File(card, "PHOTO1.JPG"), Color.RED);
        new File(card, "PHOTO1.JPG").setLastModified(1_650_000_000_000L);
        CameraCard camera = new CameraCard(card);
        SettingsManager.saveCcamIpAddress(app, camera.getAddress());
        MediaItemDatabaseIntf db = new CcamIocContainer().getMediaItemDatabase();
        CameraAdapter adapter = new CameraAdapter(new WifiConnectionStatusReceiver());
        // Called directly, without any Wi-Fi event; idle() then runs the work it posted.
        adapter.wifiConnected();
        shadowOf(Looper.getMainLooper()).idle();

        List<List<RawMovieIntf>> movieLoads = new ArrayList<>();
        RawMovieLoader movies = new RawMovieLoader(app, db);
        movies.registerListener(0, (loader, data) -> movieLoads.add(data));
        movies.startLoading();
        List<List<MediaItemIntf>> itemLoads = new ArrayList<>();
        MediaLibraryLoader library = new MediaLibraryLoader(app, db, new AllDataQuery());
        library.registerListener(1, (loader, data) -> itemLoads.add(data));
        library.startLoading();
        List<List<ProjectIntf>> projectLoads = new ArrayList<>();
        ProjectLoader projects = new ProjectLoader(app, db);
        projects.registerListener(2, (loader, data) -> projectLoads.add(data));
        projects.startLoading();
        // Waits until each loader has delivered exactly once.
        waitFor(() -> movieLoads.size() == 1 && itemLoads.size() == 1 && projectLoads.size() == 1);
        assertEquals(List.of("VIDEO2.MP4", "VIDEO1.MP4"), names(movieLoads.get(0)));
        assertEquals(List.of("VIDEO2.MP4", "PHOTO1.JPG", "VIDEO1.MP4"), names(itemLoads.get(0)));
        // A card with only plain photo and video files yields no projects.
        assertEquals(0, projectLoads.get(0).size());

        // A new clip on the card: the camera is listed again and the started loaders load again.
        video(card, "VIDEO3.MP4", 1_800_000_000L);
        adapter.refreshMediaListing(adapter.getActiveCameraId());
        // VIDEO3, at 1.8e9 s, must come first in the latest load of three movies.
        waitFor(() -> movieLoads.size() >= 2 && movieLoads.get(movieLoads.size() - 1).size() == 3);
        assertEquals("VIDEO3.MP4", movieLoads.get(movieLoads.size() - 1).get(0).getId());
        camera.close();
    }
}
