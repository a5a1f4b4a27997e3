/*
 * Abstract base for dialog fragments that react to camera events. While its view exists it is
 * registered on the default EventBus. Each of the five onEvent methods unpacks an event and
 * forwards it to a protected hook that does nothing unless a subclass overrides it. mCameraAdapter
 * is filled by CcamMonitorDialogFragment$$InjectAdapter, so hooks can query the camera through it.
 */
package com.garmin.android.apps.connectedcam.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingDialogFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.ActiveCameraChangedEvent;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.camera.events.CameraStatusStateChangedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class CcamMonitorDialogFragment extends DaggerInjectingDialogFragment {

    @SuppressWarnings("WeakerAccess") @Inject protected CameraAdapterIntf mCameraAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so hooks run only while a view exists.
        // EventBus refuses a second register of the same object, so registering it elsewhere as
        // well would throw.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds these handlers by the onEvent name and parameter type, and by default runs
     * them on the posting thread, which may not be the main thread.
     */
    public void onEvent(CameraStatusStateChangedEvent cameraStatusStateChangedEvent) {
        onStatusStateChanged(cameraStatusStateChangedEvent.getCameraId());
    }

    public void onEvent(CameraStatusReceivedEvent cameraStatusReceivedEvent) {
        onStatusReceived(cameraStatusReceivedEvent.getCameraId());
    }

    public void onEvent(ActiveCameraChangedEvent activeCameraChangedEvent) {
        // The event's content is not forwarded; the hook gets no camera ID.
        onActiveCameraChanged();
    }

    public void onEvent(CameraConnectedEvent cameraConnectedEvent) {
        onCameraConnected(cameraConnectedEvent.getCameraId());
    }

    public void onEvent(CameraDisconnectedEvent cameraDisconnectedEvent) {
        onCameraDisconnected(cameraDisconnectedEvent.getCameraId());
    }

    protected void onCameraDisconnected(@SuppressWarnings("UnusedParameters") String cameraId) {

    }

    protected void onCameraConnected(@SuppressWarnings("UnusedParameters") String cameraId) {

    }

    protected void onActiveCameraChanged() { }

    protected void onStatusReceived(@SuppressWarnings("UnusedParameters") String cameraId) {

    }

    protected void onStatusStateChanged(@SuppressWarnings("UnusedParameters") String cameraId) {

    }
}
