/*
 * Wires crash reporting into app startup by enabling Crashlytics collection, wrapping the default
 * uncaught-exception handler and routing Logger output to Crashlytics.
 */
package com.garmin.android.apps.connectedcam.main;

import android.app.Application;

import com.garmin.android.lib.base.system.CrashlyticsExceptionHandlerWrapper;
import com.garmin.android.lib.base.system.Logger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.leakcanary.RefWatcher;

public class ApplicationInitHelper {

    public static void initApplication(final Application application) {
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

		// Set up crashlytics exception handler wrapper
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler, which may be null, is handed to the wrapper instead of
		// being discarded.
		Thread.UncaughtExceptionHandler newHandler = new CrashlyticsExceptionHandlerWrapper(oldHandler);
		Thread.setDefaultUncaughtExceptionHandler(newHandler);

		Logger.setLogToCrashlytics(true);
    }

	/**
	 * Always returns null, so any caller must cope with a missing watcher.
	 */
	public static RefWatcher getRefWatcher() {
		// LeakCanary isn't installed, so return null
		return null;
    }
}
