/*
 * Each controller's state lives in a NativeRecords record under its handle. start posts next(h, 0)
 * on the main looper. next skips paths whose file already exists, chains each download's
 * completion to the following index, and fires done once it passes the last index. A network error
 * registers a Retry that resumes at the same index on CameraConnectedEvent. cancel sets a flag
 * that next checks and stops the current downloader. Progress is (index + fraction) / count, so
 * half of the second of four files gives (1 + 0.5) / 4 = 0.375.
 */
package stubs.shadows;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garmin.android.apps.connectedcam.main.ShareController;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.EventBridge;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.network.HttpFileDownloader;
import com.garmin.android.lib.network.HttpFileDownloaderDelegateIntf;
import com.garmin.android.lib.video.events.ShareErrorEvent;
import com.garmin.android.lib.video.events.ShareProgressUpdatedEvent;
import com.garmin.android.lib.video.events.ShareShowDownloadDoneViewEvent;
import com.garmin.android.lib.video.events.ShareShowDownloadingViewEvent;
import com.garmin.android.lib.video.events.ShareShowWaitingForCameraConnectionViewEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Stands in for the native core's share task: the files to share (local paths) that are not
 * there yet are downloaded from the camera's card (the CameraCard at the camera address setting)
 * one after another, with progress; the outcome is posted through EventBridge as native code
 * does: waiting for the camera when it doesn't answer (until it connects again), downloading,
 * done, or an error.
 */
@Implements(ShareController.class)
public class ShadowShareController {

    @Implementation
    protected static long create(String[] paths) {
        return NativeRecords.create("ShareController", "paths", paths, "progress", 0.0, "status", "");
    }

    @Implementation
    protected static void destroy(long controller) {
        NativeRecords.destroy(controller);
    }

    @Implementation
    protected static void start(long controller) {
        new Handler(Looper.getMainLooper()).post(() -> next(controller, 0));
    }

    @Implementation
    protected static void cancel(long controller) {
        HttpFileDownloader downloader = NativeRecords.value(controller, "downloader", null);
        NativeRecords.set(controller, "canceled", true);
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /** Downloads the index-th file unless it is there, then the next; done after the last. */
    private static void next(long controller, int index) {
        String[] paths = NativeRecords.value(controller, "paths", new String[0]);
        if (NativeRecords.value(controller, "canceled", false)) {
            return;
        }
        if (index == paths.length) {
            EventBridge.fireEvent(new ShareShowDownloadDoneViewEvent());
            return;
        }
        if (new File(paths[index]).exists()) {
            next(controller, index + 1);
            return;
        }
        String url = "http://" + SettingsManager.getCcamIpAddress(RuntimeEnvironment.getApplication())
                + "/card/" + Uri.parse(paths[index]).getLastPathSegment();
        HttpFileDownloader downloader = new HttpFileDownloader("share" + controller, url, paths[index]);
        NativeRecords.set(controller, "downloader", downloader);
        EventBridge.fireEvent(new ShareShowDownloadingViewEvent());
        downloader.start(new HttpFileDownloaderDelegateIntf() {
            @Override
            public void downloadCompleted(String theURI, String theFilePath) {
                next(controller, index + 1);
            }

            @Override
            public void downloadFailed(String theURI, ErrorType theErrorType, String theErrorDescription) {
                if (theErrorType == ErrorType.eNetworkCommunicationError) {
                    EventBus.getDefault().register(new Retry(controller, index));
                    EventBridge.fireEvent(new ShareShowWaitingForCameraConnectionViewEvent());
                } else if (theErrorType == ErrorType.eOther) {
                    NativeRecords.set(controller, "error", theErrorDescription);
                    EventBridge.fireEvent(new ShareErrorEvent());
                }
            }

            @Override
            public void downloadProgressChanged(String theURI, double theProgress) {
                NativeRecords.set(controller, "progress", (index + theProgress) / paths.length);
                EventBridge.fireEvent(new ShareProgressUpdatedEvent());
            }
        });
    }

    @Implementation
    protected static double getDownloadProgress(long controller) {
        return NativeRecords.value(controller, "progress", 0.0);
    }

    @Implementation
    protected static String getDownloadProgressText(long controller) {
        return "Downloading from the camera: " + Math.round(getDownloadProgress(controller) * 100) + "%";
    }

    @Implementation
    protected static String getInstructionsText(long controller) {
        return "Connect to the camera's Wi-Fi to download the item to share.";
    }

    @Implementation
    protected static String getErrorMessageText(long controller) {
        return "The item could not be downloaded from the camera: " + NativeRecords.value(controller, "error", "");
    }

    @Implementation
    protected static String[] getPathsToShare(long controller) {
        return NativeRecords.value(controller, "paths", new String[0]);
    }

    /** Starts the download again once the camera connects. */
    public static class Retry {
        private final long mController;
        private final int mIndex;

        Retry(long controller, int index) {
            mController = controller;
            mIndex = index;
        }

        public void onEventMainThread(CameraConnectedEvent event) {
            EventBus.getDefault().unregister(this);
            next(mController, mIndex);
        }
    }
}
