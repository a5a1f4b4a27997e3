package stubs.shadows;

import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabase;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.ProjectIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;
import com.garmin.android.lib.video.events.MediaItemDatabaseChangedEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native core's media database: a record holding the raw movies, photos, raw
 * movie sets and projects added to it, by id, in the order added. Each change is posted as a
 * MediaItemDatabaseChangedEvent, as native code does. Queries hand out new Java wrappers.
 */
@Implements(MediaItemDatabase.class)
public class ShadowMediaItemDatabase {

    @Implementation
    protected static long create() {
        return NativeRecords.create("MediaItemDatabase", "items", new LinkedHashMap<String, Map<String, Object>>());
    }

    @Implementation
    protected static long createNative(long handle) {
        return NativeRecords.share(handle);
    }

    @Implementation
    protected static void destroy(long nativeHandle) {
        NativeRecords.destroy(nativeHandle);
    }

    /** The items, by id; callers synchronize on the map while they go through it. */
    public static Map<String, Map<String, Object>> items(long db) {
        return NativeRecords.value(db, "items", new LinkedHashMap<String, Map<String, Object>>());
    }

    /** Adds or replaces an item record and tells of the change. */
    public static void put(long db, Map<String, Object> item) {
        Map<String, Map<String, Object>> items = items(db);
        synchronized (items) {
            items.put((String) item.get("id"), item);
        }
        EventBridge.fireEvent(new MediaItemDatabaseChangedEvent());
    }

    /**
     * Removes the items of the given device that are not among the ids kept, and tells of it; a
     * movie whose file is on the phone (downloaded or edited) stays.
     */
    public static void removeDeviceItems(long db, String deviceId, List<String> keptIds) {
        Map<String, Map<String, Object>> items = items(db);
        synchronized (items) {
            items.values().removeIf(item -> deviceId.equals(item.get("deviceId")) && !keptIds.contains(item.get("id"))
                    && !("RawMovie".equals(item.get("kind"))
                            && new File(FilePathUtils.getRawMovieFilePath((String) item.get("name"))).exists()));
        }
        EventBridge.fireEvent(new MediaItemDatabaseChangedEvent());
    }

    private static List<Object> query(long db, List<String> kinds) {
        List<Object> result = new ArrayList<>();
        Map<String, Map<String, Object>> items = items(db);
        synchronized (items) {
            for (Map<String, Object> item : items.values()) {
                if (kinds.contains(item.get("kind"))) {
                    result.add(NativeRecords.wrap(item));
                }
            }
        }
        return result;
    }

    private static Object find(long db, String id, String kind) {
        Map<String, Object> item = items(db).get(id);
        return item != null && (kind == null || kind.equals(item.get("kind"))) ? NativeRecords.wrap(item) : null;
    }

    @Implementation
    protected static MediaItemIntf[] getAllMediaLibraryItems(long h) {
        return query(h, Arrays.asList("RawMovie", "Photo", "RawMovieSet", "Project")).toArray(new MediaItemIntf[0]);
    }

    @Implementation
    protected static MediaItemIntf[] getAllMediaItems(long h) {
        return query(h, Arrays.asList("RawMovie", "Photo")).toArray(new MediaItemIntf[0]);
    }

    @Implementation
    protected static MediaItemIntf[] getAllPhotoItems(long h) {
        return query(h, Arrays.asList("Photo")).toArray(new MediaItemIntf[0]);
    }

    @Implementation
    protected static MediaItemIntf getMediaItem(long h, String itemId) {
        return (MediaItemIntf) find(h, itemId, null);
    }

    @Implementation
    protected static ProjectIntf getProject(long h, String projectId) {
        return (ProjectIntf) find(h, projectId, "Project");
    }

    @Implementation
    protected static RawMovieIntf getRawMovie(long h, String rawMovieId) {
        return (RawMovieIntf) find(h, rawMovieId, "RawMovie");
    }

    @Implementation
    protected static RawMovieSetIntf getRawMovieSet(long h, String rawMovieSetId) {
        return (RawMovieSetIntf) find(h, rawMovieSetId, "RawMovieSet");
    }

    @Implementation
    protected static RawMovieIntf[] getRawMovieSetItems(long h, String rawMovieSetId) {
        Map<String, Object> set = items(h).get(rawMovieSetId);
        if (set == null) {
            return null;
        }
        List<RawMovieIntf> movies = new ArrayList<>();
        for (Object id : (List<?>) set.getOrDefault("rawMovieIds", new ArrayList<>())) {
            RawMovieIntf movie = getRawMovie(h, (String) id);
            if (movie != null) {
                movies.add(movie);
            }
        }
        return movies.toArray(new RawMovieIntf[0]);
    }

    @Implementation
    protected static ProjectIntf[] getProjects(long h) {
        return query(h, Arrays.asList("Project")).toArray(new ProjectIntf[0]);
    }

    @Implementation
    protected static RawMovieIntf[] getRawMovies(long h) {
        return query(h, Arrays.asList("RawMovie")).toArray(new RawMovieIntf[0]);
    }

    @Implementation
    protected static void addOrReplaceProject(long h, long projectHandle) {
        put(h, NativeRecords.get(projectHandle));
    }

    @Implementation
    protected static void addOrReplaceRawMovie(long h, long rawMovieHandle) {
        put(h, NativeRecords.get(rawMovieHandle));
    }

    @Implementation
    protected static void addOrReplacePhoto(long h, long photoHandle) {
        put(h, NativeRecords.get(photoHandle));
    }

    @Implementation
    protected static void clear(long h) {
        items(h).clear();
        EventBridge.fireEvent(new MediaItemDatabaseChangedEvent());
    }

    @Implementation
    protected static boolean isEmpty(long h) {
        return items(h).isEmpty();
    }

    @Implementation
    protected static boolean hasProjects(long h) {
        return getProjects(h).length > 0;
    }

    @Implementation
    protected static boolean hasRawMovies(long h) {
        return getRawMovies(h).length > 0;
    }
}
