/*
 * Supplies CcamApplication instances and field injection to Dagger's object graph. attach asks the
 * Linker for bindings of the three injected interfaces and for the members binding of
 * DaggerInjectingApplication. getDependencies reports all four bindings as members-injection
 * dependencies. injectMembers copies each binding's current value into the matching
 * package-private field and then hands the object to the superclass binding. get builds a new
 * instance on every call, as NOT_SINGLETON declares, and injects it. attach has to run before get
 * or injectMembers, since until then the four binding fields are null.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingApplication;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CcamApplication$$InjectAdapter extends Binding<CcamApplication> implements Provider<CcamApplication>, MembersInjector<CcamApplication> {
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
  private Binding<WifiConnectionStatusReceiver> mWifiStatus;
  private Binding<CameraAdapterIntf> mCameraManager;
  private Binding<DaggerInjectingApplication> supertype;

  public CcamApplication$$InjectAdapter() {
    super("com.garmin.android.apps.connectedcam.main.CcamApplication", "members/com.garmin.android.apps.connectedcam.main.CcamApplication", NOT_SINGLETON, CcamApplication.class);
  }

  @Override public void attach(Linker linker) {
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", CcamApplication.class, getClass().getClassLoader());
    mWifiStatus = (Binding<WifiConnectionStatusReceiver>) linker.requestBinding("com.garmin.android.lib.network.WifiConnectionStatusReceiver", CcamApplication.class, getClass().getClassLoader());
    mCameraManager = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", CcamApplication.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, not a provider key, so only its own @Inject
    // fields are filled and no instance is built. The trailing flags let that binding exist even
    // when the superclass has nothing to inject.
    supertype = (Binding<DaggerInjectingApplication>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingApplication", CcamApplication.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(mWifiStatus);
    injectMembersBindings.add(mCameraManager);
    injectMembersBindings.add(supertype);
  }

  @Override public CcamApplication get() {
    CcamApplication result = new CcamApplication();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CcamApplication object) {
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    object.mWifiStatus = mWifiStatus.get();
    object.mCameraManager = mCameraManager.get();
    // This class's three fields are set first, then the superclass binding fills the inherited
    // ones on the same object.
    supertype.injectMembers(object);
  }

}
