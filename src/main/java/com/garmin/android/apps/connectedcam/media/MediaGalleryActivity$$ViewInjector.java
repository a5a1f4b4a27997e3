/*
 * Binds the galleryPager view from the layout into the activity's mPager field for ButterKnife,
 * and clears that field again on reset.
 */
package com.garmin.android.apps.connectedcam.media;

import android.view.View;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class MediaGalleryActivity$$ViewInjector<T extends MediaGalleryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no galleryPager view, so the activity layout must
    // declare it.
    view = finder.findRequiredView(source, R.id.galleryPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.galleryPager, "field 'mPager'");
  }

  @Override public void reset(T target) {
    target.mPager = null;
  }
}
