/*
 * Dagger binding that both builds and field-injects the license agreement activity. attach must
 * run before get or injectMembers, because it resolves the two bindings those methods read: the
 * camera adapter and the members binding of the parent activity class. getDependencies then
 * reports both bindings to the graph so they are checked with it.
 */
package com.garmin.android.apps.connectedcam.setup;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides and injects {@link LicenseAgreementActivity}
 */
public final class LicenseAgreementActivity$$InjectAdapter extends Binding<LicenseAgreementActivity>
        implements Provider<LicenseAgreementActivity>, MembersInjector<LicenseAgreementActivity> {
    /**
     * Resolved in attach; it supplies the value written into the activity's camera adapter field.
     */
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingActivity> supertype;
    
    public LicenseAgreementActivity$$InjectAdapter() {
        // Registered under the class name as the provide key and under a members key, and not as a
        // singleton, so each get call builds a new activity.
        super("com.garmin.android.apps.connectedcam.setup.LicenseAgreementActivity", "members/com.garmin.android.apps.connectedcam.setup.LicenseAgreementActivity", false,
                LicenseAgreementActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", LicenseAgreementActivity.class, getClass().getClassLoader());
        // Members-only binding for the parent activity class, used to fill the fields it declares
        // after this class's own field is set.
        supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", LicenseAgreementActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LicenseAgreementActivity get() {
        LicenseAgreementActivity result = new LicenseAgreementActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LicenseAgreementActivity object) {
        object.mCameraAdapter = mCameraAdapter.get();
        // The parent's fields are injected after the camera adapter field, and both bindings must
        // already be attached.
        supertype.injectMembers(object);
    }
}
