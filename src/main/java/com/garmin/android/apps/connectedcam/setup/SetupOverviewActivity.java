package com.garmin.android.apps.connectedcam.setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;

/**
 * 'Set up' wizard step after the license agreement. Shows the four overview pages of
 * SetupOverviewPagerAdapter; the next button walks through them and, on the last page, moves on
 * to the social media accounts step.
 */
public class SetupOverviewActivity extends DaggerInjectingActivity implements View.OnClickListener {

    private ViewPager mViewPager;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_overview);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager = findViewById(R.id.setup_overview_viewpager);
        mViewPager.setAdapter(new SetupOverviewPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.setup_overview_next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mViewPager.getCurrentItem() < SetupOverviewPagerAdapter.PAGE_COUNT - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        } else {
            // SetupSocialMediaAccountsActivity runs in setup mode only when its intent has extras.
            Intent intent = new Intent(this, SetupSocialMediaAccountsActivity.class);
            intent.putExtra("isSetup", true);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page; on the first page it is ignored, like the other setup steps.
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
    }
}
