package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.lib.video.VideoTextureView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for CcamStreamView; it only injects fields and provides no instances.
 */
public final class CcamStreamView$$InjectAdapter extends Binding<CcamStreamView> implements MembersInjector<CcamStreamView> {
  private Binding<CcamIocContainer> mIocContainer;

  private Binding<VideoTextureView> supertype;

  public CcamStreamView$$InjectAdapter() {
    super(null, "members/com.garmin.android.apps.connectedcam.videos.CcamStreamView", false, CcamStreamView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are resolved by key when the graph is linked.
    mIocContainer = (Binding<CcamIocContainer>) linker.requestBinding("com.garmin.android.apps.connectedcam.main.CcamIocContainer", CcamStreamView.class, getClass().getClassLoader());
    supertype = (Binding<VideoTextureView>) linker.requestBinding("members/com.garmin.android.lib.video.VideoTextureView", CcamStreamView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings/providers for this binding's
   * dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mIocContainer);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override
  public void injectMembers(CcamStreamView object) {
    // Sets this class's field first, then injects the VideoTextureView members.
    object.mIocContainer = mIocContainer.get();
    supertype.injectMembers(object);
  }

}
