package com.garmin.android.apps.connectedcam.dagger;

import android.app.Application;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of <code>{@link DaggerApplicationModule}s</code>. Defines the <code>{@code includes} seed
 * path for the object graph as well as the entry points used to seed that
 * graph.</code>
 */
public final class DaggerApplicationModule$$ModuleAdapter extends ModuleAdapter<com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule> {

	public DaggerApplicationModule$$ModuleAdapter() {
		// The trailing flags mark the module complete and library. It declares no entry points or
		// includes.
		super(DaggerApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
	}
	
	/**
     * The module {@code injects} seed path for the object graph.
     */
    private static final String[] INJECTS = {

    };

    /**
     * The modules referenced in the module {@code includes}, forming the transitive
     * set that is constructed to make the object graph.
     */
    private static final Class<?>[] INCLUDES = {

    };

    /**
     * Static injections defined by the module
     */
    private static final Class<?>[] STATIC_INJECTIONS = {

    };

    @Override
    public void getBindings(BindingsGroup map, DaggerApplicationModule module) {
         // The key is the qualifier annotation followed by the type. Renaming or moving
         // ForApplication changes the key that injection sites must match.
         map.contributeProvidesBinding("@com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule$ForApplication()/android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
         map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    }

    /**
     * A {@code provider-method} provides-binding.
     */
    public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final DaggerApplicationModule module;

        public ProvideApplicationContextProvidesAdapter(DaggerApplicationModule module) {
            // true marks the binding as a singleton, matching @Singleton.
            super("@com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule$ForApplication()/android.content.Context", true, "com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule", "provideApplicationContext");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Context get() {
            return module.provideApplicationContext();
        }
    }

    /**
     * A {@code provider-method} provides-binding.
     */
    public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
        private final DaggerApplicationModule module;

        public ProvideApplicationProvidesAdapter(DaggerApplicationModule module) {
            // Also a singleton, unlike the activity module's unscoped Activity binding.
            super("android.app.Application", true, "com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule", "provideApplication");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Application get() {
            return module.provideApplication();
        }
    }
}
