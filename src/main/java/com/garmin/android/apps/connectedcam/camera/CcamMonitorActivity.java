package com.garmin.android.apps.connectedcam.camera;

import android.os.Bundle;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Base for activities that follow camera events, as CcamMonitorFragment is for fragments.
 * Subclasses override only the hooks they need, and the default hooks do nothing.
 */
public abstract class CcamMonitorActivity extends DaggerInjectingActivity {

    /**
     * Filled in by member injection with the shared singleton adapter.
     */
    @Inject protected CameraAdapterIntf mCameraAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once injection is done, and paired with unregister in onDestroy, so the
        // subclasses' own onEvent handlers are called for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds handlers by the public method name onEvent and the event type. DrawerActivity
     * overrides the status one.
     */
    public void onEvent(CameraStatusReceivedEvent cameraStatusReceivedEvent) { }

    public void onEvent(CameraConnectedEvent cameraConnectedEvent) {
        onCameraConnected(cameraConnectedEvent.getCameraId());
    }

    public void onEvent(CameraDisconnectedEvent cameraDisconnectedEvent) {
        onCameraDisconnected(cameraDisconnectedEvent.getCameraId());
    }

    protected void onCameraDisconnected(String cameraId) { }

    protected void onCameraConnected(String cameraId) { }
}
