/*
 * Dagger module that exposes the media item database as an injectable MediaItemDatabaseIntf by
 * taking it from the CcamIocContainer. The container comes from the included
 * CcamIocContainerModule.
 */
package com.garmin.android.apps.connectedcam.rawmovie;

import com.garmin.android.apps.connectedcam.autoShare.AutoSharingService;
import com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService;
import com.garmin.android.apps.connectedcam.main.CcamApplication;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.main.CcamIocContainerModule;
import com.garmin.android.apps.connectedcam.main.LaunchActivity;
import com.garmin.android.apps.connectedcam.media.MediaDetailFragment;
import com.garmin.android.apps.connectedcam.media.MediaGalleryActivity;
import com.garmin.android.apps.connectedcam.media.MediaLibraryFragment;
import com.garmin.android.apps.connectedcam.videos.SingleEditActivity;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets graph validation accept this module even when some bindings its injected
 * classes need are supplied by other modules.
 */
@dagger.Module(injects =
        {
                LaunchActivity.class,
                MediaGalleryActivity.class,
                MediaDetailFragment.class,
                MediaLibraryFragment.class,
                SingleEditActivity.class,
                CcamApplication.class,
                AutoSharingService.class,
                MediaLibCtrlListenerService.class
        },
        includes = CcamIocContainerModule.class,
        complete = false
)
public class DatabaseModule
{
    // With @Singleton the graph calls this at most once and hands every injection point the same
    // instance, so later changes in the container are not picked up.
    @Provides
    @Singleton
    MediaItemDatabaseIntf provideMediaItemDatabase ( CcamIocContainer container )
    {
        return container.getMediaItemDatabase();
    }
}
