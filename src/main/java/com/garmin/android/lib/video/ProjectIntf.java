package com.garmin.android.lib.video;

import java.util.ArrayList;

/**
 * Contract for an editable project built on the common media-item fields. Clips form an ordered
 * list that can be read, indexed, inserted into, reordered, trimmed and split, and songs form a
 * second list that can be added to, removed from and reordered. It also exposes the total duration
 * and per-clip speed and volume changes.
 */
public interface ProjectIntf extends MediaItemIntf {

    public abstract void setName(String name);

    public abstract ArrayList<Clip> getClips();

    public abstract void addClip(Clip clip);

    public abstract void removeClip(Clip clip);

    public abstract void changeClipIndex(Clip clip, int newIndex);

    public abstract int getClipIndex(Clip clip);

    public abstract int getClipIndexAtProjectTime(double projectTime);
    
    public abstract void insertClip(Clip clip, int newIndex);

    public abstract ArrayList<Music> getSongs();

    public abstract void addSong(Music song);

    public abstract void removeSong(Music song);

    public abstract void changeSongIndex(Music song, int newIndex);

    public abstract void trimClipLeft(Clip clip, double seconds);

    public abstract void trimClipRight(Clip clip, double seconds);

    public abstract void splitClip(Clip clip, double projectSeconds);

	public abstract double getDuration();

	public abstract void changeClipSpeed(Clip clipToChange, float newSpeed);

	public abstract void changeClipVolume(Clip clip, float volume);

}
