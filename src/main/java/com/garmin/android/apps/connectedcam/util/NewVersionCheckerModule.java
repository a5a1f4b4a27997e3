/*
 * Declares a Dagger module that can inject LaunchActivity and supplies one app-wide
 * NewVersionChecker built from the application-qualified Context. Setting complete = false lets it
 * rely on bindings from the modules it includes.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;

import com.garmin.android.apps.connectedcam.dagger.DaggerApplicationModule;
import com.garmin.android.apps.connectedcam.main.LaunchActivity;
import com.garmin.android.apps.connectedcam.rawmovie.DatabaseModule;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
    injects = {
        LaunchActivity.class
    },
    includes = {
        DaggerApplicationModule.class,
		DatabaseModule.class
    },complete = false
)
		
public class NewVersionCheckerModule {

	// With @Singleton the graph calls this method once and hands the same instance to every
	// injection point.
	@Provides
	@Singleton	
	NewVersionChecker provideNewVersionChecker(@DaggerApplicationModule.ForApplication Context context){
		return new NewVersionChecker(context);
		}

}
