package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter for com.garmin.android.apps.connectedcam.videos.PlayerActivityBase
 *
 */
public final class PlayerActivityBase$$InjectAdapter extends Binding<PlayerActivityBase> implements Provider<PlayerActivityBase>, MembersInjector<PlayerActivityBase> {
  /**
   * Filled in attach: two field bindings plus the superclass members binding.
   */
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
  private Binding<CameraAdapterIntf> mCameraAdapter;
  private Binding<DaggerInjectingActivity> supertype;

  public PlayerActivityBase$$InjectAdapter() {
    // This has both a provide key and a members key, so unlike the abstract ExportMonitorActivity
    // adapter it can also construct instances through get().
    super("com.garmin.android.apps.connectedcam.videos.PlayerActivityBase", "members/com.garmin.android.apps.connectedcam.videos.PlayerActivityBase", NOT_SINGLETON, PlayerActivityBase.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>)linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", PlayerActivityBase.class, getClass().getClassLoader());
    mCameraAdapter = (Binding<CameraAdapterIntf>)linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", PlayerActivityBase.class, getClass().getClassLoader());
    // The superclass is linked by its members/ key, so injection covers inherited @Inject fields
    // without constructing a DaggerInjectingActivity.
    supertype = (Binding<DaggerInjectingActivity>)linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", PlayerActivityBase.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies not included in that set of
   * dependencies returned by Binding.getDependencies()
   *
   * since access to the {@code Set<Binding<?>} may not be synchronized
   * getBindings should not be modifed, just read
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are reported so the linker resolves them before injectMembers or get runs.
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(mCameraAdapter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code com.garmin.android.apps.connectedcam.videos.PlayerActivityBase}.
   * This method is used to inject instances on members of elements in the dependencies set and root injections.
   */
  @Override
  public PlayerActivityBase get() {
    // Uses the no-arg constructor and then injects. An instance made only by its constructor keeps
    // both fields null.
    PlayerActivityBase result = new PlayerActivityBase();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any @Inject annotated fields in the given instance and
   * all @Inject annotated fields in the super classes.
   *
   */
  @Override
  public void injectMembers(PlayerActivityBase object) {
    // Both own fields are set before the superclass fields are injected.
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    object.mCameraAdapter = mCameraAdapter.get();
    supertype.injectMembers(object);
  }

}
