/*
 * Lets Dagger create and fill a MediaLibCtrlListenerService. attach resolves one binding for each
 * injected field plus the members binding of DaggerService, and getDependencies reports all four
 * as members-injection dependencies. get builds a new instance with the no-arg constructor and
 * then injects it. injectMembers copies each binding's value into the matching field, then hands
 * the object to the DaggerService binding. attach must run before get or injectMembers, because
 * until then the binding fields are null.
 */
package com.garmin.android.apps.connectedcam.autoShare;

import com.garmin.android.apps.connectedcam.dagger.DaggerService;
import com.garmin.android.apps.connectedcam.media.MediaDownloadingManager;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injecting adapter for the MediaLibCtrlListenerService.
 */
public final class MediaLibCtrlListenerService$$InjectAdapter extends Binding<MediaLibCtrlListenerService> implements Provider<MediaLibCtrlListenerService>, MembersInjector<MediaLibCtrlListenerService>
{
    /**
     * Each of these is resolved in attach, and its get() value is stored in the service field of
     * the same name.
     */
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<MediaItemDatabaseIntf> mMediaItemDatabase;
    private Binding<MediaDownloadingManager> mDownloadManager;
    private Binding<DaggerService> supertype;

    public MediaLibCtrlListenerService$$InjectAdapter()
    {
        // Passes the provider key, the members-injection key, false for not a singleton, and the
        // class being injected.
        super("com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService", "members/com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService", false,
              MediaLibCtrlListenerService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        mCameraAdapter = (Binding<CameraAdapterIntf>)linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", MediaLibCtrlListenerService.class, getClass().getClassLoader());
        mMediaItemDatabase = (Binding<MediaItemDatabaseIntf>)linker.requestBinding("com.garmin.android.lib.video.MediaItemDatabaseIntf", MediaLibCtrlListenerService.class,
                                                                                   getClass().getClassLoader());
        mDownloadManager =
            (Binding<MediaDownloadingManager>)linker.requestBinding("com.garmin.android.apps.connectedcam.media.MediaDownloadingManager", MediaLibCtrlListenerService.class, getClass().getClassLoader());
        // Requested by its members key and used only through injectMembers here, so it fills
        // DaggerService's own fields on the same object.
        supertype = (Binding<DaggerService>)linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerService", MediaLibCtrlListenerService.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(mMediaItemDatabase);
        injectMembersBindings.add(mDownloadManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MediaLibCtrlListenerService get()
    {
        MediaLibCtrlListenerService result = new MediaLibCtrlListenerService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MediaLibCtrlListenerService object)
    {
        // The subclass fields are set first, then the DaggerService binding fills the inherited
        // ones on the same object.
        object.mCameraAdapter = mCameraAdapter.get();
        object.mMediaItemDatabase = mMediaItemDatabase.get();
        object.mDownloadManager = mDownloadManager.get();
        supertype.injectMembers(object);
    }
}
