package com.garmin.android.apps.connectedcam.dagger;

import dagger.ObjectGraph;

/**
 * Insertion interface to add dependencies to an object.
 */
public interface Injector {

	/**
	 * Injects the given object with pre-provided static dependencies.
	 */
	void inject(Object obj);

	/**
	 * @return Gets this objects object graph.
	 */
	ObjectGraph getObjectGraph();

}
