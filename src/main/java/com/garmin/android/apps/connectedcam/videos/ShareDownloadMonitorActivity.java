/*
 * Abstract base activity that turns share and camera events from the default EventBus into
 * overridable hooks, all of which are empty here. It is subscribed only between onResume and
 * onPause, so events posted while it is paused or stopped are not delivered to it. Each share
 * event is delivered on the main thread to the matching hook, and the event object is dropped. A
 * camera status change reaches onStatusStateChanged with only its camera ID. Subclasses override
 * just the hooks they need, and mCameraAdapter is filled by Dagger injection.
 */
package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraStatusStateChangedEvent;
import com.garmin.android.lib.video.events.ShareErrorEvent;
import com.garmin.android.lib.video.events.ShareProgressUpdatedEvent;
import com.garmin.android.lib.video.events.ShareShowConfirmationViewEvent;
import com.garmin.android.lib.video.events.ShareShowDownloadDoneNoInternetViewEvent;
import com.garmin.android.lib.video.events.ShareShowDownloadDoneViewEvent;
import com.garmin.android.lib.video.events.ShareShowDownloadPausedViewEvent;
import com.garmin.android.lib.video.events.ShareShowDownloadingViewEvent;
import com.garmin.android.lib.video.events.ShareShowWaitingForCameraConnectionViewEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class ShareDownloadMonitorActivity extends DaggerInjectingActivity {

    @Inject
    protected CameraAdapterIntf mCameraAdapter;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, which keeps it balanced across
        // repeated resume and pause cycles.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus finds this handler by its onEventMainThread name and parameter type, and
     * it runs on the UI thread whatever thread posted the event.
     */
    public void onEventMainThread(ShareShowWaitingForCameraConnectionViewEvent event) {
        onShowWaitingForCameraConnectView();
    }

    public void onEventMainThread(ShareShowConfirmationViewEvent event) {
        onShowConfirmationView();
    }

    public void onEventMainThread(ShareShowDownloadingViewEvent event) {
        onShowDownloadingView();
    }

    public void onEventMainThread(ShareShowDownloadPausedViewEvent event) {
        onShowDownloadPausedView();
    }

    public void onEventMainThread(ShareShowDownloadDoneViewEvent event) {
        onShowDownloadDoneView();
    }

    public void onEventMainThread(ShareShowDownloadDoneNoInternetViewEvent event) {
        onShowDownloadDoneNoInternetView();
    }

    public void onEventMainThread(ShareProgressUpdatedEvent event) {
        // No progress value is passed on, so an override has to read the current progress from
        // somewhere other than this hook.
        onDownloadProgressUpdated();
    }

    public void onEventMainThread(ShareErrorEvent event) {
        onShareErrorOccured();
    }

    /**
     * The plain onEvent name makes EventBus deliver this on the posting thread.
     * onStatusStateChanged may therefore run off the UI thread, and an override that touches views
     * must switch threads itself.
     */
    public void onEvent(CameraStatusStateChangedEvent event) {
        onStatusStateChanged(event.getCameraId());
    }

    protected void onStatusStateChanged(final String cameraId) {
    }

    protected void onShowWaitingForCameraConnectView() {
    }

    protected void onShowConfirmationView() {
    }

    protected void onShowDownloadingView() {
    }

    protected void onShowDownloadDoneView() {
    }

    protected void onShowDownloadPausedView() {
    }

    protected void onShowDownloadDoneNoInternetView() {
    }

    protected void onDownloadProgressUpdated() {
    }

    protected void onShareErrorOccured() {
    }
}
