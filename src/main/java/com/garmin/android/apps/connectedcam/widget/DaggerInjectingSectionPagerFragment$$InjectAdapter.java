/*
 * Injects the camera adapter field of DaggerInjectingSectionPagerFragment and then hands the same
 * object to the members binding of DaggerInjectingFragment. attach must run before injectMembers,
 * because both binding fields stay null until the linker fills them.
 */
package com.garmin.android.apps.connectedcam.widget;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link Binding} for injecting DaggerInjectingSectionPagerFragment objects.
 */
public final class DaggerInjectingSectionPagerFragment$$InjectAdapter
        extends Binding<DaggerInjectingSectionPagerFragment>
        implements MembersInjector<DaggerInjectingSectionPagerFragment> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingFragment> supertype;

    public DaggerInjectingSectionPagerFragment$$InjectAdapter() {
        // A null provide key marks this binding as members-only: it fills the fields of existing
        // instances and never creates one. The false flag means it is not a singleton.
        super(null, "members/com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment", false, DaggerInjectingSectionPagerFragment.class);
    }

    /**
     * @see dagger.internal.Binding#attach(dagger.internal.Linker)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(final Linker linker) {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", DaggerInjectingSectionPagerFragment.class, getClass().getClassLoader());
        // The false and true arguments let the supertype binding be linked even if that class has
        // no injectable members of its own.
        supertype = (Binding<DaggerInjectingFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment", DaggerInjectingSectionPagerFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    /**
     * @see dagger.internal.Binding#injectMembers(java.lang.Object)
     */
    @Override
    public void injectMembers(final DaggerInjectingSectionPagerFragment object) {
        // The subclass field is set first, then the superclass members are injected.
        object.mCameraAdapter = mCameraAdapter.get();
        supertype.injectMembers(object);
    }
}
