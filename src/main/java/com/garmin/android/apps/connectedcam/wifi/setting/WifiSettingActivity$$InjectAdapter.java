/*
 * Dagger binding that builds WifiSettingActivity objects and fills their injected fields. attach
 * must run first: it looks up one binding for CameraAdapterIntf and one for the members of
 * DaggerInjectingActivity. getDependencies reports both of these to the graph. injectMembers then
 * uses them, setting the camera adapter before passing the object on to the superclass binding.
 */
package com.garmin.android.apps.connectedcam.wifi.setting;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject dependencies into the implementation of this class.
 */
public final class WifiSettingActivity$$InjectAdapter extends Binding<WifiSettingActivity>
    implements Provider<WifiSettingActivity>, MembersInjector<WifiSettingActivity> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingActivity> supertype;

    public WifiSettingActivity$$InjectAdapter() {
        // The first key is the one used when the activity itself is provided, and the second is
        // used for injecting its members; false marks the binding as not a singleton.
        super("com.garmin.android.apps.connectedcam.wifi.setting.WifiSettingActivity", "members/com.garmin.android.apps.connectedcam.wifi.setting.WifiSettingActivity",
                false, WifiSettingActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mCameraAdapter =
                (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", WifiSettingActivity.class,
                        WifiSettingActivity$$InjectAdapter.class.getClassLoader());
        // The superclass binding is requested by its members key, so the fields that
        // DaggerInjectingActivity declares are injected too.
        supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding(
                "members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", WifiSettingActivity.class,
                WifiSettingActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Both bindings count only as members-injection dependencies, because the activity's fields
     * are set after construction and not passed to its constructor.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public WifiSettingActivity get() {
        // Fields are filled only after the no-argument constructor returns, so the constructor
        // cannot rely on them.
        WifiSettingActivity result = new WifiSettingActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WifiSettingActivity object) {
        object.mCameraAdapter = mCameraAdapter.get();
        // The activity's own field is set first, then the superclass binding injects the fields it
        // declares.
        supertype.injectMembers(object);
    }
}
