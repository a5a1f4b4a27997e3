package com.garmin.android.apps.connectedcam.dagger;

/**
 * This class is simply an extension of DaggerApplication that injects
 * itself through the application graph in the onCreate method.
 */
public class DaggerInjectingApplication extends DaggerApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // mAppGraph was just created by super.onCreate. Injection failures stop startup.
            mAppGraph.inject(this);
        } catch (Exception e) {
            throw new IllegalStateException("Application graph injection failed", e);
        }
    }
}
