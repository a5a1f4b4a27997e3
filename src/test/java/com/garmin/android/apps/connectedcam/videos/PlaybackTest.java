/*
 * Exercises the two viewers. PlayVideoActivity plays a 6 s clip registered with ShadowMediaPlayer,
 * reaches about 2000 ms after 2 s of looper time, and keeps that position across recreation.
 * ViewImageActivity shows a small JPEG written to the files directory and finishes when the image
 * is tapped. position() reads the activity's private mPlayer field by reflection.
 */
package com.garmin.android.apps.connectedcam.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.garmin.android.apps.connectedcam.R;
import com.google.android.exoplayer.demo.player.DemoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The player screens the media detail opens: a video plays and resumes where it was, a photo shows and closes on tap. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void videoPlaysAndResumesAfterRecreationAndPhotoClosesOnTap() throws Exception {
        String video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CLIP0001.MP4").getPath();
        // ShadowMediaPlayer only prepares data sources that have media info, here a 6000 ms
        // duration and no preparation delay, so no file is needed at this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(6000, 0));
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                        .putExtra(PlayVideoActivity.VIDEO_PATH, video)).setup();
        // Two seconds of looper time puts playback at 2000 ms, which is checked within ±100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, player.get().findViewById(R.id.progress).getVisibility());
        assertEquals(2000, position(player.get()), 100);

        // Recreation destroys and rebuilds the activity, so the new player must resume from the
        // saved position. The looper clock does not advance, so it is still about 2000.
        player.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, position(player.get()), 100);

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PHOTO0001.JPG");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 JPEG gives the viewer something it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class)
                        .putExtra(ViewImageActivity.IMAGE_PATH, photo.getPath())).setup().get();
        ImageView image = viewer.findViewById(R.id.image_view);
        // Decoding happens off the main thread, so this polls up to 100 × 20 ms, idling the looper
        // between sleeps.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        image.performClick();
        assertTrue(viewer.isFinishing());
    }

    private static long position(PlayVideoActivity activity) {
        return ((DemoPlayer) ReflectionHelpers.getField(activity, "mPlayer")).getCurrentPosition();
    }
}
