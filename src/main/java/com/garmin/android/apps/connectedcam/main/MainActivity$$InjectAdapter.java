/*
 * Dagger binding that creates MainActivity and fills its two injected fields, then passes the same
 * object to the DrawerActivity members binding so the superclass fields are filled as well. attach
 * must run before get or injectMembers, because it is what requests the media database, camera
 * adapter and DrawerActivity bindings from the linker. getDependencies reports all three as
 * member-injection dependencies.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
    private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DrawerActivity> supertype;

    public MainActivity$$InjectAdapter() {
        // The first key names MainActivity for provision and the "members/" key names it for field
        // injection; false marks the binding as not a singleton.
        super("com.garmin.android.apps.connectedcam.main.MainActivity", "members/com.garmin.android.apps.connectedcam.main.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", MainActivity.class, getClass().getClassLoader());
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", MainActivity.class, getClass().getClassLoader());
        // The two extra arguments request the superclass binding without requiring it to have
        // injections and as a library binding.
        supertype = (Binding<DrawerActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.main.DrawerActivity", MainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mMediaItemDatabase);
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MainActivity get() {
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        object.mMediaItemDatabase = mMediaItemDatabase.get();
        object.mCameraAdapter = mCameraAdapter.get();
        // Delegating last fills DrawerActivity's fields on the same object, so one call covers the
        // whole class chain.
        supertype.injectMembers(object);
    }

}
