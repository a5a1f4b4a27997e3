/*
 * Binds MediaLibraryFragment's view fields to the views in its layout and routes the download
 * button's clicks to the fragment. inject looks up each id in the source through the Finder and
 * casts the view where the field type is narrower than View. reset nulls the same six fields, so
 * the fragment holds no views after teardown.
 */
package com.garmin.android.apps.connectedcam.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

public class MediaLibraryFragment$$ViewInjector<T extends com.garmin.android.apps.connectedcam.media.MediaLibraryFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.mediaLibrary, "field 'mMediaGrid'");
        target.mMediaGrid = (RecyclerView) finder.castView(view, R.id.mediaLibrary, "field 'mMediaGrid'");
        view = finder.findRequiredView(source, R.id.mediaLibraryEmptyView, "field 'mEmptyView'");
        target.mEmptyView = view;
        view = finder.findRequiredView(source, R.id.emptyViewDesc, "field 'mEmptyTextView'");
        target.mEmptyTextView = (TextView) finder.castView(view, R.id.emptyViewDesc, "field 'mEmptyTextView'");
        // This one view fills a field and also gets the click handler, so its description names
        // both.
        view = finder.findRequiredView(source, R.id.download_button, "field 'mSessionDownloadButton' and method 'onDownloadclicked'");
        target.mSessionDownloadButton = view;
        // The debouncing listener filters out repeated clicks in quick succession, so each
        // accepted click calls onDownloadclicked once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onDownloadclicked(
              );
            }
          });
        view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
        target.mLoadingImage = (ImageView) finder.castView(view, R.id.loading_image, "field 'mLoadingImage'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = view;
    }

    /**
     * This must null every field that inject set, so that no view outlives the layout it came
     * from.
     */
    @Override public void reset(T target) {
        target.mMediaGrid = null;
        target.mEmptyView = null;
        target.mEmptyTextView = null;
        target.mSessionDownloadButton = null;
        target.mLoadingImage = null;
        target.mLoadingView = null;
    }
}
