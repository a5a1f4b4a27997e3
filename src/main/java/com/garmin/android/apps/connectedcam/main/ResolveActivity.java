/*
 * Shows a repair screen with an animated spinner until the camera adapter reports that a
 * format-unit command succeeded, then switches to a resolved state with a check image, the
 * description and an enabled done button. Views are bound by ButterKnife and events arrive through
 * the default EventBus. Both are set up in onCreate and torn down in onDestroy. The
 * application-wide repair flag is true while this activity exists.
 */
package com.garmin.android.apps.connectedcam.main;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraAdapterFormatUnitCommandSucceededEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ResolveActivity extends DaggerInjectingActivity {
	private static final String TAG = ResolveActivity.class.getSimpleName();
	@InjectView(R.id.resolve_issue_title)
	TextView mTitle;
	@InjectView(R.id.resolve_issue_loading_image)
	ImageView mLoadingImage;
	@InjectView(R.id.resolve_issue_video_image)
	ImageView mVideoImage;
	@InjectView(R.id.resolve_issue_description)
	TextView mDescription;
	@InjectView(R.id.resolve_issue_done_btn)
	Button mDoneBtn;

	@Inject
	CameraAdapterIntf mCameraAdapter;

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resolve_issue);
		// Must run after setContentView: the injector looks each id up in the inflated layout and
		// fails if a required view is missing.
		ButterKnife.inject(this);
		// EventBus delivers events to the public onEvent methods below by parameter type; this
		// registration is undone in onDestroy.
		EventBus.getDefault().register(this);
		CcamApplication.setRepairOpen(true);
		try{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The cast on the next line works only if gallery_spinner inflates to an
		// AnimationDrawable.
		mLoadingImage.setBackgroundResource(R.drawable.gallery_spinner);
		((AnimationDrawable)mLoadingImage.getBackground()).start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulls every bound view field, so no view may be touched after this point.
		ButterKnife.reset(this);
		EventBus.getDefault().unregister(this);
		CcamApplication.setRepairOpen(false);
	}

	/**
	 * Called only after a successful format; the done button is enabled here, not at creation.
	 */
	private void updateView(){
		mTitle.setText(getResources().getText(R.string.cc_repair_memory_resolved));
		mLoadingImage.setImageResource(R.drawable.ovr_check);
		mDescription.setVisibility(View.VISIBLE);
		mDoneBtn.setEnabled(true);
		mDoneBtn.setText(getResources().getText(R.string.cc_setup_done));
	}
	
	// Back navigation is disabled on this screen.
	@Override
	public void onBackPressed() {		
	}
	
	/**
	 * Losing the camera closes the screen whether or not the format finished.
	 */
	public void onEvent(CameraDisconnectedEvent cameraDisconnectedEvent) {
		Log.v(TAG, "camera disconnected");
		finish();
	}
	
	public void onEvent(CameraAdapterFormatUnitCommandSucceededEvent cameraAdapterFormatUnitCommandSucceededEvent) {
		Log.v(TAG, "Format Unit Succeeded");
		updateView();
	}

	@OnClick(R.id.resolve_issue_done_btn)
	public void onDoneClicked() {
		finish();
	}
}
