/*
 * Keeps a video player and its project in a headless fragment and tells a listener once the player
 * is ready. newInstance creates the AsyncProjectPlayer. onResume opens the player when it is
 * unloaded or faulted, and otherwise reports it at once unless it is still loading. While an open
 * is pending, state-change events from the default EventBus report the player once it leaves
 * LOADING; that subscription lasts from onAttach to onDetach. onDestroy closes the player and then
 * the project.
 */
package com.garmin.android.apps.connectedcam.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmin.android.apps.connectedcam.main.AsyncProjectPlayer;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.widget.HeadlessFragmentBase;
import com.garmin.android.lib.video.PlayerIntf;
import com.garmin.android.lib.video.Project;
import com.garmin.android.lib.video.events.VideoPlayerStateChangedEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class PlayerInitHelperFragment extends HeadlessFragmentBase
{
    private PlayerIntf mPlayer;
    private Project mProject;
    /**
     * True from the start of an open until a listener has been told; it stays true when no
     * listener is set, so a later event or resume can still report.
     */
    private boolean mOpeningPlayer = false;
    private Listener mListener;

    public interface Listener
    {
        void onPlayerOpened(PlayerIntf player);
        void onPreparePlayerOpen();
    }

    public static PlayerInitHelperFragment newInstance(@NonNull Project project, @NonNull CcamIocContainer iocContainer) {
        PlayerInitHelperFragment fragment = new PlayerInitHelperFragment();

        fragment.mProject = project;
        fragment.mPlayer = new AsyncProjectPlayer(project);
        return fragment;
    }

    public void onResume() {
        super.onResume();
        // UNLOADED or FAULT leaves no usable player, so a fresh open is started, and the listener
        // is told about it first.
        if (mPlayer.state() == PlayerIntf.State.UNLOADED || mPlayer.state() == PlayerIntf.State.FAULT) {
            if (mListener != null) {
                mListener.onPreparePlayerOpen();
            }
            mPlayer.open();
            mOpeningPlayer = true;
        }
        else if (mPlayer.state() != PlayerIntf.State.LOADING) {
            if (mListener != null) {
                mListener.onPlayerOpened(mPlayer);
                mOpeningPlayer = false;
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // An IOException from either close is discarded, so the project close still runs after
            // a failed player close.
            try {
                mPlayer.close();
            } catch (IOException e) { }
        }
        if (mProject != null) {
            try {
                mProject.close();
            } catch (IOException e) { }
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(VideoPlayerStateChangedEvent event) {
        // Reports only for an open this fragment started, and only once the player is past
        // LOADING; other state changes are ignored.
        if (mOpeningPlayer && mPlayer.state() != PlayerIntf.State.LOADING) {
            if (mListener != null) {
                mListener.onPlayerOpened(mPlayer);
                mOpeningPlayer = false;
            }
        }
    }

    public PlayerIntf getPlayer() {
        return mPlayer;
    }

    public Project getProject() {
        return mProject;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
