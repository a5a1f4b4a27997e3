/*
 * Binds the five @InjectView fields of PlayVideoActivity by looking up each view id in the given
 * source. inject fills the fields and reset nulls them again.
 */
package com.garmin.android.apps.connectedcam.videos;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * Injector for com.garmin.android.apps.connectedcam.videos.PlayVideoActivity
 *
 */
public class PlayVideoActivity$$ViewInjector<T extends com.garmin.android.apps.connectedcam.videos.PlayVideoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder,
      final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout. castView additionally checks that the view is of the declared type.
    target.mRoot = (android.view.View)finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mTextureView = (android.view.TextureView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.texture_view, "field 'mTextureView'"), R.id.texture_view, "field 'mTextureView'");
    target.mVideoFrame = (com.google.android.exoplayer.AspectRatioFrameLayout)finder.castView((android.view.View)finder.findRequiredView(source, R.id.video_frame, "field 'mVideoFrame'"), R.id.video_frame, "field 'mVideoFrame'");
    target.mShutterView = (android.view.View)finder.findRequiredView(source, R.id.shutter, "field 'mShutterView'");
    target.mLoadingSpinner = (android.widget.ProgressBar)finder.castView((android.view.View)finder.findRequiredView(source, R.id.progress, "field 'mLoadingSpinner'"), R.id.progress, "field 'mLoadingSpinner'");
  }

  /**
   * Clears every bound reference so the activity no longer points at its views after reset.
   */
  @Override public void reset(T target) {
    target.mRoot = null;
    target.mTextureView = null;
    target.mVideoFrame = null;
    target.mShutterView = null;
    target.mLoadingSpinner = null;
  }
}
