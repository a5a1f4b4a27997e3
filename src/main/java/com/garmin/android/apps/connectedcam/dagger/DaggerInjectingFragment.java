package com.garmin.android.apps.connectedcam.dagger;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garmin.android.apps.connectedcam.main.CcamApplication;
import com.garmin.android.lib.base.system.Logger;
import com.squareup.leakcanary.RefWatcher;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * An Android Fragment which can be injected by Dagger. In order to use it,
 * extend it in all fragments that require dependency injection. Then add the
 * various target classes in the "injects" section of the module through a
 * separate "include" module. These modules need to be "library" modules in
 * order to be included.
 */
public class DaggerInjectingFragment extends Fragment implements Injector {
	private ObjectGraph mObjectGraph;
	/**
	 * Injection runs only on the first attach. Later attaches rebuild the graph but keep the
	 * fields injected the first time.
	 */
	private boolean mFirstAttach = true;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// Add null checks to ensure there is no crash.
		boolean objectGraphSet = false;
		if (activity != null) {
			if (activity instanceof Injector) {
				final Injector parentInjector = (Injector) activity;
				final ObjectGraph parentGraph = parentInjector.getObjectGraph();

				if (parentGraph != null) {
					// plus() returns a child graph that sees the activity's bindings together with
					// this fragment's modules.
					mObjectGraph = parentGraph.plus(getModules().toArray());
					objectGraphSet = true;
				} else {
					Logger.e(getClass().getName(), "AppGraph was null");
				}
			} else {
				Logger.e(getClass().getName(), "Activity is not an injector");
			}
		} else {
			Logger.e(getClass().getName(), "Activity was null");
		}

		// The fallback graph holds only this fragment's modules, so bindings supplied by the
		// activity or application are missing.
		if (!objectGraphSet) {
			// Something wrong happened, just use a default object graph to
			// avoid crash.
			mObjectGraph = ObjectGraph.create(getModules().toArray());
		}

		if (mFirstAttach) {
			inject(this);
			mFirstAttach = false;
		}
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy(). From here on, getObjectGraph() returns null and
		// inject() does nothing.
		mObjectGraph = null;
		super.onDestroy();
		// Let LeakCanary watch this fragment for memory leaks
		RefWatcher refWatcher = CcamApplication.getRefWatcher();
		if (refWatcher != null) {
			refWatcher.watch(this);
		}
	}

	/**
	 * Gets this fragment's object graph so other graphs can access the static
	 * dependencies.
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
		// The default holds one module bound to this fragment. An override that builds a fresh
		// list drops it unless it adds it again.
		List<Object> modules = new ArrayList<>();
		modules.add(new DaggerFragmentModule(this));
		return modules;
	}

}
