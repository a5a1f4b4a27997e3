package com.garmin.android.apps.connectedcam.camera.network;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of <code>{@link NetworkModule}</code>s. Defines the <code>{@code includes} seed
 * path for the object graph as well as the entry points used to seed that
 * graph.</code>
 */
public final class NetworkModule$$ModuleAdapter extends ModuleAdapter<com.garmin.android.apps.connectedcam.camera.network.NetworkModule> {
    /**
     * The module {@code injects} seed path for the object graph.
     */
    private static final String[] INJECTS = {

            "members/com.garmin.android.apps.connectedcam.main.CcamApplication",
    };

    /**
     * The modules referenced in the module {@code includes}, forming the transitive
     * set that is constructed to make the object graph.
     */
    private static final Class<?>[] INCLUDES = {
        com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule.class
    };

    /**
     * Static injections defined by the module
     */
    private static final Class<?>[] STATIC_INJECTIONS = {

    };

    public NetworkModule$$ModuleAdapter() {
        // The trailing flags match the module annotation: complete = false and library = false.
        super(com.garmin.android.apps.connectedcam.camera.network.NetworkModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
    }

    @Override
    public  com.garmin.android.apps.connectedcam.camera.network.NetworkModule newModule() {
         return new com.garmin.android.apps.connectedcam.camera.network.NetworkModule();
    }

    @Override
    public void getBindings(BindingsGroup map, NetworkModule module) {
         // The key is the fully qualified type name with no qualifier. Injection sites must
         // request exactly this type, or the receiver is not found.
         map.contributeProvidesBinding("com.garmin.android.lib.network.WifiConnectionStatusReceiver", new ProvideWifiConnectionStatusReceiverProvidesAdapter(module));
    }

    /**
     * A {@code provider-method} provides-binding.
     */
    public static final class ProvideWifiConnectionStatusReceiverProvidesAdapter extends ProvidesBinding<com.garmin.android.lib.network.WifiConnectionStatusReceiver> implements Provider<com.garmin.android.lib.network.WifiConnectionStatusReceiver> {
        private final NetworkModule module;

        public ProvideWifiConnectionStatusReceiverProvidesAdapter(NetworkModule module) {
            // true marks the binding as a singleton, matching @Singleton on the provider method.
            super("com.garmin.android.lib.network.WifiConnectionStatusReceiver", true, "com.garmin.android.apps.connectedcam.camera.network.NetworkModule", "provideWifiConnectionStatusReceiver");
            this.module = module;
            // Matches library = false on the module.
            setLibrary(false);
        }

        @Override
        public com.garmin.android.lib.network.WifiConnectionStatusReceiver get() {
            // Delegates to the module instance, so the provider method's body stays the only place
            // the receiver is created.
            return module.provideWifiConnectionStatusReceiver();
        }
    }
}
