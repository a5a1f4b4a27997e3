/*
 * Declares the app's root Dagger module, which adds no bindings of its own and only gathers seven
 * modules into one object graph.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.camera.CameraModule;
import com.garmin.android.apps.connectedcam.camera.network.NetworkModule;
import com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule;
import com.garmin.android.apps.connectedcam.media.MediaDownloadingManagerModule;
import com.garmin.android.apps.connectedcam.rawmovie.DatabaseModule;
import com.garmin.android.apps.connectedcam.util.NewVersionCheckerModule;

/**
 * Adding or removing a module here needs the same change in the INCLUDES array of
 * CcamAppModule$$ModuleAdapter.
 */
@dagger.Module (includes = {DaggerApplicationModule.class,
		                    NewVersionCheckerModule.class,
                            DatabaseModule.class,
		                    CcamIocContainerModule.class,
		                    NetworkModule.class,
		                    CameraModule.class,
                            MediaDownloadingManagerModule.class})
public class CcamAppModule {
}
