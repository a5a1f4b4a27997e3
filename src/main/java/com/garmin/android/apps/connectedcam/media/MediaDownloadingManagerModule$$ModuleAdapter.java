/*
 * Registers with a Dagger 1 object graph how to obtain a MediaDownloadingManager from
 * MediaDownloadingManagerModule. The constructor hands the module class, its injection targets and
 * its flags to ModuleAdapter, and newModule creates a module instance when the graph needs one.
 * getBindings then adds a single provides binding, keyed by the manager's fully qualified class
 * name. That binding's get only forwards to the module's provider method, so any construction
 * logic stays in the module.
 */
package com.garmin.android.apps.connectedcam.media;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class MediaDownloadingManagerModule$$ModuleAdapter
    extends ModuleAdapter<MediaDownloadingManagerModule> {
  /**
   * Keys carry the "members/" prefix, so the graph can inject fields into these three classes; the
   * list must match the module annotation's injects array.
   */
  private static final String[] INJECTS = { "members/com.garmin.android.apps.connectedcam.media.MediaDetailFragment", "members/com.garmin.android.apps.connectedcam.media.MediaLibraryFragment", "members/com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public MediaDownloadingManagerModule$$ModuleAdapter() {
    // The first false is the overrides flag and the last two are complete and library, so
    // complete=false matches the module annotation and dependencies bound elsewhere are accepted.
    super(MediaDownloadingManagerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public MediaDownloadingManagerModule newModule() {
    return new MediaDownloadingManagerModule();
  }

  @Override
  public void getBindings(BindingsGroup map, MediaDownloadingManagerModule module) {
    map.contributeProvidesBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", new ProvideMediaDownloadingManagerProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding <com.garmin.android.apps.connectedcam.media.MediaDownloadingManager>}
   * implementation which satisfies a Dagger binding from methods
   * annotated with {@link Provides}.
   * For binding {@code @Provides MediaDownloadingManager com.garmin.android.apps.connectedcam.media.MediaDownloadingManagerModule.provideMediaDownloadingManager()}
   */
  public static final class ProvideMediaDownloadingManagerProvidesAdapter extends ProvidesBinding<MediaDownloadingManager>
      implements Provider<MediaDownloadingManager> {
    private final MediaDownloadingManagerModule module;

    public ProvideMediaDownloadingManagerProvidesAdapter(MediaDownloadingManagerModule module) {
      // The true flag marks the binding as singleton, which mirrors the @Singleton provider
      // method; the last two strings name the owning module and method for error messages.
      super("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", true, "com.garmin.android.apps.connectedcam.media.MediaDownloadingManagerModule", "provideMediaDownloadingManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public MediaDownloadingManager get() {
      return module.provideMediaDownloadingManager();
    }
  }
}
