/*
 * Supplies the graph with one shared WifiConnectionStatusReceiver and includes
 * DaggerApplicationModule. complete = false lets its bindings depend on ones it does not declare
 * itself.
 */
package com.garmin.android.apps.connectedcam.camera.network;

import com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule;
import com.garmin.android.apps.connectedcam.main.CcamApplication;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides network dependencies
 */
@dagger.Module(
        complete = false,
        library = false,
        includes = {DaggerApplicationModule.class},
        injects = {CcamApplication.class})
public class NetworkModule {

    public NetworkModule(){
        //no op
    }

    /**
     * Provides a Wifi Connection Status Receiver.
     */
    @Provides
    @Singleton
    WifiConnectionStatusReceiver provideWifiConnectionStatusReceiver() {
        // With @Singleton the graph calls this once and reuses that receiver for every later
        // request.
        return new WifiConnectionStatusReceiver();
    }
}
