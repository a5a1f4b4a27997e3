package com.garmin.android.apps.connectedcam.about;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

/**
 * Container for the {@link AboutFragmentList} fragment holding links to various
 * about info including privacy policy and legal info.
 */
public class AboutActivity extends DaggerActivity {

    private Dialog mDialog;

    /**
     * The portrait lock is requested in code, which is why the lint check is suppressed. A failure
     * of that request is caught so that onCreate still goes on to build both lists.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_page);

        Toolbar mTopToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            // Locking the orientation may fail; just log and continue.
            e.printStackTrace();
        }
        // Two lists fill two separate containers. The about links go into container and the info
        // list into info_container, so the layout must provide both ids.
        AboutFragmentList aboutList = new AboutFragmentList();
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, aboutList, false);

        InfoFragmentList infoList = new InfoFragmentList();
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.info_container, infoList, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // AboutFragmentList also sets the action bar title in its own onResume, so the title shown
        // is whichever was set last.
        getSupportActionBar().setTitle(getString(R.string.about));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up targets the app's launch intent rather than a declared parent activity, so Up
                // always leads to the launcher entry screen.
                String packageName = getPackageName();
                Intent upIntent = getPackageManager().getLaunchIntentForPackage(packageName);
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
                // The same slide animation is used in onBackPressed, so Up and Back look alike.
                overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }
}
