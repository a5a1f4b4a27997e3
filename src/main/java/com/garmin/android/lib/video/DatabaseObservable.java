package com.garmin.android.lib.video;

import android.database.Observable;

/**
 * A media database that tells its DatabaseObservers when it changes.
 */
public class DatabaseObservable extends Observable<DatabaseObserver> {

    /**
     * Loops from tail to head, so an observer may unregister itself while being told.
     */
    public void notifyChanged() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }
}
