package com.garmin.android.apps.connectedcam.dagger;

import android.app.Application;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/** Adds support for registration, creation and injection of application modules */
public class DaggerApplication extends Application implements Injector {

	protected ObjectGraph mAppGraph;

    @Override
    public void onCreate() {
        // The graph stays null until this point, so inject calls made earlier return silently.
        super.onCreate();
        // getModules is read only once, here, so overrides must return every application module at
        // this point.
        mAppGraph = ObjectGraph.create(getModules().toArray());
    }

    /**
     * Get the list of modules to use for application-level injection Sub-classes should
     * override this method to specialize the modules that are included. Their {@code @injects}
     * should be a superset of the declared at top of the class.
     *
     * NOTE: Arguments are not an array type as varargs provides an array at entry point so
     * additional conversion is not required. Allowing for an easier back-end interface with Dagger.
     */
    protected List<Object> getModules() {
        List<Object> l = new ArrayList<Object>();
        l.add(new DaggerApplicationModule(this));
        return l;
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mAppGraph;
    }

		@Override
		public void inject(Object object){
			// The null check covers calls made before onCreate has built the graph.
			if(mAppGraph != null) {
				mAppGraph.inject(object);
			}
		}
}
