package com.garmin.android.lib.video;

/**
 * Mutable raw audio file: adds duration and setters for song and artist names.
 */
public interface RawAudioFileIntf extends ImmutableRawAudioFileIntf {
   
    public abstract double getDuration();

    public abstract void setSongName(String songName);
    public abstract void setArtistName(String artistName);
}
