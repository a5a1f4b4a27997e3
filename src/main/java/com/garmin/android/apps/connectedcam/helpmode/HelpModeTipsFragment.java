/*
 * Shows one tip page by inflating a layout that holds all four tip sections and leaving only the
 * section for its page kind visible. The pager adapter creates each page through newInstance,
 * which stores the kind both in a field and in the arguments bundle. onCreateView reads the bundle
 * again, so a page rebuilt by the system shows the same section.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;

public class HelpModeTipsFragment extends DaggerInjectingFragment {

    /**
     * Also stored in arguments, so a recreated instance gets it back. An instance made by the
     * no-arg constructor without arguments keeps 0 and shows the picture page.
     */
    private int mPageNum = 0;

    /**
     * Bundle key for the page kind.
     */
    private static final String ARG_PAGE_NUM = "page_num";

    private View mRootView;
    
    @InjectView(R.id.get_media_photo_scrollview) ScrollView mPictureScrollView;
    @InjectView(R.id.get_media_video_scrollview) ScrollView mVideoScrollView;
    @InjectView(R.id.get_media_share_scrollview) ScrollView mShareScrollView;
    @InjectView(R.id.fg_get_media_final_linearlayout) LinearLayout mSummaryLayout;
    
    /**
     * index should be one of the HELP_MODE_TIPS_* constants in HelpModeTipsActivity; any other
     * value reaches the switch's default case.
     */
    public static HelpModeTipsFragment newInstance(int index) {
        HelpModeTipsFragment fragment = new HelpModeTipsFragment();
        fragment.mPageNum = index;
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUM, index);
        fragment.setArguments(args);

        return fragment;
    }
    
    /**
     * Kept empty and public because the system re-creates fragments with it; the page kind then
     * comes only from the arguments.
     */
    public HelpModeTipsFragment() {

    }

    @Override
	@SuppressLint("SourceLockedOrientationActivity")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

    	mRootView = inflater.inflate(R.layout.fragment_help_mode_tips, container, false);
    	ButterKnife.inject(this, mRootView);

        try {
        	// This is the same portrait lock as the hosting activity's, and a refused request is
        	// only printed.
        	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

        if (getArguments() != null) {
            // The field value is the fallback if the key is missing.
            mPageNum = getArguments().getInt(ARG_PAGE_NUM, mPageNum);
        }

        switch (mPageNum) {
            case HelpModeTipsActivity.HELP_MODE_TIPS_PICTURE:
                mPictureScrollView.setVisibility(View.VISIBLE);
                mVideoScrollView.setVisibility(View.GONE);
                mShareScrollView.setVisibility(View.GONE);
                mSummaryLayout.setVisibility(View.GONE);
                break;
            case HelpModeTipsActivity.HELP_MODE_TIPS_VIDEO:
                mPictureScrollView.setVisibility(View.GONE);
                mVideoScrollView.setVisibility(View.VISIBLE);
                mShareScrollView.setVisibility(View.GONE);
                mSummaryLayout.setVisibility(View.GONE);
                break;
            case HelpModeTipsActivity.HELP_MODE_TIPS_SHARE:
                mPictureScrollView.setVisibility(View.GONE);
                mVideoScrollView.setVisibility(View.GONE);
                mShareScrollView.setVisibility(View.VISIBLE);
                mSummaryLayout.setVisibility(View.GONE);
                break;
            case HelpModeTipsActivity.HELP_MODE_TIPS_SUMMARY:
                mPictureScrollView.setVisibility(View.GONE);
                mVideoScrollView.setVisibility(View.GONE);
                mShareScrollView.setVisibility(View.GONE);
                mSummaryLayout.setVisibility(View.VISIBLE);
                break;
                
            // An unknown page number changes no visibility, so the sections appear as the layout
            // defines them.
            default:
                break;
        }

        return mRootView;
    }
    
    /**
     * This is not a fragment callback, so callers must invoke it; it forwards to the hosting
     * activity's back handling.
     */
    public void onBackPressed() {

        getActivity().onBackPressed();
    }

	@Override
	public void onDestroy() {
		
		super.onDestroy();
    	// Clears the injected views when the fragment is destroyed.
    	ButterKnife.reset(this);
	}
}
