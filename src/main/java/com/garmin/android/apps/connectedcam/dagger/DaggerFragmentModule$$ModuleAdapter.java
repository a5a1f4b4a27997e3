package com.garmin.android.apps.connectedcam.dagger;

import androidx.fragment.app.Fragment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of <code>{@link DaggerFragmentModule}s</code>. Defines the <code>{@code includes} seed
 * path for the object graph as well as the entry points used to seed that
 * graph.</code>
 */
public final class DaggerFragmentModule$$ModuleAdapter extends ModuleAdapter<com.garmin.android.apps.connectedcam.dagger.DaggerFragmentModule> {

	public DaggerFragmentModule$$ModuleAdapter() {
		// The trailing flags mark the module complete and library.
		super(DaggerFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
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
    public void getBindings(BindingsGroup map, DaggerFragmentModule module) {
         // The key is the plain androidx Fragment type, so injection sites must ask for that
         // class, not a subclass.
         map.contributeProvidesBinding("androidx.fragment.app.Fragment", new ProvideFragmentProvidesAdapter(module));
    }

    /**
     * A {@code provider-method} provides-binding.
     */
    public static final class ProvideFragmentProvidesAdapter extends ProvidesBinding<Fragment> implements Provider<Fragment> {
        private final DaggerFragmentModule module;

        public ProvideFragmentProvidesAdapter(DaggerFragmentModule module) {
            // false means the binding is not a singleton.
            super("androidx.fragment.app.Fragment", false, "com.garmin.android.apps.connectedcam.dagger.DaggerFragmentModule", "provideFragment");
            this.module = module;
            // Library binding, so graph validation does not require anything to consume it.
            setLibrary(true);
        }

        @Override
        public Fragment get() {
            return module.provideFragment();
        }
    }
}
