/*
 * Registers, with the Dagger 1 runtime graph, the one binding NewVersionCheckerModule supplies.
 * getBindings hands a ProvideNewVersionCheckerProvidesAdapter to the BindingsGroup under the
 * NewVersionChecker key. The linker then calls attach to resolve the application-qualified Context
 * binding, and getDependencies reports that binding. get calls the module's provider method with
 * the resolved Context. attach must run before get, because contextBinding stays null until then.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;

import com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule;
import com.garmin.android.apps.connectedcam.rawmovie.DatabaseModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class NewVersionCheckerModule$$ModuleAdapter extends ModuleAdapter<NewVersionCheckerModule> {
  /**
   * Keys with the members/ prefix name classes whose fields this module may inject; here that is
   * only LaunchActivity.
   */
  private static final String[] INJECTS = { "members/com.garmin.android.apps.connectedcam.main.LaunchActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { DaggerApplicationModule.class, DatabaseModule.class, };

  public NewVersionCheckerModule$$ModuleAdapter() {
    // The false flags mean the module does not override other bindings, is not complete (matching
    // complete = false in the annotation) and is not a library module.
    super(NewVersionCheckerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public NewVersionCheckerModule newModule() {
    return new NewVersionCheckerModule();
  }

  @Override public void getBindings(BindingsGroup map, NewVersionCheckerModule module) {
    map.contributeProvidesBinding("com.garmin.android.apps.connectedcam.util.NewVersionChecker", new ProvideNewVersionCheckerProvidesAdapter(module));
  }

  public static final class ProvideNewVersionCheckerProvidesAdapter extends ProvidesBinding<NewVersionChecker> implements Provider<NewVersionChecker> {
    private final NewVersionCheckerModule module;
    private Binding<Context> contextBinding;

    public ProvideNewVersionCheckerProvidesAdapter(NewVersionCheckerModule module) {
      // The true flag marks the binding as a singleton, matching @Singleton, so the graph builds
      // one NewVersionChecker and reuses it.
      super("com.garmin.android.apps.connectedcam.util.NewVersionChecker", true, "com.garmin.android.apps.connectedcam.util.NewVersionCheckerModule", "provideNewVersionChecker");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The key carries the ForApplication qualifier, so only a Context bound with that qualifier
      // satisfies it.
      contextBinding = (Binding<Context>) linker.requestBinding("@com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule$ForApplication()/android.content.Context", NewVersionCheckerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextBinding);
    }

    @Override
    public NewVersionChecker get() {
      return module.provideNewVersionChecker(contextBinding.get());
    }
  }
}
