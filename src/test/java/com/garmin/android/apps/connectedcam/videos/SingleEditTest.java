/*
 * Covers trimming a local clip in SingleEditActivity. openAndTrim copies a 6 s resource clip into
 * the raw-movie folder, registers storage stats and a database entry, opens the gallery on it and
 * taps edit. It then builds the editor from that for-result intent and drags the start trim point
 * from 0 to 2 s, leaving 0:04. One test saves and checks the exported file, its database entry and
 * the refreshed gallery page. The other blocks the export on its first progress event through an
 * EventBus subscriber, cancels, and checks that nothing is left behind.
 */
package com.garmin.android.apps.connectedcam.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.events.ExportProgressUpdatedEvent;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.main.MediaLibraryController;
import com.garmin.android.apps.connectedcam.media.MediaGalleryActivity;
import com.garmin.android.apps.connectedcam.media.MediaGalleryPagerAdapter;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.RawMovie;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A local clip opened from the gallery, trimmed on SingleEditActivity's timeline and saved to a "_edited" file. */
@RunWith(RobolectricTestRunner.class)
public class SingleEditTest {
    private static final String CLIP = "CLIP0001.MP4";
    /**
     * The export writes the clip's name with "_edited" before the extension.
     */
    private final File mEdited = new File(FilePathUtils.getRawMovieFilePath("CLIP0001_edited.MP4"));
    private ActivityController<MediaGalleryActivity> mGallery;
    private Intent mEdit;
    private SingleEditActivity mActivity;

    /** Opens the editor on a 6 s local clip from its gallery page and drags the start trim point to 2 s. */
    @Before
    public void openAndTrim() throws Exception {
        File clip = new File(FilePathUtils.getRawMovieFilePath(CLIP));
        clip.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/media/clip.mp4")) {
            Files.copy(in, clip.toPath());
        }
        Environment.getExternalStorageDirectory().mkdirs();
        // StatFs is registered for external storage (1000 blocks total, free and available), so
        // free-space checks see room for the export.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // The latitude stored here, 48.8566, is what the save test expects the edited clip's entry
        // to carry over.
        new CcamIocContainer().getMediaItemDatabase().addOrReplaceRawMovie(RawMovie.createRawMovie(CLIP, "cam", CLIP, CLIP, 48.8566, 2.3522, 0, 0));
        mGallery = Robolectric.buildActivity(MediaGalleryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MediaGalleryActivity.class).putExtra(MediaGalleryActivity.SELECTED_ITEM_ID, CLIP)).setup();
        // Idling lets the gallery load its pages before edit is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        mGallery.get().findViewById(R.id.edit_button).performClick();
        mEdit = shadowOf(mGallery.get()).getNextStartedActivityForResult().intent;
        mActivity = Robolectric.buildActivity(SingleEditActivity.class, mEdit).setup().get();
        TextView edited = mActivity.findViewById(R.id.edited_duration_text);
        // Durations are filled in asynchronously, so the test waits for the edited one.
        await(() -> edited.getText().length() > 0);
        assertEquals("0:06", text(R.id.original_duration_text));
        assertEquals("0:06", edited.getText().toString());
        // The size is captured before trimming, so the test can check that the trim changed it.
        String fullSize = text(R.id.edited_file_size);

        View timeline = mActivity.findViewById(R.id.timeline);
        // For example, a 632 px timeline gives (632 − 32) / 6 = 100 px per second, so the drag
        // goes from x = 16 to x = 216, which is 2 s.
        float perSecond = (timeline.getWidth() - 32) / 6f;  // 16 px margins, scale 1 at mdpi
        touch(timeline, MotionEvent.ACTION_DOWN, 16);
        touch(timeline, MotionEvent.ACTION_MOVE, 16 + 2 * perSecond);
        touch(timeline, MotionEvent.ACTION_UP, 16 + 2 * perSecond);
        assertEquals("0:04", edited.getText().toString());
        assertFalse(fullSize.equals(text(R.id.edited_file_size)));
        assertTrue(mActivity.findViewById(R.id.save_button).isEnabled());
    }

    @Test
    public void saveExportsTheTrimmedClip() throws Exception {
        mActivity.findViewById(R.id.save_button).performClick();
        await(mActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(mEdited.getName(), shadowOf(mActivity).getResultIntent()
                .getStringExtra("com.garmin.android.apps.connectedcam.media.MediaGallery.SelectedItemName"));
        assertEquals(48.8566, new CcamIocContainer().getMediaItemDatabase().getRawMovie(mEdited.getName()).getLatitude(), 0);
        try (IsoFile file = new IsoFile(mEdited.getPath())) {
            MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
            // Duration over timescale gives seconds, which must be 4 within 0.2 s.
            assertEquals(4.0, (double) header.getDuration() / header.getTimescale(), 0.2);
        }
        shadowOf(mGallery.get()).receiveResult(mEdit, Activity.RESULT_OK, shadowOf(mActivity).getResultIntent());
        // A pause/resume cycle makes the gallery reload its items after the result.
        mGallery.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = mGallery.get().findViewById(R.id.galleryPager);  // the new clip's page, in front
        // The new file was made today, so the gallery title starts with the today header.
        assertTrue(mGallery.get().getSupportActionBar().getTitle().toString().startsWith(mActivity.getString(R.string.today_header_title)));
        View page = ((MediaGalleryPagerAdapter) pager.getAdapter()).getItems().get(pager.getCurrentItem()).getView();
        // The gallery page formats durations as "00:04", unlike the editor's "0:04".
        assertEquals("00:04", ((TextView) page.findViewById(R.id.movieDuration)).getText().toString());
        assertEquals(Formatter.formatFileSize(mActivity, mEdited.length()), ((TextView) page.findViewById(R.id.fileSize)).getText().toString());
    }

    @Test
    public void exportCancelledMidwayLeavesNoFile() throws Exception {
        CountDownLatch midway = new CountDownLatch(1);
        // EventBus 2 finds the public onEvent method by name, and this one blocks the thread that
        // posts progress, so the export stays midway.
        Object holdExport = new Object() {
            public void onEvent(ExportProgressUpdatedEvent event) throws InterruptedException {
                midway.countDown();
                Thread.sleep(10000);  // until cancel interrupts the export
            }
        };
        EventBus.getDefault().register(holdExport);
        mActivity.findViewById(R.id.save_button).performClick();
        // The test waits up to 10 s of real time for the first progress event.
        assertTrue(midway.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.edit_cancel_button).performClick();
        // Unregistering stops later progress events from blocking again.
        EventBus.getDefault().unregister(holdExport);
        assertFalse(mEdited.exists());
        assertEquals(View.GONE, mActivity.findViewById(R.id.export_progress_progressbar).getVisibility());
        assertEquals(mActivity.getString(R.string.cc_save), text(R.id.save_button));
        // Only the original clip remains in the library after the cancel.
        assertEquals(List.of(CLIP), new MediaLibraryController().getFlattenedList());  // All media lists no project
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, y is fixed at 10, and the meta state is 0, so
        // only x and the action matter.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /**
     * Each pass sleeps 10 ms and advances the looper 50 ms, so 200 passes allow about 2 s of real
     * time and 10 s of looper time.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
