/*
 * Fills the injected fields of a CcamMonitorListFragment. attach asks the linker for the camera
 * adapter binding and for the parent class's members binding. getDependencies reports both so the
 * graph can link them, and injectMembers then sets mCameraAdapter and hands off to the parent.
 * attach must run before injectMembers, because both bindings stay null until then.
 */
package com.garmin.android.apps.connectedcam.camera;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding between a members injector and its dependency
 */
public final class CcamMonitorListFragment$$InjectAdapter extends Binding<CcamMonitorListFragment> implements dagger.MembersInjector<com.garmin.android.apps.connectedcam.camera.CcamMonitorListFragment> {
    private Binding<com.garmin.android.lib.camera.CameraAdapterIntf> mCameraAdapter;
    private Binding<com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment> supertype;

    public CcamMonitorListFragment$$InjectAdapter() {
        // No provide key is given, so this binding cannot create fragments; it only fills the
        // members of an existing one and is not a singleton.
        super(null, "members/com.garmin.android.apps.connectedcam.camera.CcamMonitorListFragment", false, com.garmin.android.apps.connectedcam.camera.CcamMonitorListFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mCameraAdapter = (Binding<com.garmin.android.lib.camera.CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", com.garmin.android.apps.connectedcam.camera.CcamMonitorListFragment.class, getClass().getClassLoader());
        // Requests the parent's members binding so the parent's injected fields are filled too;
        // the trailing false and true relax the lookup for that parent binding.
        supertype = (Binding<com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment", com.garmin.android.apps.connectedcam.camera.CcamMonitorListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Reporting both lets the linker resolve and link them before injectMembers runs.
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(com.garmin.android.apps.connectedcam.camera.CcamMonitorListFragment object) {
        object.mCameraAdapter = mCameraAdapter.get();
        // This class's own field is set first, then the parent's fields.
        supertype.injectMembers(object);
    }
}
