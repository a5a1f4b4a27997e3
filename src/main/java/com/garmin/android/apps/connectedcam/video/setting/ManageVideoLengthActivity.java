/*
 * Hosts ManageVideoLengthFragment under a toolbar with an up arrow on a portrait-locked screen.
 * The fragment handles the up arrow through android.R.id.home and routes it to this activity's
 * back handling, which adds a slide-out animation.
 */
package com.garmin.android.apps.connectedcam.video.setting;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;

public class ManageVideoLengthActivity extends DaggerInjectingActivity {

    private FragmentManager mFragMgr;

    public ManageVideoLengthActivity() {
        mFragMgr = getSupportFragmentManager();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_video_length);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // A failure to lock the orientation is only printed, so the screen still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (savedInstanceState == null) {
            Fragment videoLengthFragment = new ManageVideoLengthFragment();
            // The fragment is added only on a fresh start; a restored one is reused.
            mFragMgr.beginTransaction().add(R.id.manage_video_length_frameLayout, videoLengthFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the finishing activity leaves with these slide
        // animations.
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
