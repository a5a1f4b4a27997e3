/*
 * Binds the four content panels of a tip page into HelpModeTipsFragment with ButterKnife. inject
 * looks each panel up by id in the given source, the fragment's root view, and casts it to
 * ScrollView or LinearLayout; reset clears the same fields.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * It implements the injector directly, so unlike the activity's injector there is no base injector
 * to call first.
 */
public class HelpModeTipsFragment$$ViewInjector<T extends HelpModeTipsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.get_media_photo_scrollview, "field 'mPictureScrollView'");
    target.mPictureScrollView = (ScrollView) finder.castView(view, R.id.get_media_photo_scrollview, "field 'mPictureScrollView'");
    view = finder.findRequiredView(source, R.id.get_media_video_scrollview, "field 'mVideoScrollView'");
    target.mVideoScrollView = (ScrollView) finder.castView(view, R.id.get_media_video_scrollview, "field 'mVideoScrollView'");
    view = finder.findRequiredView(source, R.id.get_media_share_scrollview, "field 'mShareScrollView'");
    target.mShareScrollView = (ScrollView) finder.castView(view, R.id.get_media_share_scrollview, "field 'mShareScrollView'");
    view = finder.findRequiredView(source, R.id.fg_get_media_final_linearlayout, "field 'mSummaryLayout'");
    target.mSummaryLayout = (LinearLayout) finder.castView(view, R.id.fg_get_media_final_linearlayout, "field 'mSummaryLayout'");
  }

  /**
   * Called when the fragment is destroyed; nulling the fields drops the references to the
   * destroyed view tree.
   */
  @Override public void reset(T target) {
    target.mPictureScrollView = null;
    target.mVideoScrollView = null;
    target.mShareScrollView = null;
    target.mSummaryLayout = null;
  }
}
