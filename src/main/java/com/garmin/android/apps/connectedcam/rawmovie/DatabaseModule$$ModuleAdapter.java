/*
 * Dagger module adapter that lets the object graph use DatabaseModule without reflection, by
 * describing which classes it injects and which modules it includes, and by building the binding
 * for the media item database. getBindings registers one provides-binding under the
 * MediaItemDatabaseIntf key. The linker must call attach on that binding before get, so the
 * container binding is resolved. Each get then passes the container to
 * DatabaseModule.provideMediaItemDatabase.
 */
package com.garmin.android.apps.connectedcam.rawmovie;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.main.CcamIocContainerModule;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DatabaseModule$$ModuleAdapter extends ModuleAdapter<DatabaseModule> {
  /**
   * Keys with the "members/" prefix name the classes whose fields this module may inject; they
   * mirror the injects list on DatabaseModule.
   */
  private static final String[] INJECTS = { "members/com.garmin.android.apps.connectedcam.main.LaunchActivity", "members/com.garmin.android.apps.connectedcam.media.MediaGalleryActivity", "members/com.garmin.android.apps.connectedcam.media.MediaDetailFragment", "members/com.garmin.android.apps.connectedcam.media.MediaLibraryFragment", "members/com.garmin.android.apps.connectedcam.videos.SingleEditActivity", "members/com.garmin.android.apps.connectedcam.main.CcamApplication", "members/com.garmin.android.apps.connectedcam.autoShare.AutoSharingService", "members/com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { CcamIocContainerModule.class };

  public DatabaseModule$$ModuleAdapter() {
    // The false flags mean the module does not override other bindings, is not complete
    // (dependencies may come from elsewhere in the graph), and is not a library module.
    super(DatabaseModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public DatabaseModule newModule() {
    return new DatabaseModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DatabaseModule module) {
    // The key is the fully qualified interface name, so any injection point asking for
    // MediaItemDatabaseIntf resolves to this binding.
    map.contributeProvidesBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", new ProvideMediaItemDatabaseProvidesAdapter(module));
  }

  public static final class ProvideMediaItemDatabaseProvidesAdapter extends ProvidesBinding<MediaItemDatabaseIntf>
      implements Provider<MediaItemDatabaseIntf> {
    private final DatabaseModule module;
    private Binding<CcamIocContainer> containerBinding;

    public ProvideMediaItemDatabaseProvidesAdapter(DatabaseModule module) {
      // The true argument marks the binding as singleton, matching @Singleton on the provider
      // method, so the graph keeps the first result.
      super("com.garmin.android.lib.video.MediaItemDatabaseIntf", true, "com.garmin.android.apps.connectedcam.rawmovie.DatabaseModule", "provideMediaItemDatabase");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Resolving the container here rather than in get lets the linker report a missing binding
      // while it validates the graph; until attach runs, containerBinding is null and get would
      // fail.
      containerBinding = (Binding<CcamIocContainer>) linker.requestBinding("com.garmin.android.apps.connectedcam.main.CcamIocContainer", DatabaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the container as a dependency lets graph validation check the whole chain from
      // this binding down to the container.
      getBindings.add(containerBinding);
    }

    @Override
    public MediaItemDatabaseIntf get() {
      return module.provideMediaItemDatabase(containerBinding.get());
    }
  }
}
