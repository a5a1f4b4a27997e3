/*
 * Shows a warning screen whose only exit is its continue button, which opens the setup overview
 * and closes this screen; both the back key and the home button are swallowed.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;

public class SetupWarningActivity extends DaggerInjectingActivity implements
        View.OnClickListener {

    private static final String TAG = "SetupWarningActivity";
	
    
    @InjectView(R.id.setup_warning_button) Button mContinueBtn;
 

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_warning);
        // Must follow setContentView so the continue button exists when ButterKnife binds it.
        ButterKnife.inject(this);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContinueBtn.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
        if(v.getId() == R.id.setup_warning_button) {
    		Intent intent = new Intent(this, SetupOverviewActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Finishing here means back from the overview cannot return to this warning.
            finish();
        }

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            // the home button is consumed without navigating
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}
    /**
     * Left empty so the back key cannot leave the warning.
     */
    @Override
    public void onBackPressed(){
    }
	@Override
	public void onDestroy(){
        super.onDestroy();
        // Clears the bound button reference once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
