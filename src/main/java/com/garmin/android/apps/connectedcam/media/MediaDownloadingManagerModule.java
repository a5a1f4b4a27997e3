/*
 * Supplies one MediaDownloadingManager to the two media fragments and the auto-share listener
 * service; complete=false lets the graph accept dependencies bound elsewhere.
 */
package com.garmin.android.apps.connectedcam.media;

import com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = { MediaDetailFragment.class, MediaLibraryFragment.class, MediaLibCtrlListenerService.class },
        complete = false
)
public class MediaDownloadingManagerModule
{
    // With @Singleton the graph calls this once and hands the same manager to every injection
    // target.
    @Singleton
    @Provides
    MediaDownloadingManager provideMediaDownloadingManager()
    {
        return new MediaDownloadingManager();
    }
}
