/*
 * Dagger binding that fills the injected fields of a ShareDownloadMonitorActivity. attach resolves
 * two bindings through the linker: the camera adapter and the members binding of the
 * DaggerInjectingActivity superclass. getDependencies reports both so the object graph can check
 * them. injectMembers sets the camera adapter field and then hands the object to the superclass
 * injector. attach must run before injectMembers, because both fields stay null until then.
 */
package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ShareDownloadMonitorActivity$$InjectAdapter extends Binding<ShareDownloadMonitorActivity> implements MembersInjector<ShareDownloadMonitorActivity> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingActivity> supertype;

    public ShareDownloadMonitorActivity$$InjectAdapter() {
        // A null provide key with a "members/" key marks this as a members-only binding; the false
        // argument means it is not a singleton.
        super(null, "members/com.garmin.android.apps.connectedcam.videos.ShareDownloadMonitorActivity", false, ShareDownloadMonitorActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", ShareDownloadMonitorActivity.class, getClass().getClassLoader());
        // The trailing false lets the superclass binding resolve even if DaggerInjectingActivity
        // declares no injectable members of its own.
        supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", ShareDownloadMonitorActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(ShareDownloadMonitorActivity object) {
        // This class's own field is set first; the supertype binding then fills the fields
        // inherited from DaggerInjectingActivity.
        object.mCameraAdapter = mCameraAdapter.get();
        supertype.injectMembers(object);
    }

}
