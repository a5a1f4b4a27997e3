/*
 * Gives the object graph the Activity passed to the constructor, both as a plain Activity and as a
 * Context marked with ForActivity. The qualifier lets injected code ask for the activity's context
 * apart from other Context bindings.
 */
package com.garmin.android.apps.connectedcam.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.Provides;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * Provides Activity-Context dependencies.
 * This module does not require library projects to use it.
 **/
@dagger.Module(
	library = true,
    complete = true
)
public class DaggerActivityModule {

	/**
	 * Every provider in this module returns this same object.
	 */
	private final Activity mActivity;

	public DaggerActivityModule(Activity activity) {
        mActivity = activity;
	}

	/**
	 * Both providers return mActivity, so the singleton scope here does not change which object is
	 * handed out.
	 */
	@Singleton
    @Provides
    @ForActivity
    public Context provideActivityContext() {
		return mActivity;
	}

    @Provides
    public Activity provideActivity() {
        return mActivity;
    }

    /**
     * Marks the activity Context binding; runtime retention lets the graph read it by reflection.
     */
    @Qualifier
    @Target( { ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public static @interface ForActivity { }
}
