/*
 * Binds the edit screen's views to SingleEditActivity fields and its save and cancel buttons to
 * its click handlers, then clears those fields again in reset. inject looks up each view by ID in
 * source, type-checks it through castView and stores it on the target. reset, called from the
 * activity's onDestroy, nulls the same thirteen fields so the activity no longer references the
 * views.
 */
package com.garmin.android.apps.connectedcam.videos;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.lib.graphics.NativeView;

public class SingleEditActivity$$ViewInjector<T extends SingleEditActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup throws with the quoted field description when the ID is absent from
        // the layout, so a missing required view fails at inject time rather than as a later null.
        view = finder.findRequiredView(source, R.id.timeline, "field 'mTimeLine'");
        target.mTimeLine = finder.castView(view, R.id.timeline, "field 'mTimeLine'");
        // The trim bar and the duration text are optional: a layout without them leaves the field
        // null, which is why the activity null-checks mTrimBar.
        view = finder.findOptionalView(source, R.id.trim_bar, null);
        // There is no castView here because the field is a plain View.
        target.mTrimBar = view;
        view = finder.findOptionalView(source, R.id.duration_text, null);
        target.mDurationText = finder.castView(view, R.id.duration_text, "field 'mDurationText'");
        view = finder.findRequiredView(source, R.id.original_duration_text, "field 'mOriginalDurationText'");
        target.mOriginalDurationText = finder.castView(view, R.id.original_duration_text, "field 'mOriginalDurationText'");
        view = finder.findRequiredView(source, R.id.edited_duration_text, "field 'mEditedDurationText'");
        target.mEditedDurationText = finder.castView(view, R.id.edited_duration_text, "field 'mEditedDurationText'");
        view = finder.findRequiredView(source, R.id.edited_file_size, "field 'mEditedFileSizeText'");
        target.mEditedFileSizeText = finder.castView(view, R.id.edited_file_size, "field 'mEditedFileSizeText'");
        view = finder.findRequiredView(source, R.id.video_player, "field 'mPlayerView'");
        target.mPlayerView = finder.castView(view, R.id.video_player, "field 'mPlayerView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.player_frame, "field 'mPlayerFrame'");
        target.mPlayerFrame = finder.castView(view, R.id.player_frame, "field 'mPlayerFrame'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.imageView, "field 'mImage'");
        // One lookup serves both the field and the click binding, so the description names both.
        view = finder.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onSaveClick'");
        target.mSaveButton = finder.castView(view, R.id.save_button, "field 'mSaveButton'");
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // does not call onSaveClick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onSaveClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.export_progress_progressbar, "field 'mExportProgressBar'");
        target.mExportProgressBar = finder.castView(view, R.id.export_progress_progressbar, "field 'mExportProgressBar'");
        // Cancel follows the same pattern and routes taps to onCancelClicked.
        view = finder.findRequiredView(source, R.id.edit_cancel_button, "field 'mCancelButton' and method 'onCancelClicked'");
        target.mCancelButton = finder.castView(view, R.id.edit_cancel_button, "field 'mCancelButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onCancelClicked();
                    }
                });
    }

    /**
     * The click listeners stay on the views; only the activity's references are dropped.
     */
    @Override
    public void reset(T target) {
        target.mTimeLine = null;
        target.mTrimBar = null;
        target.mDurationText = null;
        target.mOriginalDurationText = null;
        target.mEditedDurationText = null;
        target.mEditedFileSizeText = null;
        target.mPlayerView = null;
        target.mProgress = null;
        target.mPlayerFrame = null;
        target.mImage = null;
        target.mSaveButton = null;
        target.mExportProgressBar = null;
        target.mCancelButton = null;
    }
}
