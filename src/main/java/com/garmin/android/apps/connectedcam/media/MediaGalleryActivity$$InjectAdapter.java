/*
 * Creates and fills MediaGalleryActivity instances for Dagger. The attach method resolves three
 * bindings: the media item database, the download manager and the members of the
 * CcamMonitorActivity superclass. getDependencies reports those bindings to the graph. get builds
 * a new activity and passes it to injectMembers, which sets the two fields and then lets the
 * superclass binding inject its own members. attach must run before get or injectMembers, because
 * until then the binding fields are null.
 */
package com.garmin.android.apps.connectedcam.media;

import com.garmin.android.apps.connectedcam.camera.CcamMonitorActivity;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MediaGalleryActivity$$InjectAdapter extends Binding<MediaGalleryActivity> implements Provider<MediaGalleryActivity>, MembersInjector<MediaGalleryActivity> {
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;

  private Binding<MediaDownloadingManager> mDownloadManager;

  private Binding<CcamMonitorActivity> supertype;

  public MediaGalleryActivity$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key, a false singleton flag and
    // the class that requires the binding, so each get call returns a new instance.
    super("com.garmin.android.apps.connectedcam.media.MediaGalleryActivity", "members/com.garmin.android.apps.connectedcam.media.MediaGalleryActivity", false, MediaGalleryActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", MediaGalleryActivity.class, getClass().getClassLoader());
    mDownloadManager = (Binding<MediaDownloadingManager>) linker.requestBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", MediaGalleryActivity.class, getClass().getClassLoader());
    // The superclass is requested under its members key, so only its field injection is reused and
    // no CcamMonitorActivity is constructed.
    supertype = (Binding<CcamMonitorActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.camera.CcamMonitorActivity", MediaGalleryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies, because the activity has a no-argument
    // constructor and every value it needs arrives through fields.
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(mDownloadManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MediaGalleryActivity get() {
    MediaGalleryActivity result = new MediaGalleryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MediaGalleryActivity object) {
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    object.mDownloadManager = mDownloadManager.get();
    // The superclass injection runs after the subclass fields are set, so inherited fields such as
    // the camera adapter are filled as well.
    supertype.injectMembers(object);
  }

}
