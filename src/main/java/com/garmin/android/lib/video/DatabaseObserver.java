package com.garmin.android.lib.video;

/**
 * Observe <code>onChanged()</code> to be notified when a Media Library Database changes.
 * Implement "observer"-style that Java understands, instead of an "observer" that's based on a
 * callback.
 */
public interface DatabaseObserver {

    /**
     * Carries no detail of what changed, so observers must re-query the database.
     */
    void onChanged();
}
