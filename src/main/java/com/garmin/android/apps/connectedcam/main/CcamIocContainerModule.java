package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.videos.CcamStreamView;
import com.garmin.android.apps.connectedcam.videos.CcamVideoView;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The {@link Module} for the {@link CcamIocContainer} so it can be shared using
 * dagger and is a global singleton.
 */
@Module(
        library = true,
        //The classes that can be injected from this module
        injects = {
        CcamStreamView.class,
        CcamVideoView.class
}
)
public class CcamIocContainerModule {

    @Provides
    @Singleton
    CcamIocContainer provideCcamIocContainer() {
        return new CcamIocContainer();
    }
}
