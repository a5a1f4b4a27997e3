/*
 * Base list fragment that listens on the default EventBus for camera events and turns each one
 * into a protected hook that subclasses can override. It registers when its view is created and
 * unregisters when the view is destroyed, so hooks fire only between onCreateView and
 * onDestroyView. Each handler passes on the event's camera id where it has one, and every hook
 * does nothing by default. mCameraAdapter is filled through the object graph.
 */
package com.garmin.android.apps.connectedcam.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.ActiveCameraChangedEvent;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.camera.events.CameraStatusStateChangedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class CcamMonitorListFragment extends DaggerInjectingListFragment {

    @Inject
    CameraAdapterIntf mCameraAdapter;

    public CcamMonitorListFragment() {
        //No-op
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroyView, which keeps event
        // delivery tied to the view's lifetime.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus picks the handler by its parameter type; this one forwards the camera id to
     * onStatusStateChanged.
     */
    public void onEvent(CameraStatusStateChangedEvent event) {
        onStatusStateChanged(event.getCameraId());
    }

    public void onEvent(CameraStatusReceivedEvent event) {
        onStatusReceived(event.getCameraId());
    }

    /**
     * Only the fact that the active camera changed is passed on; the event's contents are not
     * read.
     */
    public void onEvent(ActiveCameraChangedEvent event) {
        onActiveCameraChanged();
    }

    public void onEvent(CameraConnectedEvent event) {
        onCameraConnected(event.getCameraId());
    }

    protected void onStatusStateChanged(String cameraId) {
        // Do nothing
    }

    protected void onStatusReceived(String cameraId) {
        // Do nothing
    }

    protected void onActiveCameraChanged() {
        // Do nothing
    }

    protected void onCameraConnected(String cameraId) {
        // Do nothing
    }
}
