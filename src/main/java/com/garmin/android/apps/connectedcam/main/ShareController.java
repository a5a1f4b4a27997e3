package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.export.ExportCameraDescriptor;
import com.google.common.collect.Iterables;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps a native task that downloads and shares the source media.
 */
public class ShareController implements Closeable {

    /**
     * Zero means no native instance. close sets it back to zero, so a second close or the
     * finalizer does nothing.
     */
    protected long mNativeHandle = 0;

    /**
     * Constructor.
     *
     * @param paths the paths to the files to share.
     */
    public ShareController(String[] paths) {
        // The native instance created here stays allocated until close or finalization.
        mNativeHandle = create(paths);
    }

    /**
     * Gets all cameras involved in the process.
     *
     * @return all cameras involved in the process, or an empty list if there
     * are none.
     */
    @SuppressWarnings("unused")
    public List<ExportCameraDescriptor> getCameras() {
        List<ExportCameraDescriptor> list;
        // The native side may return null, which becomes an empty list.
        ExportCameraDescriptor[] sources = getCameraDescriptors(mNativeHandle);

        if (sources != null) {
            // Arrays.asList gives a fixed-size view of the array. Copying into an ArrayList
            // returns a resizable list, for example three descriptors give a list of size three.
            List<ExportCameraDescriptor> sourceList = Arrays.asList(sources);
            list = new ArrayList<ExportCameraDescriptor>(sourceList.size());
            Iterables.addAll(list, sourceList);
        } else {
            list = new ArrayList<ExportCameraDescriptor>();
        }

        return list;
    }

    /**
     * Gets the total size of the assets to be downloaded.
     *
     * @return the total size of the assets to be downloaded.
     */
    @SuppressWarnings("unused")
    public double getTotalDownloadsize() {
        // The public name spells "size" with a lowercase s, unlike the native method it calls.
        return getTotalDownloadSize(mNativeHandle);
    }

    /**
     * Provides a pre-formatted text of the total size to be downloaded.
     *
     * @return A pre-formatted text of the total size to be downloaded.
     */
    @SuppressWarnings("unused")
    public String getTotalDownloadSizeText() {
        return getTotalDownloadSizeText(mNativeHandle);
    }

    /**
     * Gets the estimated duration of the download.
     *
     * @return the estimated duration of the download.
     */
    @SuppressWarnings("unused")
    public double getEstimatedDownloadDuration() {
        return getEstimatedDownloadDuration(mNativeHandle);
    }

    /**
     * Provides the title for the estimated download duration.
     *
     * @return the title for the estimated download duration.
     */
    @SuppressWarnings("unused")
    public String getEstimatedDownloadDurationTitle() {
        return getEstimatedDownloadDurationTitle(mNativeHandle);
    }

    /**
     * Provides a pre-formatted text of the estimated download duration.
     *
     * @return A pre-formatted text of the estimated download duration.
     */
    @SuppressWarnings("unused")
    public String getEstimatedDownloadDurationText() {
        return getEstimatedDownloadDurationText(mNativeHandle);
    }

    /**
     * Gets the overall progress of the download.
     *
     * @return a value that indicates the progress of the download.
     */
    @SuppressWarnings("unused")
    public double getDownloadProgress() {
        return getDownloadProgress(mNativeHandle);
    }

    /**
     * Provides a pre-formatted text of the total download progress.
     *
     * @return A pre-formatted text of the total download progress.
     */
    @SuppressWarnings("unused")
    public String getDownloadProgressText() {
        return getDownloadProgressText(mNativeHandle);
    }

    /**
     * Provides a text for instructions displayed to the user while the
     * download occurs.
     *
     * @return A text for instructions displayed to the user while the
     * download occurs.
     */
    @SuppressWarnings("unused")
    public String getInstructionsText() {
        return getInstructionsText(mNativeHandle);
    }


    /**
     * Provides the text to be associated with an action button shown to the
     * user.
     *
     * @return The text to be associated with an action button shown to the
     * user.
     */
    @SuppressWarnings("unused")
    public String getActionButtonText() {
        return getActionButtonText(mNativeHandle);
    }

    /**
     * Provides a value indicating whether the underlying action button should
     * be enabled or disabled.
     *
     * @return true if the action button should be enabled, false otherwise.
     */
    @SuppressWarnings("unused")
    public boolean getActionButtonEnabled() {
        return getActionButtonEnabled(mNativeHandle);
    }

    /**
     * Gets the current download-status text.
     */
    @SuppressWarnings("unused")
    public String getDownloadStatusText() {
        // The public name differs from the native getStatusText it calls.
        return getStatusText(mNativeHandle);
    }

    /**
     * Provides a text for the error message associated with the download.
     *
     * @return A text for the error message associated with the download.
     */
    @SuppressWarnings("unused")
    public String getErrorMessageText() {
        return getErrorMessageText(mNativeHandle);
    }

    /**
     * Provides a text for the error title associated with the download.
     *
     * @return A text for the error title associated with the download.
     */
    @SuppressWarnings("unused")
    public String getErrorMessageTitle() {
        return getErrorMessageTitle(mNativeHandle);
    }

    /**
     * Provides the text to be used for sharing the movie permanently.
     *
     * @return The text to be used for sharing the movie permanently.
     */
    @SuppressWarnings("unused")
    public String getPermanentShareText() {
        return getPermanentShareText(mNativeHandle);
    }


    /**
     * Provides the file paths to the files/assets that should be shared.
     *
     * @return the file paths to the files/assets that should be shared.
     */
    public String[] getPathsToShare() {
        return getPathsToShare(mNativeHandle);
    }

    /**
     * Provides full paths to all image files associated with this controller.
     *
     * @return full paths to all image files associated with this controller.
     */
    @SuppressWarnings("unused")
    public String[] getPreviewImagePaths() {
        return getPreviewImagePaths(mNativeHandle);
    }

    /**
     * Gets the id of the raw movie.
     *
     * @return the id of the raw movie.
     */
    @SuppressWarnings("unused")
    public String getRawMovieId() {
        return getRawMovieId(mNativeHandle);
    }

    /**
     * Gets the path of the raw movie.
     *
     * @return the path of the raw movie.
     */
    public String getRawMoviePath() {
        return getRawMoviePath(mNativeHandle);
    }

    /**
     * Initiate the download and associated processes for this job.
     */
    public void start() {
        start(mNativeHandle);
    }

    /**
     * Pause the download process and associated processes for this job.
     */
    @SuppressWarnings("unused")
    public void pause() {
        pause(mNativeHandle);
    }

    /**
     * Resume the download process and associated processes for this job.
     */
    @SuppressWarnings("unused")
    public void resume() {
        resume(mNativeHandle);
    }

    /**
     * Cancels the job only. The native instance stays allocated until close.
     */
    public void cancel() {
        cancel(mNativeHandle);
    }

    @Override
    public void close() throws IOException {
        // The guard makes close idempotent, so destroy runs at most once per handle.
        if (mNativeHandle != 0) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    /**
     * Fallback release for a controller that was never closed. It runs on the finalizer thread at
     * an unspecified time.
     */
    @Override
    protected void finalize() throws Throwable {
        // Release the native instance.
        this.close();

        super.finalize();
    }

    /**
     * Every native method is static and takes the handle explicitly. JNI binds each by package,
     * class and method name plus signature, so renaming or changing parameters also needs the
     * native side to change.
     */
    private static native long create(String[] paths);

    private static native void start(long controller);

    private static native void cancel(long controller);

    private static native double getTotalDownloadSize(long controller);

    private static native String getTotalDownloadSizeText(long controller);

    private static native String getActionButtonText(long controller);

    private static native boolean getActionButtonEnabled(long controller);

    private static native double getEstimatedDownloadDuration(long controller);

    private static native String getEstimatedDownloadDurationTitle(long controller);

    private static native String getEstimatedDownloadDurationText(long controller);

    private static native double getDownloadProgress(long controller);

    private static native String getDownloadProgressText(long controller);

    private static native String getStatusText(long controller);

    private static native String getErrorMessageText(long controller);

    private static native String getErrorMessageTitle(long controller);

    private static native String getInstructionsText(long controller);

    private static native String getPermanentShareText(long controller);

    private static native String[] getPathsToShare(long controller);

    private static native String[] getPreviewImagePaths(long controller);

    private static native void pause(long controller);

    private static native void resume(long controller);

    private static native void destroy(long controller);

    /**
     * A null return is mapped to an empty list by getCameras.
     */
    private static native ExportCameraDescriptor[] getCameraDescriptors(long controller);

    private static native String getRawMovieId(long controller);

    private static native String getRawMoviePath(long controller);
}
