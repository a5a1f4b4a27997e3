package com.garmin.android.lib.video;

import com.google.common.base.Optional;

import java.io.Closeable;

/**
 * Contract for a native-backed player: open, or openAt an optional start position in seconds, then
 * start, stop, pause, resume and seek. It also renders frames and audio, scales output, and
 * rebuilds from a Project. state reports one of eight phases, FAULT included.
 */
public interface PlayerIntf extends Closeable {

    public enum State {
        UNLOADED, LOADING, BUFFERING, PAUSED, STOPPED, PLAYING, SEEKING, FAULT;
    }

    public long getNativeHandle();
    
    public State state();

    public void open();

    public void openAt(Optional<Double> startPositionSec);

    public boolean isOpen();

    public void closePlayer();

    public void start();

    public void stop();

    public void pause();

    public void resume();

    public double duration();

    public void seek(double positionSec);

    public boolean renderAudio();

    public void render();

    public double getPosition();

    public boolean isLoadingGauges();

    public void setupScale(int width, int height);

    public void rebuild(Project project);

}
