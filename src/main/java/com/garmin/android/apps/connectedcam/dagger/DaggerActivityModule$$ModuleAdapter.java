package com.garmin.android.apps.connectedcam.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of <code>{@link DaggerActivityModule}s</code>. Defines the <code>{@code includes} seed
 * path for the object graph as well as the entry points used to seed that
 * graph.</code>
 */
public final class DaggerActivityModule$$ModuleAdapter extends ModuleAdapter<com.garmin.android.apps.connectedcam.dagger.DaggerActivityModule> {

	public DaggerActivityModule$$ModuleAdapter() {
		// The trailing flags mark the module complete and library. The empty INJECTS means it
		// declares no entry points and only contributes bindings.
		super(DaggerActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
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
    public void getBindings(BindingsGroup map, DaggerActivityModule module) {
         // The key is the qualifier annotation followed by the type. Renaming or moving
         // ForActivity changes the key that injection sites must match.
         map.contributeProvidesBinding("@com.garmin.android.apps.connectedcam.dagger.DaggerActivityModule$ForActivity()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
         map.contributeProvidesBinding("android.app.Activity", new ProvideActivityProvidesAdapter(module));
    }

    /**
     * A {@code provider-method} provides-binding.
     */
    public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final DaggerActivityModule module;

        public ProvideActivityContextProvidesAdapter(DaggerActivityModule module) {
            // true marks the binding as a singleton, matching @Singleton.
            super("@com.garmin.android.apps.connectedcam.dagger.DaggerActivityModule$ForActivity()/android.content.Context", true, "com.garmin.android.apps.connectedcam.dagger.DaggerActivityModule", "provideActivityContext");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Context get() {
            return module.provideActivityContext();
        }
    }

    /**
     * A {@code provider-method} provides-binding.
     */
    public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<Activity> implements Provider<Activity> {
        private final DaggerActivityModule module;

        public ProvideActivityProvidesAdapter(DaggerActivityModule module) {
            // false means the binding is not a singleton, though the result is always the same
            // activity.
            super("android.app.Activity", false, "com.garmin.android.apps.connectedcam.dagger.DaggerActivityModule", "provideActivity");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Activity get() {
            return module.provideActivity();
        }
    }
}
