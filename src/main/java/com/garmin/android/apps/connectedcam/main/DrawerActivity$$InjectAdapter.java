/*
 * Binds the two injected fields of DrawerActivity for the dependency graph, then hands the rest to
 * the binding for the parent activity's members. attach looks up the three bindings by key.
 * getDependencies reports them for linking, and injectMembers fills the fields from them. attach
 * must run before the other two, because until then every binding field is null.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.camera.CcamMonitorActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects dependencies into {@link DrawerActivity}
 */
public final class DrawerActivity$$InjectAdapter extends Binding<DrawerActivity>
        implements MembersInjector<DrawerActivity> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<WifiConnectionStatusReceiver> mWifiStatus;
    private Binding<CcamMonitorActivity> supertype;

    public DrawerActivity$$InjectAdapter() {
        // A null provide key with a "members/" key makes this a members-only binding, and false
        // marks it as not a singleton.
        super(null, "members/com.garmin.android.apps.connectedcam.main.DrawerActivity", false, DrawerActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf",
                DrawerActivity.class, getClass().getClassLoader());
        mWifiStatus = (Binding<WifiConnectionStatusReceiver>) linker.requestBinding(
                "com.garmin.android.lib.network.WifiConnectionStatusReceiver",
                DrawerActivity.class, getClass().getClassLoader());
        // The trailing flags let the parent's members binding link even when that parent has no
        // injectable members of its own.
        supertype = (Binding<CcamMonitorActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.camera.CcamMonitorActivity",
                DrawerActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(mWifiStatus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(DrawerActivity object) {
        object.mCameraAdapter = mCameraAdapter.get();
        object.mWifiStatus = mWifiStatus.get();
        // The parent's fields are injected after this class's own, through the superclass binding.
        supertype.injectMembers(object);
    }

}
