/*
 * An abstract activity base that turns export and camera-status events from the default EventBus
 * into overridable hooks. It registers in onResume and unregisters in onPause, so events arrive
 * only while the activity is in the foreground. Each export event is received through an
 * onEventMainThread method, which EventBus runs on the UI thread, and is forwarded to an empty
 * protected hook without its payload. Subclasses override only the hooks they need. The camera
 * status event is the one exception: it is received through onEvent, on the posting thread, and
 * only its camera id is passed on.
 */
package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.events.ExportErrorEvent;
import com.garmin.android.apps.connectedcam.events.ExportProgressUpdatedEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowConfirmationViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportDoneNoInternetViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportDoneViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportPausedViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowExportingViewEvent;
import com.garmin.android.apps.connectedcam.events.ExportShowWaitingForCameraConnectionViewEvent;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraStatusStateChangedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class ExportMonitorActivity extends DaggerInjectingActivity {

    /**
     * Filled by Dagger member injection and left for subclasses to use; this class never reads it.
     */
    @Inject
    protected CameraAdapterIntf mCameraAdapter;

    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the subscription is active only between resume
        // and pause.
        EventBus.getDefault().register(this);
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the UI thread, so overriding hooks may
     * touch views directly.
     */
    public void onEventMainThread(ExportShowWaitingForCameraConnectionViewEvent event) {
        onShowWaitingForCameraConnectView();
    }

    /**
     * Every hook defaults to a no-op, so an unhandled event type is silently ignored.
     */
    protected void onShowWaitingForCameraConnectView() {}

    public void onEventMainThread(ExportShowConfirmationViewEvent event) {
        onShowConfirmationView();
    }

    protected void onShowConfirmationView() {}

    public void onEventMainThread(ExportShowExportingViewEvent event) {
        onShowExportingView();
    }

    protected void onShowExportingView() {}

    public void onEventMainThread(ExportShowExportPausedViewEvent event) {
        onShowExportPausedView();
    }

    protected void onShowExportPausedView() {}

    public void onEventMainThread(ExportShowExportDoneViewEvent event) {
        onShowExportDoneView();
    }

    protected void onShowExportDoneView() {}

    public void onEventMainThread(ExportShowExportDoneNoInternetViewEvent event) {
        onShowExportDoneNoInternetView();
    }

    protected void onShowExportDoneNoInternetView() {}

    /**
     * The event object is dropped, so a subclass must read progress from its own source.
     */
    public void onEventMainThread(ExportProgressUpdatedEvent event) {
        onExportProgressUpdated();
    }

    protected void onExportProgressUpdated() {}

    public void onEventMainThread(ExportErrorEvent event) {
        onExportErrorOccurred();
    }

    protected void onExportErrorOccurred() {}

    /**
     * onEvent runs on whatever thread posted the event, so onStatusStateChanged may run off the UI
     * thread.
     */
    public void onEvent(CameraStatusStateChangedEvent event) {
        onStatusStateChanged(event.getCameraId());
    }

    protected void onStatusStateChanged(String cameraId) {}
}
