/*
 * Binds the fragment's view fields to views found by id in the inflated layout, and wires the
 * download button's clicks to onDownloadclicked. reset clears the same six fields, so the fragment
 * holds no views after its view is torn down.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

public class HelpModeVideoFragment$$ViewInjector<T extends HelpModeVideoFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's declared type, RecyclerView here. The
        // quoted text names the field in the error raised when the id is missing from the layout.
        target.mMediaGrid = finder.castView((View) finder.findRequiredView(source, R.id.mediaLibrary, "field 'mMediaGrid'"), R.id.mediaLibrary, "field 'mMediaGrid'");
        target.mEmptyView = (View) finder.findRequiredView(source, R.id.mediaLibraryEmptyView, "field 'mEmptyView'");
        target.mEmptyTextView = finder.castView((View) finder.findRequiredView(source, R.id.emptyViewDesc, "field 'mEmptyTextView'"), R.id.emptyViewDesc, "field 'mEmptyTextView'");
        // One lookup feeds both the field and the click handler, so the description mentions both.
        View view = (View) finder.findRequiredView(source, R.id.download_button, "field 'mSessionDownloadButton' and method 'onDownloadclicked'");
        target.mSessionDownloadButton = view;
        // The debouncing listener drops a click that follows another too closely, so one tap
        // cannot send the stitch command twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onDownloadclicked();
            }
        });
        target.mLoadingImage = finder.castView((View) finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'"), R.id.loading_image, "field 'mLoadingImage'");
        target.mLoadingView = (View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    public void reset(T target) {
        // Nulling every bound view lets callbacks that run after teardown detect the missing
        // views; checkAdapterIsEmpty tests mLoadingView for this.
        target.mMediaGrid = null;
        target.mEmptyView = null;
        target.mEmptyTextView = null;
        target.mSessionDownloadButton = null;
        target.mLoadingImage = null;
        target.mLoadingView = null;
    }
}
