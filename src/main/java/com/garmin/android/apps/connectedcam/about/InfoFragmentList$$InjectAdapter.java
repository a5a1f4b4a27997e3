/*
 * Dagger 1 binding that builds InfoFragmentList and fills its injected field. attach resolves two
 * bindings through the Linker: the camera adapter, and the members binding of
 * DaggerInjectingListFragment. getDependencies reports both to the graph. get and injectMembers
 * then set mCameraAdapter and pass the object to the parent's members injection. attach has to run
 * before get or injectMembers, because both read the bindings it stores.
 */
package com.garmin.android.apps.connectedcam.about;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for {@link com.garmin.android.apps.connectedcam.about.InfoFragmentList}
 */
public final class InfoFragmentList$$InjectAdapter extends Binding<InfoFragmentList>
        implements Provider<InfoFragmentList>, MembersInjector<InfoFragmentList> {

    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingListFragment> supertype;

    public InfoFragmentList$$InjectAdapter() {
        // The first key names the provided type and the second names members injection; false
        // marks the binding as not singleton.
        super("com.garmin.android.apps.connectedcam.about.InfoFragmentList", "members/com.garmin.android.apps.connectedcam.about.InfoFragmentList", false, InfoFragmentList.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", InfoFragmentList.class, getClass().getClassLoader());
        // The trailing flags ask for the parent's members binding without requiring it to have
        // injectable members, and mark it as a library binding.
        supertype = (Binding<DaggerInjectingListFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment", InfoFragmentList.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public InfoFragmentList get() {
        InfoFragmentList result = new InfoFragmentList();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(InfoFragmentList object) {
        object.mCameraAdapter = mCameraAdapter.get();
        // Parent fields are injected after this class's own field.
        supertype.injectMembers(object);
    }

}
