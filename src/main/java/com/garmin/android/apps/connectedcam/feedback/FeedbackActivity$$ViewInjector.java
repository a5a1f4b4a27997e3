/*
 * Binds the feedback screen's ten view fields by resource id and clears them again. inject looks
 * up each required view in source and casts it to the field's declared type, and reset nulls the
 * same fields.
 */
package com.garmin.android.apps.connectedcam.feedback;

import android.view.View;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * The target's fields are package-private, and this class sits in the same package, so it can
 * assign them directly.
 */
public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted field description
   * names the field in that error; castView fails the same way when the view's type does not match
   * the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_linearlayout, "field 'mCentralLayout'");
    // content_linearlayout is cast to RelativeLayout, the declared type of mCentralLayout, so the
    // view in the layout must really be a RelativeLayout or castView fails.
    target.mCentralLayout = finder.castView(view, R.id.content_linearlayout, "field 'mCentralLayout'");
    view = finder.findRequiredView(source, R.id.pic_relativelayout_with_pic, "field 'mWithPicLayout'");
    // Likewise pic_relativelayout_with_pic is bound as a LinearLayout, so its layout element must
    // be a LinearLayout despite the id.
    target.mWithPicLayout = finder.castView(view, R.id.pic_relativelayout_with_pic, "field 'mWithPicLayout'");
    view = finder.findRequiredView(source, R.id.btn_relativelayout, "field 'mBtnLayout'");
    target.mBtnLayout = finder.castView(view, R.id.btn_relativelayout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.pic_area_title, "field 'mPicAreaTitle'");
    target.mPicAreaTitle = finder.castView(view, R.id.pic_area_title, "field 'mPicAreaTitle'");
    view = finder.findRequiredView(source, R.id.feedback_description, "field 'mFeedbackDescription'");
    target.mFeedbackDescription = finder.castView(view, R.id.feedback_description, "field 'mFeedbackDescription'");
    view = finder.findRequiredView(source, R.id.feedback_btn_no, "field 'mNoFeedbackBtn'");
    target.mNoFeedbackBtn = finder.castView(view, R.id.feedback_btn_no, "field 'mNoFeedbackBtn'");
    view = finder.findRequiredView(source, R.id.feedback_btn_not_show, "field 'mNotShowFeedbackBtn'");
    target.mNotShowFeedbackBtn = finder.castView(view, R.id.feedback_btn_not_show, "field 'mNotShowFeedbackBtn'");
    view = finder.findRequiredView(source, R.id.feedback_btn_rate, "field 'mRateAppBtn'");
    target.mRateAppBtn = finder.castView(view, R.id.feedback_btn_rate, "field 'mRateAppBtn'");
    view = finder.findRequiredView(source, R.id.feedback_btn_remind, "field 'mRemindFeedbackBtn'");
    target.mRemindFeedbackBtn = finder.castView(view, R.id.feedback_btn_remind, "field 'mRemindFeedbackBtn'");
    view = finder.findRequiredView(source, R.id.pic_area_image, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.pic_area_image, "field 'mImg'");
  }

  /**
   * Clears every field that inject set so the activity stops holding its views; a field added to
   * inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.mCentralLayout = null;
    target.mWithPicLayout = null;
    target.mBtnLayout = null;
    target.mPicAreaTitle = null;
    target.mFeedbackDescription = null;
    target.mNoFeedbackBtn = null;
    target.mNotShowFeedbackBtn = null;
    target.mRateAppBtn = null;
    target.mRemindFeedbackBtn = null;
    target.mImg = null;
  }
}
