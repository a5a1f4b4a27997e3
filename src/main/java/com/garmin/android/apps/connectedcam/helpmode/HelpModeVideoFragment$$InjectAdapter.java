/*
 * Provides and field-injects HelpModeVideoFragment for the Dagger 1 object graph. attach must run
 * first: it looks up bindings for the camera adapter, the media database, the download manager and
 * the superclass's member injector. get then builds a fresh fragment and hands it to
 * injectMembers, which copies each dependency into the fragment's fields and then runs the
 * superclass injection.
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

public final class HelpModeVideoFragment$$InjectAdapter extends Binding<HelpModeVideoFragment> implements Provider<HelpModeVideoFragment>, MembersInjector<HelpModeVideoFragment> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
    private Binding<MediaDownloadingManager> mDownloadManager;
    private Binding<DaggerInjectingSectionPagerFragment> supertype;

    public HelpModeVideoFragment$$InjectAdapter() {
        // The first key is used to provide whole instances, and the members/ key to inject an
        // existing one. The false marks the binding as not a singleton, so each get() builds a new
        // fragment.
        super("com.garmin.android.apps.connectedcam.helpmode.HelpModeVideoFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeVideoFragment", false, HelpModeVideoFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each dependency is requested by its fully qualified type name and recorded as required
        // by the fragment class.
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", HelpModeVideoFragment.class, getClass().getClassLoader());
        mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", HelpModeVideoFragment.class, getClass().getClassLoader());
        mDownloadManager = (Binding<MediaDownloadingManager>) linker.requestBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", HelpModeVideoFragment.class, getClass().getClassLoader());
        // This asks for the superclass's member injector rather than a provider, so injected
        // fields declared higher in the hierarchy are filled too.
        supertype = (Binding<DaggerInjectingSectionPagerFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment", HelpModeVideoFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four bindings go into the members-injection set, since get() uses the no-argument
        // constructor and passes nothing to it.
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(mMediaItemDatabase);
        injectMembersBindings.add(mDownloadManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public HelpModeVideoFragment get() {
        HelpModeVideoFragment result = new HelpModeVideoFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HelpModeVideoFragment object) {
        // These bindings are null until attach has run, so calling this earlier fails with a
        // NullPointerException.
        object.mCameraAdapter = mCameraAdapter.get();
        object.mMediaItemDatabase = mMediaItemDatabase.get();
        object.mDownloadManager = mDownloadManager.get();
        // The superclass's fields are filled after this class's own three.
        supertype.injectMembers(object);
    }

}
