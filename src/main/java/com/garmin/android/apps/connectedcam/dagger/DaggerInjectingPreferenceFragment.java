package com.garmin.android.apps.connectedcam.dagger;

import android.app.Activity;
import android.preference.PreferenceFragment;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * An Android PreferenceFragment which can be injected by Dagger. In order to
 * use it, extend it in all preference fragments that require dependency
 * injection. Then add the various target classes in the "injects" section of
 * the module.
 */
public class DaggerInjectingPreferenceFragment extends PreferenceFragment
		implements Injector {

	private ObjectGraph mObjectGraph;
	private boolean mFirstAttach = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement Injector and supply a non-null graph. Otherwise this cast or
		// plus() throws.
		final Injector parentInjector = (Injector) activity;
		mObjectGraph = parentInjector.getObjectGraph().plus(
				getModules().toArray());

		// Fields are injected only on the first attach, even though the graph is rebuilt each
		// time.
		if (mFirstAttach) {
			inject(this);
			mFirstAttach = false;
		}
	}

	@Override
	public void onDestroy() {
		mObjectGraph = null;
		super.onDestroy();
	}

	/**
	 * Gets this PreferenceFragment's object graph so other graphs can access
	 * the static dependencies.
	 */
	@Override
	public ObjectGraph getObjectGraph() {
		return mObjectGraph;
	}

	/**
	 * Injects the given object with pre-provided static dependencies.
	 */
	@Override
	public void inject(Object obj) {
		if (null != mObjectGraph) {
			mObjectGraph.inject(obj);
		}
	}

	/**
	 * Override this Method in all Fragments and add the various target classes
	 * in the "injects" section of the module.
	 */
	protected List<Object> getModules() {
		// No default module is added here, so the child graph adds nothing to the activity's
		// bindings unless a subclass supplies modules.
		return new ArrayList<Object>();
	}

}
