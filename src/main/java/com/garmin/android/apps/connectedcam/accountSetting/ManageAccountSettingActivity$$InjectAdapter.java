/*
 * Builds a ManageAccountSettingActivity and fills its injected fields for Dagger 1. attach asks
 * the Linker for the camera adapter binding and for the members binding of
 * DaggerInjectingActivity, and getDependencies reports both as member-injection dependencies. get
 * creates the activity and passes it to injectMembers, which sets mCameraAdapter and then lets the
 * parent binding fill the inherited fields. attach must run before get or injectMembers, because
 * both binding fields are null until it does.
 */
package com.garmin.android.apps.connectedcam.accountSetting;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ManageAccountSettingActivity$$InjectAdapter extends Binding<ManageAccountSettingActivity> implements Provider<ManageAccountSettingActivity>, MembersInjector<ManageAccountSettingActivity> {
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<DaggerInjectingActivity> supertype;

  public ManageAccountSettingActivity$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so each get call returns a new
    // activity.
    super("com.garmin.android.apps.connectedcam.accountSetting.ManageAccountSettingActivity", "members/com.garmin.android.apps.connectedcam.accountSetting.ManageAccountSettingActivity", false, ManageAccountSettingActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", ManageAccountSettingActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for the parent's member injection, so the parent binding is
    // never used to construct anything.
    supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", ManageAccountSettingActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ManageAccountSettingActivity get() {
    ManageAccountSettingActivity result = new ManageAccountSettingActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ManageAccountSettingActivity object) {
    object.mCameraAdapter = mCameraAdapter.get();
    // The parent's fields are injected after this class's own field, on the same object.
    supertype.injectMembers(object);
  }

}
