/*
 * Injects the members of a CcamVideoView for Dagger. attach resolves two bindings through the
 * linker: the container binding and the VideoTextureView members binding. getDependencies reports
 * both as members dependencies. injectMembers assigns the container field, then lets the supertype
 * binding fill the superclass's fields.
 */
package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.lib.video.VideoTextureView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CcamVideoView$$InjectAdapter extends Binding<CcamVideoView> implements MembersInjector<CcamVideoView> {
  private Binding<CcamIocContainer> mIocContainer;
  private Binding<VideoTextureView> supertype;

  public CcamVideoView$$InjectAdapter() {
    // A null provide key with a "members/" key means this binding only injects into an existing
    // instance and never constructs one; false marks it as not a singleton.
    super(null, "members/com.garmin.android.apps.connectedcam.videos.CcamVideoView", false, CcamVideoView.class);
  }

  @Override
  public void attach(Linker linker) {
    mIocContainer = (Binding<CcamIocContainer>) linker.requestBinding("com.garmin.android.apps.connectedcam.main.CcamIocContainer", CcamVideoView.class, getClass().getClassLoader());
    supertype = (Binding<VideoTextureView>) linker.requestBinding("members/com.garmin.android.lib.video.VideoTextureView", CcamVideoView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mIocContainer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CcamVideoView object) {
    object.mIocContainer = mIocContainer.get();
    // Without this delegation, injected fields declared on VideoTextureView would stay unset.
    supertype.injectMembers(object);
  }
}
