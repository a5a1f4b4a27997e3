package stubs.shadows;

import android.os.Handler;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.events.ExportErrorEvent;
import com.garmin.android.apps.connectedcam.events.ExportProgressUpdatedEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportDoneViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportingViewEvent;
import com.garmin.android.apps.connectedcam.export.ExportController;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.camera.events.LocalMediaProcessingCompletedEvent;
import com.garmin.android.lib.video.FilePathUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

/**
 * Stands in for the native core's export: on a background thread it writes the project's first
 * clip (start to end time of its movie) to the file named after the project, through isoparser,
 * posting the exporting, progress (0 to 100) and done events; then, on the main looper as the
 * native core calls back, it adds the new movie (with its thumbnail, and the source's device and
 * place) to the media database and posts LocalMediaProcessingCompletedEvent. Destroying the
 * controller stops a running export and removes its partial file.
 */
@Implements(ExportController.class)
public class ShadowExportController {

    @Implementation
    protected static long create(long clipCollectionHandle, long cameraCollectionHandle) {
        return NativeRecords.create("ExportController", "project", clipCollectionHandle, "progress", 0.0);
    }

    private static Map<String, Object> clip(long h) {
        List<Map<String, Object>> clips = ShadowProject.clips(NativeRecords.value(h, "project", 0L));
        return clips.isEmpty() ? null : clips.get(0);
    }

    private static String source(Map<String, Object> clip) {
        return FilePathUtils.getRawMovieFilePath((String) ShadowClip.movie(clip, "name"));
    }

    @Implementation
    protected static String getExportPath(long h) {
        return FilePathUtils.getRawMovieFilePath(ShadowProject.getName(NativeRecords.value(h, "project", 0L)));
    }

    /** The movie's file size in the part the clip keeps. */
    @Implementation
    protected static double getEstimatedExportSize(long h) {
        Map<String, Object> clip = clip(h);
        Object length = ShadowClip.movie(clip, "duration");
        if (clip == null || length == null || (double) length <= 0) {
            return 0;
        }
        return new File(source(clip)).length() * ((double) clip.get("endTime") - (double) clip.get("startTime")) / (double) length;
    }

    @Implementation
    protected static double getExportProgress(long h) {
        return NativeRecords.value(h, "progress", 0.0);
    }

    @Implementation
    protected static void startExport(long h) {
        Map<String, Object> clip = clip(h);
        String target = getExportPath(h);
        Thread export = new Thread(() -> {
            EventBridge.fireEvent(new ExportShowExportingViewEvent());
            try {
                Mp4Files.trim(source(clip), target, (double) clip.get("startTime"), (double) clip.get("endTime"), done -> {
                    if (NativeRecords.get(h) == null) {
                        throw new CancellationException("export cancelled");
                    }
                    double progress = Math.floor(done * 100);
                    if (progress > getExportProgress(h)) {
                        NativeRecords.set(h, "progress", progress);
                        EventBridge.fireEvent(new ExportProgressUpdatedEvent());
                    }
                });
                EventBridge.fireEvent(new ExportShowExportDoneViewEvent());
                String name = new File(target).getName();
                long movie = NativeRecords.create("RawMovie", "id", name, "name", name, "duration", Mp4Files.duration(target),
                        "creationDate", System.currentTimeMillis() / 1000, "thumbnailPath", FilePathUtils.getRawMovieThumbnailFilePath(name),
                        "deviceId", ShadowClip.movie(clip, "deviceId"), "latitude", ShadowClip.movie(clip, "latitude"),
                        "longitude", ShadowClip.movie(clip, "longitude"));
                ShadowThumbnailUtils.createMainThumbnailNative(target, FilePathUtils.getRawMovieThumbnailFilePath(name));
                new Handler(Looper.getMainLooper()).post(() -> {
                    ShadowMediaItemDatabase.put(ShadowCcamIocContainer.database(), NativeRecords.get(movie));
                    NativeRecords.destroy(movie);
                    EventBridge.fireEvent(new LocalMediaProcessingCompletedEvent());
                });
            } catch (IOException | RuntimeException e) {
                new File(target).delete();
                if (NativeRecords.get(h) != null) {
                    EventBridge.fireEvent(new ExportErrorEvent());
                }
            }
        }, "Export");
        NativeRecords.set(h, "thread", export);
        export.start();
    }

    @Implementation
    protected static void destroy(long h) {
        Thread export = NativeRecords.value(h, "thread", null);
        NativeRecords.destroy(h);
        if (export != null && export.isAlive()) {
            export.interrupt();
            try {
                export.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
