/*
 * Gives the object graph the Application passed to the constructor, both as an Application and as
 * a Context marked with ForApplication. Both bindings are singletons and return the same stored
 * object.
 */
package com.garmin.android.apps.connectedcam.dagger;

import android.app.Application;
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
 * Provides Application-Context dependencies.
 * This module does not require library projects to use it.
 **/
@dagger.Module(
	library = true,
    complete = true
)
public class DaggerApplicationModule {

	/**
	 * The only value this module hands out; both providers return it.
	 */
	private final Application mApp;

	public DaggerApplicationModule(Application application) {
        mApp = application;
	}

	/**
	 * The ForApplication qualifier keeps this Context apart from the ForActivity Context, so an
	 * injection site gets the one whose lifetime it names.
	 */
	@Singleton 
    @Provides 
    @ForApplication
    public Context provideApplicationContext() 
    { 
		return mApp;
    }

    @Singleton 
    @Provides 
    public Application provideApplication() 
    { 
		return mApp;
    }

    /**
     * Qualifier for the application Context binding; runtime retention lets the graph read it by
     * reflection.
     */
    @Qualifier
    @Target( { ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public static @interface ForApplication { }
}
