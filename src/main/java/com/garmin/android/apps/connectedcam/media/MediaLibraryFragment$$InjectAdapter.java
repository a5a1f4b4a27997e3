/*
 * Creates MediaLibraryFragment instances and fills their injected fields from a Dagger object
 * graph. attach must run before anything else, because it resolves the bindings for the camera
 * adapter, the media database, the download manager and the superclass's members. getDependencies
 * then reports those bindings for graph checks. get and injectMembers read them: the three fields
 * are assigned directly, then the superclass binding injects its own fields.
 */
package com.garmin.android.apps.connectedcam.media;

import com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a class's dependencies.
 *
 */
public final class MediaLibraryFragment$$InjectAdapter
    extends Binding<MediaLibraryFragment>
    implements MembersInjector<MediaLibraryFragment>, Provider<MediaLibraryFragment> {
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
  private Binding<MediaDownloadingManager> mDownloadManager;
  private Binding<DaggerInjectingSectionPagerFragment> supertype;

  public MediaLibraryFragment$$InjectAdapter() {
    // The first key names the class for providing instances and the "members/" key names it for
    // field injection. The false flag means each get() builds a new fragment instead of reusing
    // one.
    super("com.garmin.android.apps.connectedcam.media.MediaLibraryFragment", "members/com.garmin.android.apps.connectedcam.media.MediaLibraryFragment", false, MediaLibraryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", MediaLibraryFragment.class, getClass().getClassLoader());
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", MediaLibraryFragment.class, getClass().getClassLoader());
    mDownloadManager = (Binding<MediaDownloadingManager>) linker.requestBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", MediaLibraryFragment.class, getClass().getClassLoader());
    // This requests the superclass's members-injection binding (the "members/" key) rather than a
    // provider, so only its field injection is used.
    supertype = (Binding<DaggerInjectingSectionPagerFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment", MediaLibraryFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into getBindings, since the fragment is built
    // through its no-argument constructor and needs nothing at construction.
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(mDownloadManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public MediaLibraryFragment get() {
    // Each call builds a new fragment and injects it before returning it.
    MediaLibraryFragment result = new MediaLibraryFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given
   * instance, and its supertypes.
   */
  @Override
  public void injectMembers(MediaLibraryFragment object) {
    object.mCameraAdapter = mCameraAdapter.get();
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    object.mDownloadManager = mDownloadManager.get();
    // The superclass fields are injected after this class's own three fields.
    supertype.injectMembers(object);
  }

}
