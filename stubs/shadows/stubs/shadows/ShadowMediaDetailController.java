package stubs.shadows;

import com.garmin.android.apps.connectedcam.events.MediaDetailItemChangedEvent;
import com.garmin.android.apps.connectedcam.main.MediaDetailController;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.network.HttpRequest;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.events.MediaItemDatabaseChangedEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Map;

/**
 * Stands in for the native core's media detail controller: one media item of the app's media
 * database. Activating it tells that the item's image is ready (MediaDetailItemChangedEvent); its
 * size is the local file's, else the size the camera listed; deleting it removes it from the
 * database and, for an item on the camera, from the camera's card.
 */
@Implements(MediaDetailController.class)
public class ShadowMediaDetailController {

    @Implementation
    protected static long create() {
        return NativeRecords.create("MediaDetailController");
    }

    @Implementation
    protected static void destroy(long h) {
        NativeRecords.destroy(h);
    }

    @Implementation
    protected static void initialize(long h, String mediaId) {
        NativeRecords.set(h, "mediaId", mediaId);
    }

    @Implementation
    protected static String getMediaItemId(long h) {
        return NativeRecords.value(h, "mediaId", null);
    }

    private static MediaItemIntf item(long h) {
        return ShadowCcamIocContainer.getMediaItemDatabaseNative().getMediaItem(getMediaItemId(h));
    }

    private static File localFile(MediaItemIntf item) {
        return new File(item instanceof PhotoIntf ? FilePathUtils.getPhotoFilePath(item.getName())
                : FilePathUtils.getRawMovieFilePath(item.getName()));
    }

    @Implementation
    protected static void activate(long h) {
        if (item(h) != null) {
            EventBridge.fireEvent(new MediaDetailItemChangedEvent(getMediaItemId(h)));
        }
    }

    @Implementation
    protected static String titleText(long h) {
        MediaItemIntf item = item(h);
        return item == null ? "" : item.getName();
    }

    /** The photo itself when it is on the phone, else the item's thumbnail; null for neither. */
    @Implementation
    protected static String mainImagePath(long h) {
        MediaItemIntf item = item(h);
        if (item == null) {
            return null;
        }
        if (item instanceof PhotoIntf && localFile(item).exists()) {
            return localFile(item).getPath();
        }
        return item.getThumbnailPath() != null && new File(item.getThumbnailPath()).exists() ? item.getThumbnailPath() : null;
    }

    @Implementation
    protected static double getFileSize(long h, String fieldName) {
        MediaItemIntf item = item(h);
        if (item == null) {
            return 0;
        }
        if (localFile(item).exists()) {
            return localFile(item).length();
        }
        Map<String, Object> record = ShadowMediaItemDatabase.items(ShadowCcamIocContainer.database()).get(item.getId());
        return record == null ? 0 : ((Number) record.getOrDefault("size", 0L)).doubleValue();
    }

    @Implementation
    protected static void deleteItem(long h) {
        MediaItemIntf item = item(h);
        if (item == null) {
            return;
        }
        String url = item instanceof PhotoIntf ? ((PhotoIntf) item).getUrl()
                : item instanceof RawMovieIntf ? ((RawMovieIntf) item).getFullResMoviePath() : null;
        if (url != null && url.startsWith("http")) {
            new HttpRequest(null, url, HttpRequest.HttpMethod.eDelete, "").sendSynchronously(3000);
        }
        Map<String, Map<String, Object>> items = ShadowMediaItemDatabase.items(ShadowCcamIocContainer.database());
        synchronized (items) {
            items.remove(item.getId());
        }
        EventBridge.fireEvent(new MediaItemDatabaseChangedEvent());
    }
}
