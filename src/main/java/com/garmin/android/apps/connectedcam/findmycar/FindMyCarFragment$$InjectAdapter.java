/*
 * Supplies and fills in FindMyCarFragment for the Dagger object graph. attach asks the Linker for
 * the IOC container, the camera adapter and the members-only binding of DaggerInjectingFragment,
 * and getDependencies reports all three as members-injection dependencies. get builds a fragment
 * with its no-argument constructor and passes it to injectMembers. injectMembers assigns the two
 * fields declared here and then delegates to the supertype binding. Both get and injectMembers
 * read the bindings set in attach, so attach must run first.
 */
package com.garmin.android.apps.connectedcam.findmycar;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the fragment's dependencies.
 */
public final class FindMyCarFragment$$InjectAdapter extends Binding<FindMyCarFragment> implements Provider<FindMyCarFragment>, MembersInjector<FindMyCarFragment> {
    private Binding<DaggerInjectingFragment> supertype;
    private Binding<CcamIocContainer> mIOCContainer;

    private Binding<CameraAdapterIntf> mCameraAdapter;

    public FindMyCarFragment$$InjectAdapter() {
        // The first key is used for providing the type and the second for members injection; false
        // marks the binding as not a singleton.
        super("com.garmin.android.apps.connectedcam.findmycar.FindMyCarFragment", "members/com.garmin.android.apps.connectedcam.findmycar.FindMyCarFragment", false, FindMyCarFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mIOCContainer = (Binding<CcamIocContainer>) linker.requestBinding(
                "com.garmin.android.apps.connectedcam.main.CcamIocContainer",
                FindMyCarFragment.class, getClass().getClassLoader());

        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding(
                "com.garmin.android.lib.camera.CameraAdapterIntf",
                FindMyCarFragment.class, getClass().getClassLoader());

        // The members key asks only for DaggerInjectingFragment's field injection, not for a way
        // to construct it.
        supertype = (Binding<DaggerInjectingFragment>) linker.requestBinding(
                "members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment", FindMyCarFragment.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mIOCContainer);
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public FindMyCarFragment get() {
        FindMyCarFragment result = new FindMyCarFragment();
        injectMembers(result);

        return result;
    }

    @Override
    public void injectMembers(FindMyCarFragment object) {
        object.mIOCContainer = mIOCContainer.get();
        object.mCameraAdapter = mCameraAdapter.get();

        // Superclass fields are filled after this class's own two fields.
        supertype.injectMembers(object);
    }

}
