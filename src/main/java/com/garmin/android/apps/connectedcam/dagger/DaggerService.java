package com.garmin.android.apps.connectedcam.dagger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The graph exists only between onCreate() and onDestroy(). Outside that span, inject() does
 * nothing.
 */
public class DaggerService extends Service implements Injector {

	protected ObjectGraph mObjGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		// The Application must implement Injector and return a non-null graph, or service creation
		// throws.
		final Injector parentInjector = (Injector)getApplication();
		mObjGraph = parentInjector.getObjectGraph().plus(
				getModules().toArray());
	}

	@Override
	public void onDestroy() {
		mObjGraph = null;
		super.onDestroy();
	}

	/**
	 * Override this Method in the subclass and return a list of Dagger Modules
	 * that belong to this Service.
	 */
	protected List<Object> getModules() {
		List<Object> modules = new ArrayList<Object>();
		modules.add(new DaggerServiceModule(this));
		return modules;
	}

	@Override
	public void inject(final Object obj) {
		if (null != mObjGraph) {
			mObjGraph.inject(obj);
		}
	}

	@Override
	public ObjectGraph getObjectGraph() {
		return mObjGraph;
	}

	/**
	 * Services that have binders need to override this method, otherwise
	 * they can keep this implementation, which returns no binder.
	 */
	@Nullable
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
}
