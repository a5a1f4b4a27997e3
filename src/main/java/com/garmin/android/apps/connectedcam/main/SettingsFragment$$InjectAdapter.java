package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} for {@link com.garmin.android.apps.connectedcam.main.SettingsFragment}.
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment>
    implements Provider<SettingsFragment>, MembersInjector<SettingsFragment>
{
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingFragment> supertype;

    public SettingsFragment$$InjectAdapter()
    {
        // The first key is the provider key and the second the members key. False makes it a
        // non-singleton, so get() builds a new fragment on every call.
        super("com.garmin.android.apps.connectedcam.main.SettingsFragment", "members/com.garmin.android.apps.connectedcam.main.SettingsFragment", false, SettingsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker)
    {
        // The key string must match the field's type name, or linking fails.
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", SettingsFragment.class, getClass().getClassLoader());
        // The superclass members binding lets DaggerInjectingFragment fields be injected too.
        supertype = (Binding<DaggerInjectingFragment>) linker.requestBinding(
            "members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment", SettingsFragment.class,
            getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally get dependencies according to the dependency graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a newly injected instance of {@link com.garmin.android.apps.connectedcam.main.SettingsFragment}.
     */
    @Override
    public SettingsFragment get()
    {
        // Builds a fresh fragment and injects it before returning.
        SettingsFragment result = new SettingsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of {@code instance}.
     */
    @Override
    public void injectMembers(SettingsFragment instance)
    {
        // This class's own field is set first, then the superclass fields.
        instance.mCameraAdapter = mCameraAdapter.get();
        supertype.injectMembers(instance);
    }
}
