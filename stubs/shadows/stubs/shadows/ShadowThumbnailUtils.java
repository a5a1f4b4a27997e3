package stubs.shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.ThumbnailUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the native core's thumbnails: a frame of the movie, taken through the Android
 * framework, written as a JPEG at the thumbnail path; where the framework gives no frame (no video
 * decoder runs in Robolectric), a small grey image. The paths are FilePathUtils'.
 */
@Implements(ThumbnailUtils.class)
public class ShadowThumbnailUtils {

    @Implementation
    protected static boolean createThumbnailNative(String aFullResMoviePath, String aThumbnailStoragePath, double aTime) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(aFullResMoviePath);
            Bitmap frame = retriever.getFrameAtTime((long) (aTime * 1000000));
            if (frame == null) {
                frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
            }
            new File(aThumbnailStoragePath).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(aThumbnailStoragePath)) {
                return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Implementation
    protected static boolean createMainThumbnailNative(String aFullResMoviePath, String aThumbnailStoragePath) {
        return createThumbnailNative(aFullResMoviePath, aThumbnailStoragePath, 0);
    }

    @Implementation
    protected static String getRawMovieThumbnailPathByIdNative(String aMediaItemId) {
        return FilePathUtils.getRawMovieThumbnailFilePath(aMediaItemId);
    }

    @Implementation
    protected static String getRawMovieThumbnailPath(long aNativeHandle) {
        return NativeRecords.value(aNativeHandle, "thumbnailPath", null);
    }
}
