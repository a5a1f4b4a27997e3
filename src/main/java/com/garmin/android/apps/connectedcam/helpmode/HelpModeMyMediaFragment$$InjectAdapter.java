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
 * {@link dagger.internal.Binding} for {@link HelpModeMyMediaFragment}.
 */
public final class HelpModeMyMediaFragment$$InjectAdapter extends Binding<HelpModeMyMediaFragment> implements Provider<HelpModeMyMediaFragment>, MembersInjector<HelpModeMyMediaFragment> {
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
    private Binding<MediaDownloadingManager> mDownloadManager;
    private Binding<DaggerInjectingSectionPagerFragment> supertype;

    /**
     * Dagger 1 binding keys: the provide key is the class name and the members key has the
     * "members/" prefix. false means the binding is not a singleton.
     */
    public HelpModeMyMediaFragment$$InjectAdapter() {
        super("com.garmin.android.apps.connectedcam.helpmode.HelpModeMyMediaFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeMyMediaFragment", false, HelpModeMyMediaFragment.class);
    }

    /**
     * Used internally link bindings/providers together at run time
     * according to their dependency graph.
     * @param linker The linker that will create and cache bindings.
     */
    @Override
    public void attach(Linker linker) {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", HelpModeMyMediaFragment.class, getClass().getClassLoader());
        mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", HelpModeMyMediaFragment.class, getClass().getClassLoader());
        mDownloadManager = (Binding<MediaDownloadingManager>) linker.requestBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", HelpModeMyMediaFragment.class, getClass().getClassLoader());
        // The superclass binding is requested as a library binding that need not have injections
        // of its own. This lets a superclass without @Inject fields still link.
        supertype = (Binding<DaggerInjectingSectionPagerFragment>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment", HelpModeMyMediaFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to provide bindings/providers with their
     * dependencies.
     * @param getBindings Set of required {@link dagger.internal.Binding} objects.
     * @param injectMembersBindings Set of required injectable bindings.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four dependencies are members-injection dependencies, because the instance comes
        // from the no-argument constructor.
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(mMediaItemDatabase);
        injectMembersBindings.add(mDownloadManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of our {@code T}.
     * @return a fully-injected instance of our {@code T}.
     */
    @Override
    public HelpModeMyMediaFragment get() {
        // The instance is built without arguments, so it behaves like newInstance() with no source
        // id.
        HelpModeMyMediaFragment result = new HelpModeMyMediaFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code Inject} annotated fields in the given instance.
     * @param object Instance of our {@code T}.
     */
    @Override
    public void injectMembers(HelpModeMyMediaFragment object) {
        // This class's fields are assigned before the superclass members are injected. The fields
        // must not be private for this direct assignment to work.
        object.mCameraAdapter = mCameraAdapter.get();
        object.mMediaItemDatabase = mMediaItemDatabase.get();
        object.mDownloadManager = mDownloadManager.get();
        supertype.injectMembers(object);
    }
}
