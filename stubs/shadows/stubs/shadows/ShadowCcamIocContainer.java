package stubs.shadows;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.lib.video.MediaItemDatabase;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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

    /** Called when the application is created. */
    public static synchronized void reset() {
        if (sDatabase != null) {
            try {
                sDatabase.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        sDatabase = null;
    }
}
