/*
 * Describes CcamIocContainerModule to Dagger: the two view classes it may inject into, with no
 * static injections and no included modules. getBindings registers one provider under the
 * CcamIocContainer key, and that provider's get calls the module's provideCcamIocContainer.
 */
package com.garmin.android.apps.connectedcam.main;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link CcamIocContainerModule}.
 */
public final class CcamIocContainerModule$$ModuleAdapter extends ModuleAdapter<CcamIocContainerModule> {
  private static final String[] INJECTS = { "members/com.garmin.android.apps.connectedcam.videos.CcamStreamView", "members/com.garmin.android.apps.connectedcam.videos.CcamVideoView",  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public CcamIocContainerModule$$ModuleAdapter() {
    // The flags mark the module as not overriding other bindings, complete and a library, which
    // matches library = true in the @Module declaration.
    super(CcamIocContainerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public CcamIocContainerModule newModule() {
    return new CcamIocContainerModule();
  }

  @Override
  public void getBindings(BindingsGroup map, CcamIocContainerModule module) {
    map.contributeProvidesBinding("com.garmin.android.apps.connectedcam.main.CcamIocContainer", new ProvideCcamIocContainerProvidesAdapter(module));
  }

  /**
   * A module provides factory method implementation.
   */
  public static final class ProvideCcamIocContainerProvidesAdapter extends ProvidesBinding<CcamIocContainer> implements Provider<CcamIocContainer> {
    private final CcamIocContainerModule module;

    public ProvideCcamIocContainerProvidesAdapter(CcamIocContainerModule module) {
      // The true argument marks the binding as a singleton, so the graph reuses one container
      // rather than calling the provider each time it is needed.
      super("com.garmin.android.apps.connectedcam.main.CcamIocContainer", true, "com.garmin.android.apps.connectedcam.main.CcamIocContainerModule", "provideCcamIocContainer");
      this.module = module;
      // As a library binding it is not reported if nothing in the graph uses it.
      setLibrary(true);
    }

    @Override public CcamIocContainer get() {
      return module.provideCcamIocContainer();
    }

  }
}
