package com.garmin.android.apps.connectedcam.dagger;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dagger.ObjectGraph;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link android.app.Activity} that serves as the root context for
 * any Dagger {@link dagger.ObjectGraph}.
 */
public class DaggerActivity extends AppCompatActivity implements Injector {

    protected ObjectGraph mObjGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The activity graph extends the application graph. Any failure, such as an
            // application that is not an Injector, is only printed and leaves mObjGraph null, so
            // later inject calls do nothing.
            mObjGraph = ((Injector)getApplication()).getObjectGraph().plus(getModules().toArray());
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The graph is built before super.onCreate, so fragments restored during super can already
        // reach it through getObjectGraph.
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
     * <p/>
     * NOTE: Arguments are not an array type as varargs provides an array at entry point so
     * additional conversion is not required. Allowing for an easier back-end interface with Dagger.
     */
    protected List<Object> getModules() {
        List<Object> l = new ArrayList<Object>();
        l.add(new DaggerActivityModule(this));
        return l;
    }
    @Override
    public void inject(Object object) {
        if(mObjGraph != null) {
            mObjGraph.inject(object);
        }
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjGraph;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view inflation interceptors apply to this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
