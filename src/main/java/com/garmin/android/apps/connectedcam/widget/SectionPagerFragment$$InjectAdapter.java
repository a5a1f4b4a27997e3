/*
 * Performs Dagger members injection for SectionPagerFragment. attach looks up bindings for the
 * camera adapter and for Fragment's own members, and getDependencies reports both. injectMembers
 * fills the field and then runs the Fragment injection on the same object. attach must run before
 * injectMembers, since both binding fields start null.
 */
package com.garmin.android.apps.connectedcam.widget;

import androidx.fragment.app.Fragment;

import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SectionPagerFragment$$InjectAdapter extends Binding<SectionPagerFragment> implements MembersInjector<SectionPagerFragment> {
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<Fragment> supertype;

  public SectionPagerFragment$$InjectAdapter() {
    super(null, "members/com.garmin.android.apps.connectedcam.widget.SectionPagerFragment", false, SectionPagerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", SectionPagerFragment.class, getClass().getClassLoader());
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", SectionPagerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SectionPagerFragment object) {
    object.mCameraAdapter = mCameraAdapter.get();
    // Passes the object on so members declared on Fragment are injected too.
    supertype.injectMembers(object);
  }
}
