/*
 * Dagger binding for AboutFragmentList. attach looks up the CameraAdapterIntf binding and the
 * members binding of DaggerInjectingListFragment through the Linker, getDependencies reports both
 * as members-injection dependencies, and get and injectMembers then use them. attach must run
 * before get or injectMembers, otherwise both binding fields are still null.
 */
package com.garmin.android.apps.connectedcam.about;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
   * this code supports Dagger injection.
   */
  public final class AboutFragmentList$$InjectAdapter extends Binding<AboutFragmentList> implements Provider<AboutFragmentList>, MembersInjector<AboutFragmentList> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<DaggerInjectingListFragment> supertype;

    public AboutFragmentList$$InjectAdapter() {
      // The arguments are the provider key, the members key, false for not a singleton (so each
      // get builds a new fragment), and the class that requires the binding.
      super("com.garmin.android.apps.connectedcam.about.AboutFragmentList", "members/com.garmin.android.apps.connectedcam.about.AboutFragmentList", false, AboutFragmentList.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      mCameraAdapter = (Binding<CameraAdapterIntf>)linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", AboutFragmentList.class, getClass().getClassLoader());
      supertype = (Binding<DaggerInjectingListFragment>)linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment", AboutFragmentList.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(mCameraAdapter);
      injectMembersBindings.add(supertype);
    }

    @Override
    public AboutFragmentList get() {
      AboutFragmentList result = new AboutFragmentList();
      injectMembers(result);
      return result;
    }

    @Override
    public void injectMembers(AboutFragmentList object) {
      object.mCameraAdapter = mCameraAdapter.get();
      // Sets this class's own injected field first, then lets the superclass binding fill the
      // fields declared on DaggerInjectingListFragment.
      supertype.injectMembers(object);
    }

  }
