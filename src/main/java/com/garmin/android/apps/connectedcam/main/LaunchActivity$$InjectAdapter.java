/*
 * Supplies LaunchActivity instances to a Dagger 1 object graph and fills their four injected
 * fields. The linker first calls attach, which looks up one binding per field type plus the
 * members binding of DaggerInjectingActivity. getDependencies then reports all five so they are
 * linked before use. get builds a new activity and hands it to injectMembers, which reads each
 * field's value from its binding and then lets the superclass binding inject its own members.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.util.NewVersionChecker;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for LaunchActivity. Injects its dependencies.
 */
public final class LaunchActivity$$InjectAdapter extends Binding<LaunchActivity> implements Provider<LaunchActivity>, MembersInjector<LaunchActivity> {
  /**
   * Resolved in attach and null until then, so get and injectMembers need attach to have run
   * first.
   */
  private Binding<CcamIocContainer> mIocContainer;
  private Binding<NewVersionChecker> mNewVersionChecker;
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
  private Binding<CameraAdapterIntf> mCameraAdapter;
  /**
   * Members-only binding for the superclass, used to fill fields declared on
   * DaggerInjectingActivity.
   */
  private Binding<DaggerInjectingActivity> supertype;

  public LaunchActivity$$InjectAdapter() {
    // Registers the provide key and the members key for LaunchActivity; false marks the binding as
    // not a singleton, so each get call builds a new instance.
    super("com.garmin.android.apps.connectedcam.main.LaunchActivity", "members/com.garmin.android.apps.connectedcam.main.LaunchActivity", false, LaunchActivity.class);
  }

  /**
   * Get dependencies to link here.
   */
  @Override
  public void attach(Linker linker) {
    mIocContainer = (Binding<CcamIocContainer>) linker.requestBinding("com.garmin.android.apps.connectedcam.main.CcamIocContainer", LaunchActivity.class, getClass().getClassLoader());
    mNewVersionChecker = (Binding<NewVersionChecker>) linker.requestBinding("com.garmin.android.apps.connectedcam.util.NewVersionChecker", LaunchActivity.class, getClass().getClassLoader());
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", LaunchActivity.class, getClass().getClassLoader());
    mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", LaunchActivity.class, getClass().getClassLoader());
    // The two trailing flags ask for a members binding that is not required to have injectable
    // fields of its own and is treated as library code.
    supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", LaunchActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Add our dependencies to get linked here.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set and none into the get set, since get only calls
    // the no-argument constructor and then fills fields.
    injectMembersBindings.add(mIocContainer);
    injectMembersBindings.add(mNewVersionChecker);
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates an instance and injects its members.
   */
  @Override
  public LaunchActivity get() {
    LaunchActivity result = new LaunchActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Attach the injections.
   */
  @Override
  public void injectMembers(LaunchActivity object) {
    object.mIocContainer = mIocContainer.get();
    object.mNewVersionChecker = mNewVersionChecker.get();
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    object.mCameraAdapter = mCameraAdapter.get();
    // Runs after the subclass fields are set, so superclass fields are filled last.
    supertype.injectMembers(object);
  }

}
