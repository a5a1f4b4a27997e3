/*
 * Exercises MainActivity end to end against a CameraCard over a temporary folder: connection
 * status in the drawer, drawer entries, media tabs, the gallery and item detail, downloads,
 * deletion and a snap. Setup puts a photo and a 5,000,000-byte video on the card, gives the camera
 * a Paris position, makes this phone primary and grants storage access; each test then opens the
 * screen with open and joins the camera's Wi-Fi through wifi. Taps start activities that
 * Robolectric does not launch, so started takes the recorded intent and the test builds the next
 * screen from it. await bridges work done on network and image threads, and teardown pauses the
 * screen and lets its half-second close run before the card shuts.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.doctoror.geocoder.Address;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.about.AboutActivity;
import com.garmin.android.apps.connectedcam.media.LocalMediaUtils;
import com.garmin.android.apps.connectedcam.media.MediaGalleryActivity;
import com.garmin.android.apps.connectedcam.media.MediaLibraryFragment;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.FileSystem;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import start.StartApp;
import stubs.shadows.CameraCard;

/** The main screen, its media library, the gallery and the detail of an item. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Size of the padded video; the shown size and the downloaded length are both compared with
     * it.
     */
    private static final int VIDEO_SIZE = 5_000_000;
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private File mCardFolder;
    private CameraCard mCard;
    /**
     * Kept so teardown can pause the same activity that open built.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mCardFolder = mFolder.newFolder("card");
        CameraCard.writePhoto(new File(mCardFolder, "PHOTO1.JPG"), Color.BLUE);
        // a 6 s clip, padded with a free box to the size a download takes a while for
        byte[] clip = getClass().getResourceAsStream("/media/clip.mp4").readAllBytes();
        // The buffer holds the clip, then a 4-byte size and the "free" type that start an MP4 free
        // box running to the end of the file; with a 100,000-byte clip the size written is
        // 4,900,000.
        Files.write(new File(mCardFolder, "VIDEO1.MP4").toPath(), ByteBuffer.allocate(VIDEO_SIZE).put(clip)
                .putInt(VIDEO_SIZE - clip.length).put("free".getBytes()).array());
        mCard = new CameraCard(mCardFolder);
        mCard.set("latitude", "48.8566");
        // The position the detail screen looks up; the gallery test caches an address for these
        // same coordinates.
        mCard.set("longitude", "2.3522");
        mCard.set("primaryPhone", Guid.getDeviceGuid()); // the camera was set up with this phone
        SettingsManager.saveCcamIpAddress(app, mCard.getAddress());
        SettingsManager.setSetupFirstTimeUse(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // the user leaves the app, which counts as closed half a second later
        mMain.pause();
        // One second of looper time covers the half-second delay, so the app counts as closed
        // before the card goes away.
        idle();
        mCard.close();
    }

    private MainActivity open() {
        // setup() runs the activity through create, start and resume.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        return mMain.get();
    }

    /** The phone joins (or leaves) the camera's Wi-Fi, and the app's polling notices. */
    private static void wifi(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A completed supplicant state and a Wi-Fi active network, connected or not, are what the
        // app's polling reads.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Three seconds of looper time let the polling run and act on the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The last activity the given one started since the last call, or null. */
    private static Intent started(Activity activity) {
        Intent intent;
        Intent last = null;
        // Drains the whole queue, so earlier starts in the same batch are dropped and later calls
        // see only new ones.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }

    private static String startedName(Activity activity) {
        Intent intent = started(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds, while the network and Glide threads work. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of about 10 ms give roughly 5 s before the assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Picks a drawer entry; Robolectric draws no frames, so the drawer slides without animation. */
    private static void pick(MainActivity main, int position) {
        View drawer = main.findViewById(R.id.left_drawer);
        main.getDrawerLayout().openDrawer(drawer, false);
        ((ListView) main.findViewById(R.id.left_drawer_list)).performItemClick(null, position, position);
        main.getDrawerLayout().closeDrawer(drawer, false);
        idle();
    }

    private static Fragment tab(MainActivity main, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds a tab's fragment without going through the adapter.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    /** Taps a cell of a media tab's grid and opens the gallery the tap starts. */
    private MediaGalleryActivity tap(MainActivity main, int tab, int cell) {
        RecyclerView grid = tab(main, tab).getView().findViewById(R.id.mediaLibrary);
        View view = grid.getChildAt(cell);
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        // A down and an up at the cell's centre, 10 ms apart, reach the grid as a tap on that
        // item.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The gallery is built from the intent the tap started, and the idle lets its content
        // load.
        MediaGalleryActivity gallery = Robolectric.buildActivity(MediaGalleryActivity.class, started(main)).setup().get();
        idle();
        return gallery;
    }

    @Test
    public void mainScreenFollowsTheCameraAndOpensItsScreens() throws Exception {
        StartApp.system(); // the system binds the main screen to the app's services, as in the start
        MainActivity main = open();
        TextView status = main.findViewById(R.id.connection_status);
        // Before Wi-Fi the drawer says the camera is not connected.
        assertEquals(main.getString(R.string.cc_drawer_camera_not_connected), status.getText().toString());
        // Flagging the card as needing a format makes the connection open the repair prompt.
        mCard.set("needFormat", "1");
        wifi(true);
        // Connected but before mobile data is available, the status is the no-autoshare text.
        assertEquals(main.getString(R.string.cc_drawer_camera_no_autoshare), status.getText().toString());
        // the camera's card needs repair: the prompt opens
        assertEquals(RepairMemoryActivity.class.getName(), startedName(main));
        StartApp.system(); // the phone's mobile data answers the app's request for it
        idle();
        assertEquals(main.getString(R.string.cc_drawer_camera_connected), status.getText().toString());
        mCard.close();
        wifi(false);
        // With the card closed and Wi-Fi gone, the status returns to not connected.
        assertEquals(main.getString(R.string.cc_drawer_camera_not_connected), status.getText().toString());

        // the drawer's entries
        started(main);
        // Position 4 starts AboutActivity and position 2 puts SettingsFragment in the container.
        pick(main, 4);
        assertEquals(AboutActivity.class.getName(), startedName(main));
        pick(main, 2);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);

        // the media tabs: the third is the videos
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        ((MenuBuilder) tabs.getMenu()).performItemAction(tabs.getMenu().getItem(2), 0);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // the safe mode prompt
        main.sendBroadcast(new Intent("safe_mode").putExtra("safe_mode_enabled", true));
        idle();
        assertEquals(SafeModeActivity.class.getName(), startedName(main));
    }

    @Test
    public void mediaLibraryListsTheCameraAndThePhoneByTypeAndSession() throws Exception {
        // all at noon today, but two clips recorded one after the other just before: a session
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        File local = new File(FileSystem.getUserDocumentsPath(), "LOCAL1.JPG");
        CameraCard.writePhoto(local, Color.RED);
        for (File file : new File[] {local, new File(mCardFolder, "PHOTO1.JPG"), new File(mCardFolder, "VIDEO1.MP4")}) {
            file.setLastModified(noon);
        }
        for (int i = 1; i <= 2; i++) {
            File clip = new File(mCardFolder, "CLIP" + i + (i == 2 ? "_i" : "") + ".MP4");
            Files.write(clip.toPath(), new byte[1000]);
            // CLIP1 is dated noon minus 70 s and CLIP2_i noon minus 40 s, 30 s apart and both
            // before the other files at noon.
            clip.setLastModified(noon - 100_000 + i * 30_000);
        }
        // A 30 s video length matches the gap between the two clips.
        mCard.set("videoLength", "30");
        MainActivity main = open();
        wifi(true);
        int[] rows = new int[4];
        for (int tab = 0; tab < 4; tab++) {
            rows[tab] = ((RecyclerView) tab(main, tab).getView().findViewById(R.id.mediaLibrary)).getAdapter().getItemCount();
        }
        // one day's header, then: three items and the session; the two photos; the three videos; the incident
        assertArrayEquals(new int[] {5, 3, 4, 2}, rows);
        assertEquals(View.GONE, tab(main, 0).getView().findViewById(R.id.mediaLibraryEmptyView).getVisibility());

        // the camera's photo and the phone's both show their thumbnails, and so does the session
        RecyclerView photos = tab(main, 1).getView().findViewById(R.id.mediaLibrary);
        RecyclerView all = tab(main, 0).getView().findViewById(R.id.mediaLibrary);
        // Thumbnails load off the main thread, so the test waits; child 0 of each grid is the day
        // header, and child 4 of the first tab is the session.
        await(() -> ((ImageView) photos.getChildAt(1).findViewById(R.id.media_library_thumbnail)).getDrawable() != null
                && ((ImageView) photos.getChildAt(2).findViewById(R.id.media_library_thumbnail)).getDrawable() != null
                && ((ImageView) all.getChildAt(4).findViewById(R.id.media_library_thumbnail)).getDrawable() != null);

        // the session, the oldest, opens on its two clips
        MediaGalleryActivity gallery = tap(main, 0, 4);
        int clips = 0;
        for (Fragment page : gallery.getSupportFragmentManager().getFragments()) {
            if (page instanceof MediaLibraryFragment) {
                // The gallery's library page lists the session's own clips.
                clips = ((RecyclerView) page.getView().findViewById(R.id.mediaLibrary)).getAdapter().getItemCount();
            }
        }
        assertEquals(2, clips);
    }

    @Test
    public void galleryShowsTheDetailDownloadsAndDeletesAVideo() throws Exception {
        // the address geocoded earlier for the camera's position, in the app's cache
        Parcel address = Parcel.obtain();
        address.writeString("Place de l'Hotel de Ville, Paris");
        address.setDataPosition(0);
        // A parcel holding one string is read into a geocoder Address and cached for the card's
        // coordinates, so the detail needs no lookup.
        LocalMediaUtils.addGeocodedAddress(48.8566, 2.3522, Address.CREATOR.createFromParcel(address));
        MainActivity main = open();
        wifi(true);
        // Tab 2 is the videos and cell 1 the first item after the header.
        MediaGalleryActivity gallery = tap(main, 2, 1);
        // The title starts with today's header, since the file was written during setup.
        assertTrue(gallery.getSupportActionBar().getTitle().toString().startsWith(gallery.getString(R.string.today_header_title)));
        assertEquals(Formatter.formatFileSize(gallery, VIDEO_SIZE), ((TextView) gallery.findViewById(R.id.fileSize)).getText());
        assertEquals("Place de l'Hotel de Ville, Paris", ((TextView) gallery.findViewById(R.id.locationText)).getText());
        // The duration is the clip's 6 s, not anything taken from the padded file size.
        assertEquals("00:06", ((TextView) gallery.findViewById(R.id.movieDuration)).getText());

        // a download cancelled, then one that ends: the video is on the phone
        File video = new File(FileSystem.getUserDocumentsPath(), "VIDEO1.MP4");
        View download = gallery.findViewById(R.id.download_button);
        ProgressBar progress = gallery.findViewById(R.id.media_library_video_download_progressbar);
        // Holding the card's monitor keeps its reply back during both clicks, so the cancel meets
        // a download still in progress; leaving the block lets the cancelled request end.
        synchronized (mCard) { // the camera holds its answer meanwhile: the download is still on its way
            download.performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            // the user's next tap comes once ButterKnife's click debounce has ended
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            gallery.findViewById(R.id.media_library_video_download_cancel).performClick();
        }
        await(() -> { // the cancelled download's end comes from its own thread, the button back after a hint
            // Each round moves the clock on 100 ms so the hint's timer can run out and the button
            // come back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return download.isEnabled() && download.getVisibility() == View.VISIBLE;
        });
        // A cancelled download leaves no file on the phone.
        assertFalse(video.exists());
        download.performClick();
        await(() -> gallery.findViewById(R.id.media_library_video_download_success).getVisibility() == View.VISIBLE);
        // A finished download shows full progress, and the file has the card's full size and is
        // known to the local media.
        assertEquals(100, progress.getProgress());
        assertEquals(VIDEO_SIZE, video.length());
        assertNotNull(LocalMediaUtils.getLocalMedia("VIDEO1.MP4"));

        // delete: gone from the phone, the camera and the library
        shadowOf(gallery).clickMenuItem(R.id.delete);
        // The delete menu item opens a popup whose own delete view confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete)
                .performClick();
        idle();
        assertTrue(gallery.isFinishing());
        assertFalse(video.exists() || new File(mCardFolder, "VIDEO1.MP4").exists());
        // The media item database, reached through a new CcamIocContainer, no longer holds the
        // file.
        assertNull(new CcamIocContainer().getMediaItemDatabase().getMediaItem("VIDEO1.MP4"));
    }

    @Test
    public void aDownloadThatFailsCanBeTriedAgain() throws Exception {
        MainActivity main = open();
        wifi(true);
        MediaGalleryActivity gallery = tap(main, 2, 1);
        // Removing the file from the card after the detail opened makes the download fail.
        Files.delete(new File(mCardFolder, "VIDEO1.MP4").toPath());
        View download = gallery.findViewById(R.id.download_button);
        download.performClick();
        View error = gallery.findViewById(R.id.media_library_video_download_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(new File(FileSystem.getUserDocumentsPath(), "VIDEO1.MP4").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The error shows only for a while: after 3 s it is gone and the download button is back.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(download.isEnabled() && download.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSnapWhoseDownloadFailsGivesTheScreenBack() throws Exception {
        MainActivity main = open();
        wifi(true);
        View fab = main.findViewById(R.id.fab);
        fab.performClick();
        // While a snap is pending the button takes no taps.
        assertFalse(fab.isClickable());
        // A failed download event for PHOTO1.JPG ends the snap, giving back the button and the
        // pager.
        EventBridge.fireEvent(new CameraAdapterDownloadFailedEvent("3F2504E0", "1", "PHOTO1.JPG", mCard.getAddress() + "/card/PHOTO1.JPG"));
        assertTrue(fab.isClickable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewPager).getVisibility());
    }
}
