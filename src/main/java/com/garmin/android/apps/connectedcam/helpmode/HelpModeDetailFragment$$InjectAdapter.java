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
 * A Binding representing a constructor whose dependencies are set via
 * {@link #injectMembers(HelpModeDetailFragment)}. This is necessary when there
 * is no {@code @Inject}-annotated constructor on the injected class.
 */
public final class HelpModeDetailFragment$$InjectAdapter extends Binding<HelpModeDetailFragment> implements Provider<HelpModeDetailFragment>, MembersInjector<HelpModeDetailFragment> {
   private Binding<CameraAdapterIntf> mCameraAdapter;
   private Binding<MediaItemDatabaseIntf> mDatabase;
   private Binding<MediaDownloadingManager> mDownloadManager;
   private Binding<DaggerInjectingSectionPagerFragment> supertype;

   public HelpModeDetailFragment$$InjectAdapter() {
      // The first key provides the type, and the second injects members into an existing instance.
      // false means the binding is not a singleton.
      super("com.garmin.android.apps.connectedcam.helpmode.HelpModeDetailFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeDetailFragment", false, HelpModeDetailFragment.class);
   }

   /**
    * Used internally to link bindings/providers together at runtime according
    * to their dependency graph.
    */
   @Override
   public void attach(Linker linker) {
      mCameraAdapter = (Binding<CameraAdapterIntf>)linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", HelpModeDetailFragment.class, getClass().getClassLoader());
      mDatabase = (Binding<MediaItemDatabaseIntf>)linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", HelpModeDetailFragment.class, getClass().getClassLoader());
      mDownloadManager = (Binding<MediaDownloadingManager>)linker.requestBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", HelpModeDetailFragment.class, getClass().getClassLoader());
      // The trailing false, true let the superclass members binding resolve even when that class
      // has no injections of its own.
      supertype = (Binding<DaggerInjectingSectionPagerFragment>)linker.requestBinding("members/com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment", HelpModeDetailFragment.class, getClass().getClassLoader(), false, true);
   }

   /**
    * Used internally to retrieve bindings for a type's dependencies for
    * injection.
    */
   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(mCameraAdapter);
      injectMembersBindings.add(mDatabase);
      injectMembersBindings.add(mDownloadManager);
      injectMembersBindings.add(supertype);
   }

   /**
    * Used internally to create fully injected instances of
    * {@code HelpModeDetailFragment}.
    */
   @Override
   public HelpModeDetailFragment get() {
      // This uses the no-arg constructor, so mMedia stays null, unlike instances from newInstance.
      HelpModeDetailFragment result = new HelpModeDetailFragment();
      injectMembers(result);
      return result;
   }

   /**
    * Used internally to inject dependencies into members of
    * {@code object}.
    */
   @Override
   public void injectMembers(HelpModeDetailFragment object) {
      // This class's fields are assigned before the superclass members are injected.
      object.mCameraAdapter = mCameraAdapter.get();
      object.mDatabase = mDatabase.get();
      object.mDownloadManager = mDownloadManager.get();
      supertype.injectMembers(object);
   }

}
