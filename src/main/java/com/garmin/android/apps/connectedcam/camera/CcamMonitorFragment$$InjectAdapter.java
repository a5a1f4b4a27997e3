/*
 * Fills the injected field of a CcamMonitorFragment. attach resolves the CameraAdapterIntf binding
 * and the members binding of DaggerInjectingFragment. injectMembers sets the adapter first, then
 * lets the superclass binding inject inherited fields.
 */
package com.garmin.android.apps.connectedcam.camera;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manifest of {@code Binding}s for members/com.garmin.android.apps.connectedcam.camera.CcamMonitorFragment.
 */
public final class CcamMonitorFragment$$InjectAdapter extends Binding<CcamMonitorFragment> implements MembersInjector<CcamMonitorFragment> {
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<DaggerInjectingFragment> supertype;

  public CcamMonitorFragment$$InjectAdapter() {
    super(null, "members/com.garmin.android.apps.connectedcam.camera.CcamMonitorFragment", false, com.garmin.android.apps.connectedcam.camera.CcamMonitorFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", CcamMonitorFragment.class, getClass().getClassLoader());
    // Requested as a library binding that need not have injectable members, so an ancestor with no
    // @Inject fields still links.
    supertype = (Binding<DaggerInjectingFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment", CcamMonitorFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CcamMonitorFragment object) {
    // Dereferences the binding set in attach, so linking must come first; the singleton provider
    // makes this the shared adapter.
    object.mCameraAdapter = mCameraAdapter.get();
    supertype.injectMembers(object);
  }
}
