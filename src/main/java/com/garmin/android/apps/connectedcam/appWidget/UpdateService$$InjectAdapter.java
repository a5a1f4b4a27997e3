/*
 * Dagger binding that creates UpdateService and fills its injected fields. attach must run first:
 * it resolves the camera adapter binding and the members binding of the DaggerService superclass.
 * injectMembers then sets the subclass field and hands the same object to the superclass binding.
 * get builds a fresh instance and injects it the same way.
 */
package com.garmin.android.apps.connectedcam.appWidget;

import com.garmin.android.apps.connectedcam.dagger.DaggerService;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.garmin.android.apps.connectedcam.appWidget.UpdateService}'s members.
 */
@SuppressWarnings("all")
public final class UpdateService$$InjectAdapter extends Binding<UpdateService> implements Provider<UpdateService>, MembersInjector<UpdateService>
{
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<DaggerService> supertype;
  
  public UpdateService$$InjectAdapter()
  {
    // The first key serves get(), the "members/" key serves injectMembers(). NOT_SINGLETON means
    // each get() call constructs a new UpdateService.
    super("com.garmin.android.apps.connectedcam.appWidget.UpdateService",
        "members/com.garmin.android.apps.connectedcam.appWidget.UpdateService",
        NOT_SINGLETON, UpdateService.class);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker)
  {
    mCameraAdapter =
        (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", UpdateService.class, getClass().getClassLoader());
    // Only the superclass's members are requested, not a provider, since the superclass is never
    // built on its own here.
    supertype =
        (Binding<DaggerService>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerService", UpdateService.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Both go into the members set because UpdateService is built by its no-argument constructor,
    // with everything injected afterwards.
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public UpdateService get()
  {
    UpdateService result = new UpdateService();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(UpdateService object)
  {
    // Stays null-safe only after attach has run; before that mCameraAdapter is null and this
    // throws.
    object.mCameraAdapter = mCameraAdapter.get();
    supertype.injectMembers(object);
  }
  
}
