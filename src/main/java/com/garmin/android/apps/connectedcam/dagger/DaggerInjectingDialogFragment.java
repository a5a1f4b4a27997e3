/*
 * Dialog fragment that builds its own object graph on attach and injects itself from it. When the
 * host activity is an Injector with a graph, that graph is extended with this fragment's modules.
 * Otherwise a standalone graph is built from getModules alone and the reason is logged. The graph
 * is dropped in onDestroy, after which inject does nothing.
 */
package com.garmin.android.apps.connectedcam.dagger;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.garmin.android.lib.base.system.Logger;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

public class DaggerInjectingDialogFragment extends DialogFragment implements Injector {

    private ObjectGraph mObjectGraph;
    /**
     * Starts true so that the first onAttach injects members; later attaches rebuild the graph but
     * leave the fields already set.
     */
    private boolean mFirstAttach = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stays false in each of the three failure branches below, which triggers the standalone
        // fallback.
        boolean usedActivityGraph = false;
        if(activity != null) {

            if(activity instanceof Injector) {
                ObjectGraph activityGraph = ((Injector) activity).getObjectGraph();
                if(activityGraph != null) {
                    // plus keeps the activity and application bindings visible and adds
                    // DaggerFragmentModule on top.
                    mObjectGraph = activityGraph.plus(this.getModules().toArray());
                    usedActivityGraph = true;
                } else {
                    Logger.e(getClass().getName(), "AppGraph was null");
                }
            } else {
                Logger.e(getClass().getName(), "Activity is not an injector");
            }
        } else {
            Logger.e(getClass().getName(), "Activity was null");
        }

        if(!usedActivityGraph) {
            // This graph holds only the modules from getModules, so activity and application
            // bindings cannot be reached from it.
            mObjectGraph = ObjectGraph.create(this.getModules().toArray());
        }

        // Members are injected only on the first attach.
        if(mFirstAttach) {
                inject(this);
            mFirstAttach = false;
        }
    }

    @Override
    public void onDestroy() {
        mObjectGraph = null;
        super.onDestroy();
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public void inject(Object object) {
        // The graph is null before the first onAttach and after onDestroy; the call is skipped in
        // both cases.
        if(mObjectGraph != null) {
            mObjectGraph.inject(object);
        }
    }

    /**
     * Subclasses can override this to add modules; the list is turned into an array for plus or
     * create.
     */
    protected List<Object> getModules() {
        List<Object> l = new ArrayList<Object>();
        l.add(new DaggerFragmentModule(this));
        return l;
    }

}
