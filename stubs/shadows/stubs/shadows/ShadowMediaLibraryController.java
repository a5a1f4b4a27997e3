package stubs.shadows;

import com.garmin.android.apps.connectedcam.main.MediaLibraryController;
import com.garmin.android.apps.connectedcam.main.MediaLibraryItemViewDescriptor;
import com.garmin.android.apps.connectedcam.media.MediaTypeFilter;
import com.garmin.android.lib.video.MediaCreationDateComparator;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.ProjectIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;
import com.garmin.android.lib.video.events.MediaItemDatabaseChangedEvent;

import de.greenrobot.event.EventBus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the native core's media library controller: the app's media database seen as a
 * list, newest first, of the items the selected MediaTypeFilter lets through (no tab shows a
 * project). The whole library is grouped by day, a header row before each day's items, and shows
 * a raw movie set (a recording session) in place of its movies; a raw movie set's library is its
 * movies alone. The list is rebuilt on each database change and on resume, and the listeners of a
 * resumed controller hear listChanged.
 */
@Implements(MediaLibraryController.class)
public class ShadowMediaLibraryController {
    private static final Set<Long> sControllers = ConcurrentHashMap.newKeySet();
    private static final Subscriber sSubscriber = new Subscriber();

    /** Hears the database's changes for every controller. */
    public static class Subscriber {
        public void onEventMainThread(MediaItemDatabaseChangedEvent event) {
            for (long h : sControllers) {
                // a controller of an earlier process's database (an earlier test) is gone
                if (NativeRecords.value(h, "database", 0L) != ShadowCcamIocContainer.database()) {
                    sControllers.remove(h);
                } else if (NativeRecords.value(h, "resumed", false)) {
                    changed(h);
                }
            }
        }
    }

    @Implementation
    protected static long create() {
        return create((String) null);
    }

    @Implementation
    protected static long create(String rawMovieSetId) {
        if (!EventBus.getDefault().isRegistered(sSubscriber)) {
            EventBus.getDefault().register(sSubscriber);
        }
        long h = NativeRecords.create("MediaLibraryController", "rawMovieSetId", rawMovieSetId,
                "database", ShadowCcamIocContainer.database(),
                "filter", new MediaTypeFilter("", MediaTypeFilter.Type.photosAndVideos),
                "listeners", new CopyOnWriteArrayList<MediaLibraryController.Listener>());
        refresh(h);
        sControllers.add(h);
        return h;
    }

    @Implementation
    protected static void destroy(long h) {
        sControllers.remove(h);
        NativeRecords.destroy(h);
    }

    @Implementation
    protected static void resume(long h) {
        NativeRecords.set(h, "resumed", true);
        refresh(h);
    }

    @Implementation
    protected static void pause(long h) {
        NativeRecords.set(h, "resumed", false);
    }

    @Implementation
    protected static void addListener(long h, long listener) {
        List<MediaLibraryController.Listener> listeners = NativeRecords.value(h, "listeners", new ArrayList<>());
        listeners.add(NativeRecords.value(listener, "listener", null));
    }

    @Implementation
    protected static MediaTypeFilter getSelectedItemFilter(long h) {
        return NativeRecords.value(h, "filter", null);
    }

    @Implementation
    protected static void setSelectedItemFilter(long h, MediaTypeFilter filter) {
        NativeRecords.set(h, "filter", filter);
        changed(h);
    }

    /** Rows: a String for a day's header, a MediaItemIntf for an item. */
    private static List<Object> rows(long h) {
        return NativeRecords.value(h, "rows", new ArrayList<>());
    }

    private static List<MediaItemIntf> items(long h) {
        return NativeRecords.value(h, "items", new ArrayList<>());
    }

    @Implementation
    protected static int getItemCount(long h) {
        return rows(h).size();
    }

    @Implementation
    protected static int getFlattenedItemCount(long h) {
        return items(h).size();
    }

    @Implementation
    protected static boolean isGroup(long h, int position) {
        return position >= 0 && position < rows(h).size() && rows(h).get(position) instanceof String;
    }

    @Implementation
    protected static MediaLibraryItemViewDescriptor getItemInView(long h, int position) {
        List<Object> rows = rows(h);
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        Object row = rows.get(position);
        return row instanceof String ? new MediaLibraryItemViewDescriptor((String) row) : describe(h, (MediaItemIntf) row);
    }

    @Implementation
    protected static MediaLibraryItemViewDescriptor getFlattenedItemInView(long h, int position) {
        List<MediaItemIntf> items = items(h);
        return position < 0 || position >= items.size() ? null : describe(h, items.get(position));
    }

    @Implementation
    protected static String[] getFlattenedList(long h) {
        List<String> ids = new ArrayList<>();
        for (MediaItemIntf item : items(h)) {
            ids.add(item.getId());
        }
        return ids.toArray(new String[0]);
    }

    private static void changed(long h) {
        refresh(h);
        List<MediaLibraryController.Listener> listeners = NativeRecords.value(h, "listeners", new ArrayList<>());
        for (MediaLibraryController.Listener listener : listeners) {
            listener.listChanged();
        }
    }

    private static boolean passes(MediaTypeFilter.Type type, MediaItemIntf item) {
        switch (type) {
            case photosOnly:
                return item instanceof PhotoIntf;
            case videosOnly:
                return item instanceof RawMovieIntf;
            case incidentsOnly:
                return item instanceof RawMovieIntf && isIncident(item);
            default:
                // the app's media tabs show no project
                return !(item instanceof ProjectIntf);
        }
    }

    private static boolean isIncident(MediaItemIntf item) {
        return ((RawMovieIntf) item).getVideoType() == RawMovieIntf.VideoType.INCIDENT.ordinal();
    }

    private static void refresh(long h) {
        if (NativeRecords.get(h) == null) {
            return;
        }
        String setId = NativeRecords.value(h, "rawMovieSetId", null);
        MediaTypeFilter filter = getSelectedItemFilter(h);
        MediaTypeFilter.Type type = filter == null || filter.getType() == null
                ? MediaTypeFilter.Type.photosAndVideos : filter.getType();
        List<MediaItemIntf> items = new ArrayList<>();
        if (setId != null) {
            items.addAll(ShadowCcamIocContainer.getMediaItemDatabaseNative().getRawMovieSetItems(setId));
        } else {
            // the whole library shows a session in place of its clips
            List<MediaItemIntf> all = ShadowCcamIocContainer.getMediaItemDatabaseNative().getAllMediaLibraryItems();
            Set<String> inSessions = new HashSet<>();
            for (MediaItemIntf item : all) {
                if (item instanceof RawMovieSetIntf && type == MediaTypeFilter.Type.photosAndVideos) {
                    inSessions.addAll(((RawMovieSetIntf) item).getRawMovieIds());
                }
            }
            for (MediaItemIntf item : all) {
                if (passes(type, item) && !inSessions.contains(item.getId())) {
                    items.add(item);
                }
            }
        }
        Collections.sort(items, new MediaCreationDateComparator());
        List<Object> rows = new ArrayList<>();
        String day = null;
        for (MediaItemIntf item : items) {
            Date date = new Date(item.getCreationDate() * 1000L);
            if (setId == null && !new SimpleDateFormat("yyyyMMdd").format(date).equals(day)) {
                day = new SimpleDateFormat("yyyyMMdd").format(date);
                rows.add(DateFormat.getDateInstance(DateFormat.FULL).format(date));
            }
            rows.add(item);
        }
        NativeRecords.set(h, "items", items);
        NativeRecords.set(h, "rows", rows);
    }

    private static MediaLibraryItemViewDescriptor describe(long h, MediaItemIntf item) {
        MediaLibraryItemViewDescriptor.Type type = MediaLibraryItemViewDescriptor.Type.unknown;
        String url = null;
        String fullImagePath = null;
        String duration = null;
        boolean incident = false;
        if (item instanceof PhotoIntf) {
            type = MediaLibraryItemViewDescriptor.Type.photo;
            url = ((PhotoIntf) item).getUrl();
            fullImagePath = ((PhotoIntf) item).getPath();
            if (url == null) {
                url = fullImagePath;
            }
        } else if (item instanceof RawMovieIntf) {
            type = MediaLibraryItemViewDescriptor.Type.rawmovie;
            url = ((RawMovieIntf) item).getFullResMoviePath();
            incident = isIncident(item);
            long seconds = Math.round(((RawMovieIntf) item).getDuration());
            if (seconds > 0) {
                duration = String.format("%02d:%02d", seconds / 60, seconds % 60);
            }
        } else if (item instanceof RawMovieSetIntf) {
            type = MediaLibraryItemViewDescriptor.Type.rawmovieset;
        } else if (item instanceof ProjectIntf) {
            type = MediaLibraryItemViewDescriptor.Type.project;
        }
        String thumbnail = item.getThumbnailPath();
        if (thumbnail != null && !new File(thumbnail).exists()) {
            thumbnail = null;
        }
        String time = new SimpleDateFormat("HH:mm").format(new Date(item.getCreationDate() * 1000L));
        return new MediaLibraryItemViewDescriptor(item.getId(), type, MediaLibraryItemViewDescriptor.State.available,
                duration, thumbnail, fullImagePath, url, time, item.getName(), incident, false);
    }

    /** The native side of a controller's listener: a record holding the Java listener. */
    @Implements(MediaLibraryController.NativeListener.class)
    public static class ShadowNativeListener {
        @Implementation
        protected static long create(MediaLibraryController.Listener listener) {
            return NativeRecords.create("MediaLibraryControllerListener", "listener", listener);
        }

        @Implementation
        protected static void destroy(long h) {
            NativeRecords.destroy(h);
        }
    }
}
