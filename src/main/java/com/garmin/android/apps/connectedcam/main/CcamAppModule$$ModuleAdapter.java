/*
 * Gives Dagger 1's runtime the metadata of CcamAppModule. It declares no injects and no static
 * injections, lists the seven included modules and provides a factory for new module instances.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.camera.CameraModule;
import com.garmin.android.apps.connectedcam.camera.network.NetworkModule;
import com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule;
import com.garmin.android.apps.connectedcam.media.MediaDownloadingManagerModule;
import com.garmin.android.apps.connectedcam.rawmovie.DatabaseModule;
import com.garmin.android.apps.connectedcam.util.NewVersionCheckerModule;

import dagger.internal.ModuleAdapter;

public final class CcamAppModule$$ModuleAdapter extends ModuleAdapter<CcamAppModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      DaggerApplicationModule.class,
      NewVersionCheckerModule.class,
      DatabaseModule.class,
      CcamIocContainerModule.class,
      NetworkModule.class,
      CameraModule.class,
      MediaDownloadingManagerModule.class,
  };

  public CcamAppModule$$ModuleAdapter() {
    // The flags, in order, are overrides false, complete true and library false.
    super(CcamAppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public CcamAppModule newModule() {
    return new CcamAppModule();
  }
}
