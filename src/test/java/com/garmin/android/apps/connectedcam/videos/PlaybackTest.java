package com.garmin.android.apps.connectedcam.videos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.garmin.android.apps.connectedcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** J7: the player screens the media detail opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackTest {

    @Test
    public void viewImageShowsThePhotoAndClosesOnTap() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class)
                .putExtra(ViewImageActivity.IMAGE_PATH, photo.getPath());
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.image_view);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        image.performClick();
        assertTrue(activity.isFinishing());
    }
}
