/*
 * Dagger binding that builds and injects ManageVideoLengthFragment. attach asks the linker for the
 * CameraAdapterIntf binding and the members binding of DaggerInjectingFragment. getDependencies
 * reports both as members-injection dependencies. get creates a fragment and passes it to
 * injectMembers, which sets mCameraAdapter and then delegates to the superclass binding. attach
 * must run before get or injectMembers, since both binding fields stay null until then.
 */
package com.garmin.android.apps.connectedcam.video.setting;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection type adapter for ManageVideoLengthFragment
 */
public final class ManageVideoLengthFragment$$InjectAdapter extends Binding<ManageVideoLengthFragment> implements Provider<ManageVideoLengthFragment>, MembersInjector<ManageVideoLengthFragment> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingFragment> supertype;

    public ManageVideoLengthFragment$$InjectAdapter() {
        // The provide key is the class name and the members key is that name prefixed with
        // "members/"; false marks the binding as not a singleton.
        super("com.garmin.android.apps.connectedcam.video.setting.ManageVideoLengthFragment", "members/com.garmin.android.apps.connectedcam.video.setting.ManageVideoLengthFragment", false, ManageVideoLengthFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", ManageVideoLengthFragment.class, getClass().getClassLoader());
        // Requests only the superclass members binding, with no injectable fields required and
        // marked as a library binding.
        supertype = (Binding<DaggerInjectingFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment", ManageVideoLengthFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ManageVideoLengthFragment get() {
        ManageVideoLengthFragment result = new ManageVideoLengthFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ManageVideoLengthFragment object) {
        // The fragment's own field is set first, then the superclass fields are injected.
        object.mCameraAdapter = mCameraAdapter.get();
        supertype.injectMembers(object);
    }
}
