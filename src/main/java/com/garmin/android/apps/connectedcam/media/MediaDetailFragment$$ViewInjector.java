/*
 * Binds the detail layout's views to the fields of a MediaDetailFragment and routes their clicks
 * to the fragment's handler methods. inject looks up each view by resource id, casts it to the
 * field's declared type and stores it on the target. For the six clickable views it also attaches
 * a listener that forwards to the matching method. reset only undoes the field assignments,
 * setting all thirteen fields back to null. The fragment calls ButterKnife.inject in onCreateView
 * and ButterKnife.reset in onDestroyView, so the fields hold views only between those two calls.
 */
package com.garmin.android.apps.connectedcam.media;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

public class MediaDetailFragment$$ViewInjector<T extends MediaDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids makes
   * inject throw. The quoted description names the field and method involved. The single view
   * variable is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image view is both stored in mImage and given a click listener, so its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImage' and method 'onImageClicked'");
    target.mImage = finder.castView(view, R.id.imageView, "field 'mImage'");
    // DebouncingOnClickListener forwards to doClick only when no other debounced click is already
    // being handled, so a fast double tap reaches onImageClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.playButton, "field 'mPlayButton' and method 'onPlayButtonClicked'");
    target.mPlayButton = finder.castView(view, R.id.playButton, "field 'mPlayButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_button, "field 'mEditButton' and method 'onEditButtonClicked'");
    target.mEditButton = finder.castView(view, R.id.edit_button, "field 'mEditButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'onShareButtonClicked'");
    target.mShareButton = finder.castView(view, R.id.share_button, "field 'mShareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onDownloadButtonClicked'");
    target.mDownloadButton = finder.castView(view, R.id.download_button, "field 'mDownloadButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadButtonClicked(p0);
      }
    });
    // The three text views below, and the progress and status icons after them, only get fields
    // and no click handler; the cancel icon is the exception.
    view = finder.findRequiredView(source, R.id.locationText, "field 'mLocationText'");
    target.mLocationText = finder.castView(view, R.id.locationText, "field 'mLocationText'");
    view = finder.findRequiredView(source, R.id.fileSize, "field 'mFileSize'");
    target.mFileSize = finder.castView(view, R.id.fileSize, "field 'mFileSize'");
    view = finder.findRequiredView(source, R.id.movieDuration, "field 'mMovieDuration'");
    target.mMovieDuration = finder.castView(view, R.id.movieDuration, "field 'mMovieDuration'");
    view = finder.findRequiredView(source, R.id.media_library_video_download_progressbar, "field 'mVideoDownloadProgressBar'");
    target.mVideoDownloadProgressBar = finder.castView(view, R.id.media_library_video_download_progressbar, "field 'mVideoDownloadProgressBar'");
    view = finder.findRequiredView(source, R.id.media_library_video_download_cancel, "field 'mVideoDownloadCancel' and method 'onVideoDownloadCancelClicked'");
    target.mVideoDownloadCancel = finder.castView(view, R.id.media_library_video_download_cancel, "field 'mVideoDownloadCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVideoDownloadCancelClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.media_library_video_download_success, "field 'mVideoDownloadSuccess'");
    target.mVideoDownloadSuccess = finder.castView(view, R.id.media_library_video_download_success, "field 'mVideoDownloadSuccess'");
    view = finder.findRequiredView(source, R.id.media_library_video_download_error, "field 'mVideoDownloadError'");
    target.mVideoDownloadError = finder.castView(view, R.id.media_library_video_download_error, "field 'mVideoDownloadError'");
    // The media_progress bar goes into the field named progress. The fragment keeps it in step
    // with mVideoDownloadProgressBar.
    view = finder.findRequiredView(source, R.id.media_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.media_progress, "field 'progress'");
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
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
    target.progress = null;
  }
}
