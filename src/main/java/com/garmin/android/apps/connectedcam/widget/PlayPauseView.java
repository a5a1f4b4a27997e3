package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garmin.android.apps.connectedcam.R;

/**
 * Button of the media controller that offers play or pause.
 */
public class PlayPauseView extends AppCompatTextView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPlay(true);
    }

    /**
     * true shows play, false shows pause.
     */
    public void setPlay(boolean play) {
        setText(play ? R.string.play_pause_view_play : R.string.play_pause_view_pause);
        setSelected(!play);
    }
}
