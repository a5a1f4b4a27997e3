package stubs.shadows;

import com.garmin.android.apps.connectedcam.main.CameraFinderController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native core's camera finder: the camera's last known position is the one the
 * camera (CameraCard) tells, null while it tells none.
 */
@Implements(CameraFinderController.class)
public class ShadowCameraFinderController {

    @Implementation
    protected static long create() {
        return NativeRecords.create("CameraFinderController");
    }

    @Implementation
    protected static void destroy(long nativeHandle) {
        NativeRecords.destroy(nativeHandle);
    }

    @Implementation
    protected static Double lastKnownLatitude(long nativeHandle) {
        return ShadowCameraAdapter.number(ShadowCameraAdapter.info(), "latitude");
    }

    @Implementation
    protected static Double lastKnownLongitude(long nativeHandle) {
        return ShadowCameraAdapter.number(ShadowCameraAdapter.info(), "longitude");
    }
}
