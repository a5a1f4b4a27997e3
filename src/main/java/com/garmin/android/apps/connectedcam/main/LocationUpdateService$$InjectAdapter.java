/*
 * Supplies and fills LocationUpdateService instances for the Dagger 1 object graph. The linker
 * first calls attach to resolve bindings for the three injected fields and for the DaggerService
 * superclass. getDependencies then reports them, and only after that can get or injectMembers run.
 * get builds a fresh service with the no-argument constructor and hands it to injectMembers, which
 * sets the service's own fields and then lets the superclass binding inject the inherited ones.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerService;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Instance of {@link Binding} that handles injection for {@link LocationUpdateService}
 */
public final class LocationUpdateService$$InjectAdapter extends Binding<LocationUpdateService> implements Provider<LocationUpdateService>, MembersInjector<LocationUpdateService>
{
    /**
     * Resolved in attach and null until then, so get and injectMembers only work after linking.
     */
    private Binding<CcamIocContainer> mIOCContainer;
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
    /**
     * Member-injection binding for DaggerService, used to fill the inherited fields after this
     * class's own.
     */
    private Binding<DaggerService> supertype;

    /**
     * Constructor
     */
    public LocationUpdateService$$InjectAdapter()
    {
        // The plain key is used to provide new instances and the members/ key to inject an
        // existing one. The false flag marks the binding as not a singleton, so each get returns a
        // new service.
        super("com.garmin.android.apps.connectedcam.main.LocationUpdateService", "members/com.garmin.android.apps.connectedcam.main.LocationUpdateService", false, LocationUpdateService.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker)
    {
        mIOCContainer = (Binding<CcamIocContainer>) linker.requestBinding("com.garmin.android.apps.connectedcam.main.CcamIocContainer", LocationUpdateService.class, getClass().getClassLoader());
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", LocationUpdateService.class, getClass().getClassLoader());
        mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", LocationUpdateService.class, getClass().getClassLoader());
        // The members/ key asks for DaggerService's field injector rather than a provider, since
        // only the superclass's fields are needed here.
        supertype = (Binding<DaggerService>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerService", LocationUpdateService.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All four go into the members set and none into getBindings, because the service is built
        // with its no-argument constructor and needs nothing for construction.
        injectMembersBindings.add(mIOCContainer);
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(mMediaItemDatabase);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LocationUpdateService get()
    {
        LocationUpdateService result = new LocationUpdateService();
        injectMembers(result);
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(LocationUpdateService object)
    {
        // These direct field writes need the service's injected fields to stay non-private and in
        // this package.
        object.mIOCContainer = mIOCContainer.get();
        object.mCameraAdapter = mCameraAdapter.get();
        object.mMediaItemDatabase = mMediaItemDatabase.get();
        supertype.injectMembers(object);
    }
}
