/*
 * Binds each view field of the snap-picture activity to the view with the matching id in its
 * layout, and later clears those fields again. inject looks up each id in the given source through
 * the ButterKnife Finder and then casts the view to the field's declared type. reset sets the same
 * eighteen fields back to null, so the activity must not touch any view field once reset has run.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

/**
 * The type parameter lets one injector fill the activity or any subclass of it, because every
 * assignment goes through the target reference.
 */
public class SetupSnapPictureActivity$$ViewInjector<T extends com.garmin.android.apps.connectedcam.setup.SetupSnapPictureActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One holder serves every lookup: each findRequiredView overwrites it just before the cast
        // that uses it, so no view carries over from one pair to the next.
        View view;
        // The required-view lookup fails at once when the id is absent from the inflated layout,
        // and the quoted field name labels that error.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // castView converts the view to the type of the field it is assigned to; a layout view of
        // an incompatible type fails here, again labelled with the field name.
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.tip_relativelayout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_relativelayout, "field 'mTipLayout'");
        view = finder.findRequiredView(source, R.id.tip_help_relativelayout, "field 'mTipHelpLayout'");
        target.mTipHelpLayout = finder.castView(view, R.id.tip_help_relativelayout, "field 'mTipHelpLayout'");
        view = finder.findRequiredView(source, R.id.pic_relativelayout_no_pic, "field 'mNoPicLayout'");
        target.mNoPicLayout = finder.castView(view, R.id.pic_relativelayout_no_pic, "field 'mNoPicLayout'");
        // This id is cast to the activity's RelativeLayout field, so the layout view under
        // content_linearlayout must be compatible with RelativeLayout.
        view = finder.findRequiredView(source, R.id.content_linearlayout, "field 'mCentralLayout'");
        target.mCentralLayout = finder.castView(view, R.id.content_linearlayout, "field 'mCentralLayout'");
        view = finder.findRequiredView(source, R.id.pic_relativelayout_with_pic, "field 'mWithPicLayout'");
        target.mWithPicLayout = finder.castView(view, R.id.pic_relativelayout_with_pic, "field 'mWithPicLayout'");
        view = finder.findRequiredView(source, R.id.share_success_layout, "field 'mShareSuccessLayout'");
        target.mShareSuccessLayout = finder.castView(view, R.id.share_success_layout, "field 'mShareSuccessLayout'");
        view = finder.findRequiredView(source, R.id.btn_relativelayout, "field 'mBtnLayout'");
        target.mBtnLayout = finder.castView(view, R.id.btn_relativelayout, "field 'mBtnLayout'");
        view = finder.findRequiredView(source, R.id.snap_pic_btn_take, "field 'mTakePicBtn'");
        target.mTakePicBtn = finder.castView(view, R.id.snap_pic_btn_take, "field 'mTakePicBtn'");
        view = finder.findRequiredView(source, R.id.snap_pic_btn_share, "field 'mSharePicBtn'");
        target.mSharePicBtn = finder.castView(view, R.id.snap_pic_btn_share, "field 'mSharePicBtn'");
        view = finder.findRequiredView(source, R.id.snap_pic_btn_thanks, "field 'mThanksPicBtn'");
        target.mThanksPicBtn = finder.castView(view, R.id.snap_pic_btn_thanks, "field 'mThanksPicBtn'");
        view = finder.findRequiredView(source, R.id.pic_area_title, "field 'mPicAreaTitleText'");
        target.mPicAreaTitleText = finder.castView(view, R.id.pic_area_title, "field 'mPicAreaTitleText'");
        // mImg is the picture area that the activity later fills with the downloaded snapshot.
        view = finder.findRequiredView(source, R.id.pic_area_image, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.pic_area_image, "field 'mImg'");
        view = finder.findRequiredView(source, R.id.pic_area_description, "field 'mPicDescriptionText'");
        target.mPicDescriptionText = finder.castView(view, R.id.pic_area_description, "field 'mPicDescriptionText'");
        view = finder.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn'");
        target.mCloseBtn = finder.castView(view, R.id.close_btn, "field 'mCloseBtn'");
        view = finder.findRequiredView(source, R.id.share_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.share_progress, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.share_img, "field 'mCheckedImg'");
        target.mCheckedImg = finder.castView(view, R.id.share_img, "field 'mCheckedImg'");
        view = finder.findRequiredView(source, R.id.pic_area_share_to, "field 'mShareStatus'");
        target.mShareStatus = finder.castView(view, R.id.pic_area_share_to, "field 'mShareStatus'");
    }

    /**
     * Reached through ButterKnife.reset in the activity's onDestroy. It clears every reference
     * that inject set, so the destroyed activity no longer holds its views.
     */
    @Override
    public void reset(final T target) {
        target.mToolbar = null;
        target.mTipLayout = null;
        target.mTipHelpLayout = null;
        target.mNoPicLayout = null;
        target.mCentralLayout = null;
        target.mWithPicLayout = null;
        target.mShareSuccessLayout = null;
        target.mBtnLayout = null;
        target.mTakePicBtn = null;
        target.mSharePicBtn = null;
        target.mThanksPicBtn = null;
        target.mPicAreaTitleText = null;
        target.mImg = null;
        target.mPicDescriptionText = null;
        target.mCloseBtn = null;
        target.mProgressBar = null;
        target.mCheckedImg = null;
        target.mShareStatus = null;
    }
}
