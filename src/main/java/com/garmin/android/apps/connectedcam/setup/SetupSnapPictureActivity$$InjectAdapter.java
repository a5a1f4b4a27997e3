package com.garmin.android.apps.connectedcam.setup;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SetupSnapPictureActivity$$InjectAdapter extends Binding<SetupSnapPictureActivity> implements Provider<SetupSnapPictureActivity>, MembersInjector<SetupSnapPictureActivity> {
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
  private Binding<DaggerInjectingActivity> supertype;

  public SetupSnapPictureActivity$$InjectAdapter() {
    super("com.garmin.android.apps.connectedcam.setup.SetupSnapPictureActivity", "members/com.garmin.android.apps.connectedcam.setup.SetupSnapPictureActivity", NOT_SINGLETON, SetupSnapPictureActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", SetupSnapPictureActivity.class, getClass().getClassLoader());
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", SetupSnapPictureActivity.class, getClass().getClassLoader());
    // Members binding of DaggerInjectingActivity, so the superclass's @Inject fields are filled as
    // well.
    supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", SetupSnapPictureActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding for the injected dependencies of this object.
   *
   * @param getBindings the {@link Set} to which injectable bindings are
   *     added.
   * @param injectMembersBindings the {@link Set} to which members
   *     injections are added.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member bindings because the activity has no constructor dependencies.
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the constructed object with all of its members injected.
   */
  @Override
  public SetupSnapPictureActivity get() {
    SetupSnapPictureActivity result = new SetupSnapPictureActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SetupSnapPictureActivity object) {
    // Writes straight to the activity's fields, so they must stay non-private.
    object.mCameraAdapter = mCameraAdapter.get();
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    // The superclass's members are injected after this class's fields.
    supertype.injectMembers(object);
  }

}
