/*
 * Describes DaggerServiceModule to Dagger's object graph. getBindings registers one binding per
 * provider method under a string key, and each binding's get() forwards to the module instance it
 * was given. The Context key carries the ForService qualifier, so it stays separate from any
 * unqualified Context binding.
 */
package com.garmin.android.apps.connectedcam.dagger;

import android.app.Service;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger module adapter for DaggerServiceModule.
 */
public final class DaggerServiceModule$$ModuleAdapter extends
		ModuleAdapter<DaggerServiceModule> {
	/**
	 * Empty arrays: the module names no injection targets, no static injections and no included
	 * modules.
	 */
	private static final String[] INJECTS = new String[] {};
	private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
	private static final Class<?>[] INCLUDES = new Class<?>[] {};

	public DaggerServiceModule$$ModuleAdapter() {
		super(DaggerServiceModule.class, INJECTS, STATIC_INJECTIONS, false,
				INCLUDES, true, true);
	}

	@Override
	public void getBindings(BindingsGroup map, DaggerServiceModule module) {
		// This key must match the qualifier and type requested at injection sites. Changing either
		// side alone leaves the dependency unresolved.
		map.contributeProvidesBinding(
				"@com.garmin.android.apps.connectedcam.dagger.DaggerServiceModule$ForService()/android.content.Context",
				new ProvideServiceContextProvidesAdapter(module));
		map.contributeProvidesBinding(
				"android.app.Service",
				new ProvideServiceProvidesAdapter(module));
	}

	public static final class ProvideServiceContextProvidesAdapter extends
			ProvidesBinding<Context> implements Provider<Context> {
		private final DaggerServiceModule module;

		public ProvideServiceContextProvidesAdapter(
				DaggerServiceModule module) {
			// The true flag mirrors @Singleton on provideServiceContext, so the graph keeps the
			// first Context returned. The Service binding below passes false.
			super(
					"@com.garmin.android.apps.connectedcam.dagger.DaggerServiceModule$ForService()/android.content.Context",
					true,
					"com.garmin.android.apps.connectedcam.dagger.DaggerServiceModule",
					"provideServiceContext");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public Context get() {
			return module.provideServiceContext();
		}
	}

	public static final class ProvideServiceProvidesAdapter extends
			ProvidesBinding<Service> implements Provider<Service> {
		private final DaggerServiceModule module;

		public ProvideServiceProvidesAdapter(
				DaggerServiceModule module) {
			super(
					"android.app.Service",
					false,
					"com.garmin.android.apps.connectedcam.dagger.DaggerServiceModule",
					"provideService");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public Service get() {
			return module.provideService();
		}
	}
}
