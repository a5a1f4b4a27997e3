/*
 * Lets Dagger build HelpModeActivity objects and fill their injected fields. attach must run
 * first: it resolves the binding for MediaItemDatabaseIntf and the members binding of
 * DrawerActivity, and getDependencies then reports both so the linker can check them.
 * injectMembers sets this class's field, then hands the same object to the DrawerActivity binding
 * for the inherited fields.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import com.garmin.android.apps.connectedcam.main.DrawerActivity;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HelpModeActivity$$InjectAdapter extends Binding<HelpModeActivity> implements Provider<HelpModeActivity>, MembersInjector<HelpModeActivity> {
  private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
  private Binding<DrawerActivity> supertype;

  public HelpModeActivity$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers; false marks the
    // binding as not a singleton, so each get() builds a new activity.
    super("com.garmin.android.apps.connectedcam.helpmode.HelpModeActivity", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeActivity", false, HelpModeActivity.class);
  }

  @Override public void attach(Linker linker) {
    mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", HelpModeActivity.class, getClass().getClassLoader());
    supertype = (Binding<DrawerActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.main.DrawerActivity", HelpModeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMediaItemDatabase);
    injectMembersBindings.add(supertype);
  }

  @Override public HelpModeActivity get() {
    HelpModeActivity result = new HelpModeActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(HelpModeActivity object) {
    object.mMediaItemDatabase = mMediaItemDatabase.get();
    supertype.injectMembers(object);
  }

}
