package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger Adapter for com.garmin.android.apps.connectedcam.videos.ExportMonitorActivity
 *
 */
public final class ExportMonitorActivity$$InjectAdapter extends Binding<ExportMonitorActivity> implements MembersInjector<ExportMonitorActivity> {
  /**
   * Both bindings are filled in attach: one for the injected field, one to inject the fields
   * declared in DaggerInjectingActivity.
   */
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<DaggerInjectingActivity> supertype;

  public ExportMonitorActivity$$InjectAdapter() {
    // The provide key is null, so this binding only injects members and never constructs the
    // abstract activity; that is why there is no get().
    super(null, "members/com.garmin.android.apps.connectedcam.videos.ExportMonitorActivity", NOT_SINGLETON, ExportMonitorActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>)linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", ExportMonitorActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, so only its fields get injected and no
    // instance is constructed.
    supertype = (Binding<DaggerInjectingActivity>)linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", ExportMonitorActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies not included in that set of
   * dependencies returned by Binding.getDependencies()
   *
   * since access to the {@code Set<Binding<?>} may not be synchronized
   * getBindings should not be modifed, just read
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as member-injection dependencies so the linker resolves them
    // before injectMembers runs.
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any @Inject annotated fields in the given instance and
   * all @Inject annotated fields in the super classes.
   *
   */
  @Override
  public void injectMembers(ExportMonitorActivity object) {
    // Sets this class's field, then delegates so fields inherited from DaggerInjectingActivity are
    // filled too.
    object.mCameraAdapter = mCameraAdapter.get();
    supertype.injectMembers(object);
  }

}
