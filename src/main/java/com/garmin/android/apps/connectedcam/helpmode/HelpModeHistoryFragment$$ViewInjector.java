/*
 * ButterKnife injector that binds HelpModeHistoryFragment's six view fields from a view tree and
 * routes the download button's click to the fragment. inject looks each view up by resource id and
 * fails when a required view is missing. reset nulls the same fields, so the fragment holds no
 * views after teardown.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

/**
 * This injector includes all view-dependent field and method injections for
 * the associated {@link HelpModeHistoryFragment}.
 * See the class documentation for {@link ButterKnife} for details on
 * these annotated fields and methods
 */

public class HelpModeHistoryFragment$$ViewInjector<T extends HelpModeHistoryFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {

    // Fields
    target.mMediaGrid = finder.castView((View)finder.findRequiredView(source, R.id.mediaLibrary, "field 'mMediaGrid'"), R.id.mediaLibrary, "field 'mMediaGrid'");
    target.mEmptyView = (View)finder.findRequiredView(source, R.id.mediaLibraryEmptyView, "field 'mEmptyView'");
    target.mEmptyTextView = finder.castView((View)finder.findRequiredView(source, R.id.emptyViewDesc, "field 'mEmptyTextView'"), R.id.emptyViewDesc, "field 'mEmptyTextView'");

    // Method bindings and view unwrapping
    View view;
    // The download button is both stored in a field and given a click listener;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one double tap
    // calls onDownloadclicked only once.
    view = (View)finder.findRequiredView(source, R.id.download_button, "field 'mSessionDownloadButton' and method 'onDownloadclicked'");
    target.mSessionDownloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onDownloadclicked();
      }
    });
    target.mLoadingImage = finder.castView((View)finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'"), R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingView = (View)finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Clears every field set by inject, so code that tests a view field for null, as
   * checkAdapterIsEmpty does with mLoadingView, can tell the view is gone.
   */
  @Override
  public void reset(T target) {

    // Fields
    target.mMediaGrid = null;
    target.mEmptyView = null;
    target.mEmptyTextView = null;
    target.mSessionDownloadButton = null;
    target.mLoadingImage = null;
    target.mLoadingView = null;
  }

}
