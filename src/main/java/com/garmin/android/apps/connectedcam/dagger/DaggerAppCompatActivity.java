package com.garmin.android.apps.connectedcam.dagger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/** A {@link android.app.Activity} that serves as the root context for
 * any Dagger {@link dagger.ObjectGraph}.
 */
public class DaggerAppCompatActivity extends AppCompatActivity implements Injector {

		protected ObjectGraph mObjGraph;

		@Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no try/catch here. A non-Injector application or a null application graph
        // throws, and onCreate fails.
        mObjGraph = ((Injector)getApplication()).getObjectGraph().plus(getModules().toArray());
        // The graph exists before super.onCreate, so restored fragments can use it.
        super.onCreate(savedInstanceState);
    }

		@Override
		protected void onDestroy() {
			// After this, inject is a no-op and getObjectGraph returns null.
			mObjGraph = null;
			super.onDestroy();
		}

    /**
     * Get the list of modules to use for Activity-level injection Sub-classes should
     * override this method to specialize the modules that are included. Their {@code @injects}
     * should be a superset of the activities.
     *
     * NOTE: Arguments are not an array type as varargs provides an array at entry point so
     * additional conversion is not required. Allowing for an easier back-end interface with Dagger.
     */
    protected List<Object> getModules() {
        List<Object> l = new ArrayList<Object>();
        l.add(new DaggerActivityModule(this));
        return l;
    }

		@Override
		public void inject(Object object){
			if(mObjGraph != null) {
				mObjGraph.inject(object);
			}
		}

		@Override
		public ObjectGraph getObjectGraph(){
			return mObjGraph;
		}
}
