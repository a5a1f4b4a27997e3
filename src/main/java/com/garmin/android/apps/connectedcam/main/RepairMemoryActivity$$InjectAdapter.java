/*
 * Dagger binding for RepairMemoryActivity. attach resolves one binding for the camera adapter and
 * one for the superclass's members, and getDependencies reports both as member-injection
 * dependencies. injectMembers sets mCameraAdapter and then lets the superclass binding fill the
 * inherited fields. get builds a new activity and injects it the same way.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * <code>Binding</code> retrieves mCameraAdapter
 */
public final class RepairMemoryActivity$$InjectAdapter extends Binding<RepairMemoryActivity> implements Provider<RepairMemoryActivity>, MembersInjector<RepairMemoryActivity> {
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<DaggerInjectingActivity> supertype;

  public RepairMemoryActivity$$InjectAdapter() {
    // Passes the provide key, the members key, false so instances are not singletons, and the
    // activity class.
    super("com.garmin.android.apps.connectedcam.main.RepairMemoryActivity", "members/com.garmin.android.apps.connectedcam.main.RepairMemoryActivity", false, RepairMemoryActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>)linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", RepairMemoryActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of DaggerInjectingActivity, not for
    // constructing one.
    supertype = (Binding<DaggerInjectingActivity>)linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", RepairMemoryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RepairMemoryActivity get() {
    RepairMemoryActivity result = new RepairMemoryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RepairMemoryActivity object) {
    // The activity's own field is injected first; the superclass binding then handles the
    // inherited fields.
    object.mCameraAdapter = mCameraAdapter.get();
    supertype.injectMembers(object);
  }

}
