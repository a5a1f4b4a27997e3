/*
 * Fills the injected field of a CcamMonitorDialogFragment. attach looks up the CameraAdapterIntf
 * binding and the members binding of DaggerInjectingDialogFragment. injectMembers then assigns the
 * adapter and hands the object to the superclass binding, so inherited fields are injected too.
 */
package com.garmin.android.apps.connectedcam.camera;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingDialogFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manifest of {@code Binding}s for members/com.garmin.android.apps.connectedcam.camera.CcamMonitorDialogFragment.
 */
public final class CcamMonitorDialogFragment$$InjectAdapter extends Binding<CcamMonitorDialogFragment> implements MembersInjector<CcamMonitorDialogFragment> {
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<DaggerInjectingDialogFragment> supertype;

  public CcamMonitorDialogFragment$$InjectAdapter() {
    super(null, "members/com.garmin.android.apps.connectedcam.camera.CcamMonitorDialogFragment", false, com.garmin.android.apps.connectedcam.camera.CcamMonitorDialogFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", CcamMonitorDialogFragment.class, getClass().getClassLoader());
    // The trailing flags request the superclass binding as a library binding that need not have
    // injectable members, so an ancestor without @Inject fields is still accepted.
    supertype = (Binding<DaggerInjectingDialogFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingDialogFragment", CcamMonitorDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CcamMonitorDialogFragment object) {
    // Requires attach to have run first; with the singleton provider, this yields the shared
    // adapter.
    object.mCameraAdapter = mCameraAdapter.get();
    supertype.injectMembers(object);
  }
}
