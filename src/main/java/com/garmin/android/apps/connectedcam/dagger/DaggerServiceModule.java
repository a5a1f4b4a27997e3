/*
 * Exposes the Service passed to its constructor to Dagger, both as a ForService-qualified Context
 * and as a Service, so injected objects get the same instance either way.
 */
package com.garmin.android.apps.connectedcam.dagger;

import android.app.Service;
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
 * Dagger module for services. All service related dependency injections are
 * handled here.
 */
@dagger.Module(library = true)
public class DaggerServiceModule {

    /**
     * Held for the module's lifetime. DaggerService.getModules builds this module from the service
     * itself.
     */
    private final Service mService;

    public DaggerServiceModule(final Service service) {
        mService = service;
    }

    /**
     * Qualified so that injection sites ask for the service context explicitly rather than any
     * other Context.
     */
    @ForService
    @Provides
    @Singleton
    public Context provideServiceContext() {
        return mService;
    }

    @Provides
    public Service provideService() {
        return mService;
    }

    /**
     * Qualifier annotation for the Service context.
     */
    @Qualifier
    @Documented
    @Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ForService {
    }
}
