/*
 * Binds eight views from an inflated layout into the matching fields of a SetupOverviewFragment,
 * and clears them again. inject looks up each view by resource id in source, casts it to the
 * field's type and stores it. reset sets the same eight fields to null, so the target stops
 * holding views once they are discarded.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.view.View;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class SetupOverviewFragment$$ViewInjector<T extends com.garmin.android.apps.connectedcam.setup.SetupOverviewFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field gets a lookup and then a cast. findRequiredView fails on a missing id, so the
   * layout must contain all eight views; the quoted field name only serves to describe such a
   * failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_setup_overview_linearlayout, "field 'mOverviewLayout'");
    target.mOverviewLayout = finder.castView(view, R.id.fg_setup_overview_linearlayout, "field 'mOverviewLayout'");
    view = finder.findRequiredView(source, R.id.fg_setup_autoshare_linearlayout, "field 'mAutoshareLayout'");
    target.mAutoshareLayout = finder.castView(view, R.id.fg_setup_autoshare_linearlayout, "field 'mAutoshareLayout'");
    view = finder.findRequiredView(source, R.id.fg_setup_accident_linearlayout, "field 'mAccidentLayout'");
    target.mAccidentLayout = finder.castView(view, R.id.fg_setup_accident_linearlayout, "field 'mAccidentLayout'");
    view = finder.findRequiredView(source, R.id.fg_setup_bump_linearlayout, "field 'mBumpLayout'");
    target.mBumpLayout = finder.castView(view, R.id.fg_setup_bump_linearlayout, "field 'mBumpLayout'");
    view = finder.findRequiredView(source, R.id.fg_setup_overview_videoview, "field 'mOverviewVideoView'");
    target.mOverviewVideoView = finder.castView(view, R.id.fg_setup_overview_videoview, "field 'mOverviewVideoView'");
    view = finder.findRequiredView(source, R.id.fg_setup_autoshare_videoview, "field 'mAutoshareVideoView'");
    target.mAutoshareVideoView = finder.castView(view, R.id.fg_setup_autoshare_videoview, "field 'mAutoshareVideoView'");
    view = finder.findRequiredView(source, R.id.fg_setup_bump_videoview, "field 'mBumpVideoView'");
    target.mBumpVideoView = finder.castView(view, R.id.fg_setup_bump_videoview, "field 'mBumpVideoView'");
    // The text_welcome view is the one stored as mTitlePaddingView, whose text size the bump page
    // changes later.
    view = finder.findRequiredView(source, R.id.text_welcome, "field 'mTitlePaddingView'");
    target.mTitlePaddingView = finder.castView(view, R.id.text_welcome, "field 'mTitlePaddingView'");
  }

  /**
   * Clears exactly the eight fields that inject sets, in the same order.
   */
  @Override public void reset(T target) {
    target.mOverviewLayout = null;
    target.mAutoshareLayout = null;
    target.mAccidentLayout = null;
    target.mBumpLayout = null;
    target.mOverviewVideoView = null;
    target.mAutoshareVideoView = null;
    target.mBumpVideoView = null;
    target.mTitlePaddingView = null;
  }
}
