/*
 * Screen in the setup flow that shows a LocaleListFragment for choosing a country before a legal
 * document is shown.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.os.Bundle;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.about.LocaleListFragment;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.util.FragmentUtils;

public class EulaCountrySelectActivity extends DaggerInjectingActivity {

    /**
     * Intent extra key under which the document address is passed; EulaWebviewActivity reads it.
     */
    public static final String EULA_URI = "EulaUri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula_country_select);

        // With no "docType" extra in the intent, the value 1 is passed on.
        int docType = getIntent().getIntExtra("docType", 1);

        Bundle args = new Bundle();
        args.putInt("docType", docType);
        // isSetup tells the fragment that it is running inside the setup flow rather than
        // elsewhere in the app.
        args.putBoolean("isSetup", true);

        LocaleListFragment localeListFragment = new LocaleListFragment();
        localeListFragment.setArguments(args);

        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.eula_country_frameLayout, localeListFragment, false);
    }
}
