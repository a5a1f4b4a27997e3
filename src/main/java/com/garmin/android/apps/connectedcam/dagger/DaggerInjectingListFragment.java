package com.garmin.android.apps.connectedcam.dagger;

import android.app.Activity;

import androidx.fragment.app.ListFragment;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * An Android ListFragment which can be injected by Dagger. In order to use it,
 * extend it in all fragments that require dependency injection. Then add the
 * various target classes in the "injects" section of the module.
 */
public class DaggerInjectingListFragment extends ListFragment implements
		Injector {

	private ObjectGraph mObjectGraph;
	private boolean mFirstAttach = true;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The host activity must implement Injector and return a non-null graph. Otherwise the
		// cast or the plus() call throws.
		final Injector parentInjector = (Injector) activity;
		mObjectGraph = parentInjector.getObjectGraph().plus(
				getModules().toArray());

		// The graph is rebuilt on each attach, but fields are injected only once.
		if (mFirstAttach) {
			inject(this);
			mFirstAttach = false;
		}
	}

	@Override
	public void onDestroy() {
		// After this, inject() does nothing and getObjectGraph() returns null.
		mObjectGraph = null;
		super.onDestroy();
	}

	/**
	 * Gets this ListFragment's object graph so other graphs can access the
	 * static dependencies.
	 */
	@Override
	public ObjectGraph getObjectGraph() {
		return mObjectGraph;
	}

	/**
	 * Injects the given object with pre-provided static dependencies.
	 */
	@Override
	public void inject(final Object obj) {
		if (null != mObjectGraph) {
			mObjectGraph.inject(obj);
		}
	}

	/**
	 * Override this Method in all Fragments and add the various target classes
	 * in the "injects" section of the module.
	 */
	protected List<Object> getModules() {
		List<Object> modules = new ArrayList<Object>();
		modules.add(new DaggerFragmentModule(this));
		return modules;
	}
}
