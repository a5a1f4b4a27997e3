/*
 * Wraps a native export session that is known to Java only as a long handle. The constructor
 * creates the session from a clip collection handle and a camera collection handle. Each public
 * method then forwards that handle to a matching static native method. Array results are copied
 * into new ArrayLists before they are returned. close releases the session once and zeroes the
 * handle, and finalize calls close in case the caller never did.
 */
package com.garmin.android.apps.connectedcam.export;

import com.garmin.android.lib.video.FramerateExportSetting;
import com.garmin.android.lib.video.ResolutionExportSetting;
import com.google.common.collect.Iterables;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExportController implements Closeable {

    /**
     * Opaque native session handle; 0 means no session is held, either before create has returned
     * or after close released it.
     */
    protected long mNativeHandle = 0;

    public ExportController(
            long clipCollectionHandle,
            long cameraCollectionHandle) {
        // The native side builds the session from the two collection handles, and every later
        // native call passes the returned value back.
        mNativeHandle = create(clipCollectionHandle, cameraCollectionHandle);
    }

    /**
     * Returns a new mutable list that the caller may change freely; a null native array yields an
     * empty list rather than null.
     */
    public List<ExportCameraDescriptor> getExportCameras() {
        ExportCameraDescriptor[] nativeCameras = getExportCameras(mNativeHandle);
        if (nativeCameras != null) {
            List<ExportCameraDescriptor> wrappedDescriptors =
                    Arrays.asList(nativeCameras);
            List<ExportCameraDescriptor> result = new ArrayList<ExportCameraDescriptor>(wrappedDescriptors.size());
            Iterables.addAll(result, wrappedDescriptors);
            return result;
        }
        else{
            return new ArrayList<ExportCameraDescriptor>();
        }
    }

    public double getEstimatedExportSize()
    {
        return getEstimatedExportSize(mNativeHandle);
    }

    public String getEstimatedExportSizeText()
    {
        return getEstimatedExportSizeText(mNativeHandle);
    }


    public double getEstimatedExportDuration()
    {
        return getEstimatedExportDuration(mNativeHandle);
    }

    public String getEstimatedExportDurationTitle()
    {
        return getEstimatedExportDurationTitle(mNativeHandle);
    }

    public String getEstimatedExportDurationText() {
        return getEstimatedExportDurationText(mNativeHandle);
    }

    public String getCameraAcquisitionProgressText() {
        return getCameraAcquisitionProgressText(mNativeHandle);
    }

    public String getErrorMessageText() {
        return getErrorMessageText(mNativeHandle);
    }

    public String getErrorMessageTitle() {
        return getErrorMessageTitle(mNativeHandle);
    }

    public String getExportPath() {
        return getExportPath(mNativeHandle);
    }

    /**
     * Gets the list of available resolution export settings.
     * @return list of available resolution export settings
     */
    public List<ResolutionExportSetting> getAvailableResolutionExportSettings() {
        // There is no null check here, unlike getExportCameras, so the native array must be
        // non-null because Arrays.asList throws NullPointerException on a null array.
        List<ResolutionExportSetting> wrappedDescriptors =
                Arrays.asList(getAvailableResolutionExportSettings(mNativeHandle));
        List<ResolutionExportSetting> result = new ArrayList<ResolutionExportSetting>(wrappedDescriptors.size());
        Iterables.addAll(result, wrappedDescriptors);
        return result;
    }

    /**
     * Gets the list of available framerate export settings.
     * @return list of available framerate export settings
     */
    public List<FramerateExportSetting> getAvailableFramerateExportSettings() {
        // Same copy as for resolutions: the fixed-size array view is turned into a separate
        // resizable list.
        List<FramerateExportSetting> wrappedDescriptors =
                Arrays.asList(getAvailableFramerateExportSettings(mNativeHandle));
        List<FramerateExportSetting> result = new ArrayList<FramerateExportSetting>(wrappedDescriptors.size());
        Iterables.addAll(result, wrappedDescriptors);
        return result;
    }

    public double getExportProgress() {
        return getExportProgress(mNativeHandle);
    }

    public String getExportProgressText() {
        return getExportProgressText(mNativeHandle);
    }

    public String getInstructionsText() {
        return getInstructionsText(mNativeHandle);
    }

    public String getActionButtonText() {
        return getActionButtonText(mNativeHandle);
    }

    public boolean getActionButtonEnabled() {
        return getActionButtonEnabled(mNativeHandle);
    }

    public boolean getExportSettingsButtonEnabled() {
        return getExportSettingsButtonEnabled(mNativeHandle);
    }

    public String getExportStatusText(){
        return getExportStatusText(mNativeHandle);
    }

    public ResolutionExportSetting getResolutionExportSetting() {
        return getResolutionExportSetting(mNativeHandle);
    }

    public FramerateExportSetting getFramerateExportSetting() {
        return getFramerateExportSetting(mNativeHandle);
    }

    /**
     * Both settings reach the native session in one call, so to change only one of them pass the
     * current value of the other, for example from getResolutionExportSetting.
     */
    public void setExportSettings(
            ResolutionExportSetting resolutionExportSetting,
            FramerateExportSetting framerateExportSetting) {
        setExportSettings(
                mNativeHandle,
                resolutionExportSetting,
                framerateExportSetting);
    }

    public void pause() {
        pause(mNativeHandle);
    }

    public void resume() {
        resume(mNativeHandle);
    }

    /**
     * Starts the export in the native session; its progress can then be read through
     * getExportProgress and getExportProgressText.
     */
    public void startExport() {
        startExport(mNativeHandle);
    }

    /**
     * Cleans up native resources if necessary and resets the native handle.
     */
    @Override
    public void close() throws IOException {
        // The zero check makes close idempotent: a second call, or the finalizer after an explicit
        // close, does not destroy the same native session twice.
        if (mNativeHandle != 0) {
            destroy(mNativeHandle);
            // Resetting the handle to 0 is what marks the session as released for the check above.
            mNativeHandle = 0;
        }
    }

    /**
     * The garbage collector's last chance to clean up if {@link #close()} was not called.
     */
    @Override
    protected void finalize() throws Throwable {
        // close runs first so the native session is released before the superclass finalizer runs.
        close();
        super.finalize();
    }

    /**
     * All native methods are static: the session is identified only by the handle argument, not by
     * the Java instance.
     */
    private static native long create(
            long clipCollectionHandle,
            long cameraCollectionHandle);
    /**
     * Its result may be null, and getExportCameras checks for that.
     */
    private static native ExportCameraDescriptor[] getExportCameras(long handle);
    private static native double getEstimatedExportSize(long handle);
    private static native String getEstimatedExportSizeText(long handle);
    private static native double getEstimatedExportDuration(long handle);
    private static native String getEstimatedExportDurationTitle(long handle);
    private static native String getEstimatedExportDurationText(long handle);
    private static native String getCameraAcquisitionProgressText(long handle);
    private static native String getErrorMessageText(long handle);
    private static native String getErrorMessageTitle(long handle);
    private static native String getExportPath(long handle);
    private static native ResolutionExportSetting[] getAvailableResolutionExportSettings(long handle);
    private static native FramerateExportSetting[] getAvailableFramerateExportSettings(long handle);
    private static native double getExportProgress(long handle);
    private static native String getExportProgressText(long handle);
    private static native String getInstructionsText(long handle);
    private static native String getActionButtonText(long handle);
    private static native boolean getActionButtonEnabled(long handle);
    private static native boolean getExportSettingsButtonEnabled(long handle);
    private static native String getExportStatusText(long handle);
    private static native ResolutionExportSetting getResolutionExportSetting(long handle);
    private static native FramerateExportSetting getFramerateExportSetting(long handle);
    private static native void setExportSettings(
            long handle,
            ResolutionExportSetting resolutionExportSetting,
            FramerateExportSetting framerateExportSetting);
    private static native void pause(long handle);
    private static native void resume(long handle);
    private static native void startExport(long handle);
    /**
     * Frees the native session; it is called only from close, which never passes handle 0.
     */
    private static native void destroy(long handle);
}
