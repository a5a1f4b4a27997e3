/*
 * Walks LicenseAgreementActivity through its two documents. Each button opens
 * EulaCountrySelectActivity; picking a country finishes it and starts EulaWebviewActivity, whose
 * WebView URL openDocument returns. NetworkManager's static fields are reset to show that nothing
 * opens with no network, and its network callbacks are then told a network is available. Accept is
 * enabled only once both consents are given, and it leads to SetupOverviewActivity and finishes
 * the screen; without both, back does not leave.
 */
package com.garmin.android.apps.connectedcam.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.util.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Consent to the terms and the privacy statement, each opened by country; no way on without both. */
@RunWith(RobolectricTestRunner.class)
public class LicenseAgreementTest {

    @Test
    public void documentsOpenByCountryAndConsentLeadsToTheOverview() {
        // a new process: the app knows of no network yet
        ReflectionHelpers.setStaticField(NetworkManager.class, "sInstance", null);
        // The static fields are cleared by reflection so that NetworkManager starts from nothing
        // in this test.
        ReflectionHelpers.setStaticField(NetworkManager.class, "sMobileNetwork", null);
        ReflectionHelpers.setStaticField(NetworkManager.class, "sIsInternetConnected", false);
        // The screen is built after the reset, so it starts with no network known.
        LicenseAgreementActivity license = Robolectric.buildActivity(LicenseAgreementActivity.class).setup().get();
        // without any network the documents can't be shown: the box stays unticked
        license.findViewById(R.id.license_view_terms_conditions_button).performClick();
        assertNull(shadowOf(license).getNextStartedActivity());
        assertFalse(((CheckBox) license.findViewById(R.id.agree_checkbox)).isChecked());

        // the phone has mobile data
        NetworkManager.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // Opening the terms for France loads that country's page, and viewing just one document
        // leaves accept disabled.
        assertEquals("http://www.dsautomobiles.fr/legal-conncam.html",
                openDocument(license, R.id.license_view_terms_conditions_button, "France"));
        assertFalse(license.findViewById(R.id.accept_button).isEnabled());
        // After the privacy statement is viewed for Deutschland, accept becomes enabled.
        assertEquals("https://www.citroen.de/rechtliche-hinweise-datenschutz.html", openDocument(license, R.id.license_view_privacy_statement_button, "Deutschland"));
        assertTrue(license.findViewById(R.id.accept_button).isEnabled());

        license.findViewById(R.id.accept_button).performClick();
        assertEquals(SetupOverviewActivity.class.getName(),
                shadowOf(license).getNextStartedActivity().getComponent().getClassName());
        // Accepting starts the overview and finishes the agreement screen.
        assertTrue(license.isFinishing());
    }

    @Test
    public void withoutBothConsentsTheUserCanNeitherAcceptNorLeave() {
        LicenseAgreementActivity license = Robolectric.buildActivity(LicenseAgreementActivity.class).setup().get();
        CheckBox terms = license.findViewById(R.id.agree_checkbox);
        View accept = license.findViewById(R.id.accept_button);
        // Each box toggles on click, and accept follows the pair, enabled only while both are
        // ticked.
        terms.performClick();
        assertFalse(accept.isEnabled());
        license.findViewById(R.id.agree_privacy_checkbox).performClick();
        assertTrue(accept.isEnabled());
        terms.performClick();
        assertFalse(accept.isEnabled());
        // With one box unticked, back neither finishes the screen nor starts anything.
        license.onBackPressed();
        assertFalse(license.isFinishing());
        assertNull(shadowOf(license).getNextStartedActivity());
    }

    /** Opens a document for a country as the user does, and tells the URL its page loads. */
    private static String openDocument(Activity license, int button, String country) {
        // Each screen in the chain is built from the intent the previous one started.
        license.findViewById(button).performClick();
        Activity select = Robolectric.buildActivity(EulaCountrySelectActivity.class,
                shadowOf(license).getNextStartedActivity()).setup().get();
        ListView list = select.findViewById(android.R.id.list);
        int position = 0;
        // Each list item is a Map, and the first one whose values include the country name is
        // chosen.
        while (!((java.util.Map<?, ?>) list.getItemAtPosition(position)).containsValue(country)) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        Intent document = shadowOf(select).getNextStartedActivity();
        // Picking a country finishes the selector.
        assertTrue(select.isFinishing());
        Activity web = Robolectric.buildActivity(EulaWebviewActivity.class, document).setup().get();
        // Idling lets the posted page load run before the shadow reports the last loaded URL.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
