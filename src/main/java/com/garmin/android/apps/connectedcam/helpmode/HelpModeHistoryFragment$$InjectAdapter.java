/*
 * Dagger binding that builds HelpModeHistoryFragment instances and fills their injected fields.
 * attach resolves bindings for the camera adapter, the media item database, the download manager
 * and the superclass members. getDependencies reports all four as members-injection dependencies.
 * get constructs a fragment with the no-argument constructor and hands it to injectMembers, which
 * sets the three fields and then delegates to the superclass binding. attach must run before any
 * other method, because the others dereference the bindings it stores.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import com.garmin.android.apps.connectedcam.media.MediaDownloadingManager;
import com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This {@link Binding} provides the specific injection for {@link HelpModeHistoryFragment}.
 */
public final class HelpModeHistoryFragment$$InjectAdapter
extends Binding<HelpModeHistoryFragment>
implements Provider<HelpModeHistoryFragment>, MembersInjector<HelpModeHistoryFragment> {

  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
  private Binding<MediaDownloadingManager> mDownloadManager;
  private Binding<DaggerInjectingSectionPagerFragment> supertype;


  public HelpModeHistoryFragment$$InjectAdapter() {
    // The provide key and the "members/" key identify this binding to the linker; false marks it
    // as not a singleton, so each get() call returns a new fragment.
    super("com.garmin.android.apps.connectedcam.helpmode.HelpModeHistoryFragment",
          "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeHistoryFragment",
          false,
          HelpModeHistoryFragment.class);
  }


  // Retrieve the required dependencies.
  @Override
  public void attach(Linker linker) {
    mCameraAdapter = (Binding<CameraAdapterIntf>)linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", HelpModeHistoryFragment.class, getClass().getClassLoader());
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>)linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", HelpModeHistoryFragment.class, getClass().getClassLoader());
    mDownloadManager = (Binding<MediaDownloadingManager>)linker.requestBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", HelpModeHistoryFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so only its field injection is used, never
    // its construction.
    supertype = (Binding<DaggerInjectingSectionPagerFragment>)linker.requestBinding("members/com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment", HelpModeHistoryFragment.class, getClass().getClassLoader(), false, true);
  }


  // Register the required datatype.
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members-injection set and none into the get set, because the fragment's
    // constructor takes no arguments.
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(mDownloadManager);
    injectMembersBindings.add(supertype);
  }


  // Return a new fragment instance.
  @Override
  public HelpModeHistoryFragment get() {
    HelpModeHistoryFragment result = new HelpModeHistoryFragment();
    injectMembers(result);
    return result;
  }


  // Inject the required dependencies.
  @Override
  public void injectMembers(HelpModeHistoryFragment object) {
    object.mCameraAdapter = mCameraAdapter.get();
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    object.mDownloadManager = mDownloadManager.get();
    // Inherited fields are filled by the superclass binding, after this class's own three fields.
    supertype.injectMembers(object);
  }

}
