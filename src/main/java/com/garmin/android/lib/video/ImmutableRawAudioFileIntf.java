/*
 * Read-only audio media item, adding a file path, song name and artist name.
 */
package com.garmin.android.lib.video;

public interface ImmutableRawAudioFileIntf extends MediaItemIntf {
    String getPath();
    String getSongName();
    String getArtistName();
}
