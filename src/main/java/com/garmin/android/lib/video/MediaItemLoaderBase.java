/*
 * Keeps a list loaded in the background in step with a database. While the loader is started, an
 * observer registered on the database turns each change into onContentChanged. Stopping removes
 * the observer and cancels any running load.
 */
package com.garmin.android.lib.video;

import android.content.Context;
import android.database.Observable;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

/**
 * MediaItemLoaderBase serves as a base class for loaders to derive from.  Encapsulates
 * Database observation and update notifications.
 *
 * Derived classes should ONLY override the constructor, and loadInBackground() method.
 */
public abstract class MediaItemLoaderBase<T> extends AsyncTaskLoader<List<T>> {

    private final MediaItemDatabaseIntf mDatabase;
    private Observable<DatabaseObserver> mObservable;

    public MediaItemLoaderBase(Context context, MediaItemDatabaseIntf database) {
        super(context);
        mDatabase = database;
        // Observation is optional: a database that is not an Observable still loads on first start
        // but never reloads by itself.
        if (mDatabase instanceof Observable) {
            mObservable = (Observable<DatabaseObserver>)mDatabase;
        }

        // Marks content as changed, so the first onStartLoading sees takeContentChanged as true
        // and forces a load.
        onContentChanged();
    }

    @Override
    abstract public List<T> loadInBackground();

    @Override
    protected void onStartLoading() {
        if (mObservable != null) {
            mObservable.registerObserver(mObserver);
        }

        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        if (mObservable != null) {
            mObservable.unregisterObserver(mObserver);
        }
        cancelLoad();
    }

    private final DatabaseObserver mObserver = new DatabaseObserver() {
        @Override
        public void onChanged() {
            onContentChanged();
        }
    };

    protected MediaItemDatabaseIntf getDatabase() {
        return mDatabase;
    }
}
