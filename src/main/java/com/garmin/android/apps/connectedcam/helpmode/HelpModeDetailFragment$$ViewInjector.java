/*
 * Binds the views of HelpModeDetailFragment's inflated layout to its fields and routes clicks on
 * five of them to its handler methods, following ButterKnife's @InjectView and @OnClick
 * annotations on that class. inject looks each id up in source through the Finder, casts the view
 * to the field's type and stores it on target. reset later sets every one of those fields back to
 * null. The fragment calls inject from onCreateView and reset from onDestroyView, so the fields
 * hold views only between those two calls.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

public class HelpModeDetailFragment$$ViewInjector<T extends HelpModeDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Runs once per inflated layout, with source being the root view that the finder searches. Every
   * lookup is required, so a layout that lacks any of the fifteen ids fails here with an
   * exception, instead of leaving a null field to be found later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only text for the error raised when the view is missing or has the
    // wrong type. It names the field so that the message points at the binding that failed.
    view = finder.findRequiredView(source, R.id.imageViewLayout, "field 'imageViewLayout'");
    target.imageViewLayout = (RelativeLayout) finder.castView(view, R.id.imageViewLayout, "field 'imageViewLayout'");
    view = finder.findRequiredView(source, R.id.locationLayout, "field 'locationLayout'");
    target.locationLayout = (RelativeLayout) finder.castView(view, R.id.locationLayout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.media_detail_btnLayout, "field 'mediaDetailBtnLayout'");
    target.mediaDetailBtnLayout = (LinearLayout) finder.castView(view, R.id.media_detail_btnLayout, "field 'mediaDetailBtnLayout'");
    // The description names both the field and the click method because this one view serves both
    // bindings, and either could be the reason the lookup is needed.
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImage' and method 'onImageClicked'");
    target.mImage = (ImageButton) finder.castView(view, R.id.imageView, "field 'mImage'");
    // DebouncingOnClickListener ignores a further click that arrives before the first one has been
    // handled, so a quick double tap reaches the fragment's handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the clicked view and is passed through unchanged. The handler is called on
          // target, the same fragment whose fields were just set.
          target.onImageClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.playButton, "field 'mPlayButton' and method 'onPlayButtonClicked'");
    target.mPlayButton = (ImageView) finder.castView(view, R.id.playButton, "field 'mPlayButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPlayButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_button, "field 'mEditButton' and method 'onEditButtonClicked'");
    target.mEditButton = (Button) finder.castView(view, R.id.edit_button, "field 'mEditButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'onShareButtonClicked'");
    target.mShareButton = (Button) finder.castView(view, R.id.share_button, "field 'mShareButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShareButtonClicked(p0);
        }
      });
    // The download button's handler starts a camera transfer, so the debounce here keeps a double
    // tap from queuing a second request for the same file.
    view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onDownloadButtonClicked'");
    target.mDownloadButton = (Button) finder.castView(view, R.id.download_button, "field 'mDownloadButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDownloadButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.locationText, "field 'mLocationText'");
    target.mLocationText = (TextView) finder.castView(view, R.id.locationText, "field 'mLocationText'");
    view = finder.findRequiredView(source, R.id.fileSize, "field 'mFileSize'");
    target.mFileSize = (TextView) finder.castView(view, R.id.fileSize, "field 'mFileSize'");
    view = finder.findRequiredView(source, R.id.movieDuration, "field 'mMovieDuration'");
    target.mMovieDuration = (TextView) finder.castView(view, R.id.movieDuration, "field 'mMovieDuration'");
    // The progress bar only receives a field binding. Clicks meant to stop a transfer go to the
    // cancel icon bound next.
    view = finder.findRequiredView(source, R.id.media_library_video_download_progressbar, "field 'mVideoDownloadProgressBar'");
    target.mVideoDownloadProgressBar = (ProgressBar) finder.castView(view, R.id.media_library_video_download_progressbar, "field 'mVideoDownloadProgressBar'");
    view = finder.findRequiredView(source, R.id.media_library_video_download_cancel, "field 'mVideoDownloadCancel' and method 'onVideoDownloadCancelClicked'");
    target.mVideoDownloadCancel = (ImageView) finder.castView(view, R.id.media_library_video_download_cancel, "field 'mVideoDownloadCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVideoDownloadCancelClicked(p0);
        }
      });
    // The success and error icons are bound for visibility changes only and forward no clicks.
    view = finder.findRequiredView(source, R.id.media_library_video_download_success, "field 'mVideoDownloadSuccess'");
    target.mVideoDownloadSuccess = (ImageView) finder.castView(view, R.id.media_library_video_download_success, "field 'mVideoDownloadSuccess'");
    view = finder.findRequiredView(source, R.id.media_library_video_download_error, "field 'mVideoDownloadError'");
    target.mVideoDownloadError = (ImageView) finder.castView(view, R.id.media_library_video_download_error, "field 'mVideoDownloadError'");
  }

  /**
   * Called from the fragment's onDestroyView. Afterwards code that runs late, such as the Glide
   * callback in the fragment, sees null rather than views from a destroyed layout. The click
   * listeners set in inject stay attached to those old views.
   */
  @Override public void reset(T target) {
    target.imageViewLayout = null;
    target.locationLayout = null;
    target.mediaDetailBtnLayout = null;
    target.mImage = null;
    target.mPlayButton = null;
    target.mEditButton = null;
    target.mShareButton = null;
    target.mDownloadButton = null;
    target.mLocationText = null;
    target.mFileSize = null;
    target.mMovieDuration = null;
    target.mVideoDownloadProgressBar = null;
    target.mVideoDownloadCancel = null;
    target.mVideoDownloadSuccess = null;
    target.mVideoDownloadError = null;
  }
}
