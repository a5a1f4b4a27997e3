package stubs.shadows;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.lib.video.MediaItemDatabase;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the native core's IoC container: it holds the one media database of the app.
 */
@Implements(CcamIocContainer.class)
public class ShadowCcamIocContainer {
    private static MediaItemDatabase sDatabase;

    @Implementation
    protected static synchronized MediaItemDatabaseIntf getMediaItemDatabaseNative() {
        if (sDatabase == null) {
            sDatabase = new MediaItemDatabase();
        }
        return sDatabase;
    }

    /** The handle of the app's media database. */
    public static long database() {
        return ((MediaItemDatabase) getMediaItemDatabaseNative()).getNativeHandle();
    }

    @Resetter
    public static synchronized void reset() throws java.io.IOException {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = null;
    }
}
