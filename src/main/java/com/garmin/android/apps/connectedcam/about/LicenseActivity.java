/*
 * Shows the legal document country picker. onCreate sets up a portrait screen with a toolbar and
 * places a LocaleListFragment in R.id.container, passing on the docType intent extra with isSetup
 * false. Up navigation returns to the app's launch activity, either by rebuilding the task or by
 * clearing back to it. Both Up and Back play the slide-in-from-left transition.
 */
package com.garmin.android.apps.connectedcam.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerActivity;
import com.garmin.android.apps.connectedcam.util.FragmentUtils;

public class LicenseActivity extends DaggerActivity {
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_license_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Wrapped in try so that a failed orientation lock only logs the stack trace and the
        // screen still opens.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocaleListFragment fragment = new LocaleListFragment();
        Bundle bundle = new Bundle();
        // A missing extra becomes -1, which is not DOC_TYPE_EULA, so LocaleListFragment then shows
        // the privacy statement list.
        bundle.putInt("docType", this.getIntent().getIntExtra("docType", -1));
        // false gives the fragment's non-setup text color and stops it from backing out of this
        // activity when a country is picked.
        bundle.putBoolean("isSetup", false);
        fragment.setArguments(bundle);

        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, fragment, false);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle(getString(R.string.about));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                String appId = getPackageName();
                // The Up target is the package's launch intent rather than a declared parent
                // activity.
                Intent upIntent = getPackageManager().getLaunchIntentForPackage(appId);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this)
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NavUtils.navigateUpTo(this, upIntent);
                }
                // Applied after either branch, so going up slides in the opposite direction to the
                // opening transition.
                overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }
}
