/*
 * Screen that shows a legal document in a ViewWebDocumentFragment, with the document address taken
 * from the EULA_URI intent extra. Both the toolbar Up button and the back key close the whole
 * activity.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.util.FragmentUtils;
import com.garmin.android.lib.legal.ViewWebDocumentFragment;

public class EulaWebviewActivity extends DaggerInjectingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula_webview);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the Up arrow enabled below arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        // The address is passed unchanged to ViewWebDocumentFragment.newInstance.
        String docUrl = bundle.getString(EulaCountrySelectActivity.EULA_URI);

        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.eula_web_frameLayout, ViewWebDocumentFragment.newInstance(docUrl), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                // Returning true marks the Up event as handled, so the superclass does not act on
                // it as well.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Calling finish directly, without the default back handling, closes the activity at once
        // instead of first popping any fragment back stack entry.
        finish();
    }
}
