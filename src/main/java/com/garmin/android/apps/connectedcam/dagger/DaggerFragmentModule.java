/*
 * Gives the object graph the Fragment passed to the constructor, so code built from a
 * fragment-level graph can have its owning fragment injected.
 */
package com.garmin.android.apps.connectedcam.dagger;

import androidx.fragment.app.Fragment;

import dagger.Provides;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Provides Fragment-Context dependencies.
 */

@dagger.Module(
        library = true,
		complete = true
)
public class DaggerFragmentModule {

	/**
	 * Kept for as long as the module lives.
	 */
	private final Fragment mFragment;

	public DaggerFragmentModule(Fragment fragment) {
		mFragment = fragment;
	}

    /**
     * There is no singleton scope, but every call returns the same stored fragment.
     */
    @Provides
	public Fragment provideFragment() {
		return mFragment;
	}

    @Qualifier
    @Target( { ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public  @interface ForFragment {}
}
