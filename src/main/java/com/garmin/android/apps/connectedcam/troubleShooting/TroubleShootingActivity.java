/*
 * Shows the troubleshooting fragment under a toolbar with an up arrow. The up arrow and the back
 * key both leave through onBackPressed, so both play the same slide animation.
 */
package com.garmin.android.apps.connectedcam.troubleShooting;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerActivity;

/**
 * Container for the {@link TroubleShootingFragment}, opened from the main screen's connection
 * status. Each opening starts the guide again at its main step.
 */
public class TroubleShootingActivity extends DaggerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.toolbar and R.id.container, which are looked up below.
        setContentView(R.layout.activity_license_page);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.cc_trouble_shooting_title);

        // After a recreation the fragment manager restores the fragment itself; replacing it again
        // here would swap it for a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new TroubleShootingFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Placed after super.onBackPressed so that the transition applies to the finish that call
        // has just requested.
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }
}
