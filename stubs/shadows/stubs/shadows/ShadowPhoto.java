package stubs.shadows;

import com.garmin.android.lib.video.Photo;
import com.garmin.android.lib.video.PhotoMetadataIntf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stands in for the native core's photo: a record keeping the values it was created with. A
 * photo listed from the camera also has its url there and the local path it downloads to; one
 * only on the phone has its file path as its url.
 */
@Implements(Photo.class)
public class ShadowPhoto {

    @Implementation
    protected static long create(String id, String deviceId, long creationDate, String name, String deviceItemId,
            String thumbnailPath, PhotoMetadataIntf metaData, boolean hasImage, double latitude, double longitude) {
        return NativeRecords.create("Photo", "id", id, "deviceId", deviceId, "creationDate", creationDate,
                "name", name, "deviceItemId", deviceItemId, "thumbnailPath", thumbnailPath, "metaData", metaData,
                "hasImage", hasImage, "latitude", latitude, "longitude", longitude);
    }

    @Implementation
    protected static long createNative(long nativeHandle) {
        return NativeRecords.share(nativeHandle);
    }

    @Implementation
    protected static void destroy(long nativeHandle) {
        NativeRecords.destroy(nativeHandle);
    }

    @Implementation
    protected static long getCreationDate(long h) {
        return NativeRecords.value(h, "creationDate", 0L);
    }

    @Implementation
    protected static String getName(long h) {
        return NativeRecords.value(h, "name", null);
    }

    @Implementation
    protected static String getId(long h) {
        return NativeRecords.value(h, "id", null);
    }

    @Implementation
    protected static String getDeviceId(long h) {
        return NativeRecords.value(h, "deviceId", null);
    }

    @Implementation
    protected static String getDeviceItemId(long h) {
        return NativeRecords.value(h, "deviceItemId", null);
    }

    @Implementation
    protected static String getThumbnailPath(long h) {
        return NativeRecords.value(h, "thumbnailPath", null);
    }

    @Implementation
    protected static double getLatitude(long h) {
        return NativeRecords.value(h, "latitude", 0.0);
    }

    @Implementation
    protected static double getLongitude(long h) {
        return NativeRecords.value(h, "longitude", 0.0);
    }

    /** True when created with an image, or once the image is at its local path. */
    @Implementation
    protected static boolean hasImage(long h) {
        String path = getPath(h);
        return NativeRecords.value(h, "hasImage", false) || (path != null && new File(path).isFile());
    }

    @Implementation
    protected static String getPath(long h) {
        return NativeRecords.value(h, "path", null);
    }

    @Implementation
    protected static String getUrl(long h) {
        return NativeRecords.value(h, "url", null);
    }
}
