/*
 * Developer settings screen built from R.xml.fragment_developer: two text fields for the last
 * latitude and longitude saved through SettingsManager, two checkboxes backed by keys in Settings,
 * and an entry that swaps in GoogleTagListFragment. onCreate looks up each preference, shows its
 * current stored value as the summary and registers this fragment as change listener, so every
 * edit goes through onPreferenceChange, which writes the new value to storage and refreshes the
 * summary.
 */
package com.garmin.android.apps.connectedcam.about;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.Settings;

/**
 * Basic fragment displaying various developer preference options.
 */
public class DeveloperFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Settings key for the sort-by-location flag; it differs from the preference key
     * "sort_by_location", which only names the XML entry.
     */
    public static final String SORT_BY_LOCATION = "sortByLocation";

    /**
     * Settings key for whether Google Tag Manager events are recorded.
     */
    public static final String RECORD_GOOGLE_TAG = "recordGoogleTag";

    private EditTextPreference mLatitudePreference;

    private EditTextPreference mLongitudePreference;

    private CheckBoxPreference mSortByLocationPreference;

    private CheckBoxPreference mRecordGoogleTagPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_developer);

        // The cast and the calls below expect the XML to define "last_latitude" as an
        // EditTextPreference; a missing key gives null here and a NullPointerException on the next
        // line.
        mLatitudePreference = (EditTextPreference) findPreference("last_latitude");
        mLatitudePreference.setSummary("" + SettingsManager.getLastLatitude(getActivity()));
        mLatitudePreference.setOnPreferenceChangeListener(this);

        mLongitudePreference = (EditTextPreference) findPreference("last_longitude");
        mLongitudePreference.setSummary("" + SettingsManager.getLastLongitude(getActivity()));
        mLongitudePreference.setOnPreferenceChangeListener(this);

        mSortByLocationPreference = (CheckBoxPreference) findPreference("sort_by_location");
        // The summary shows the Settings value, false when never set, not the checkbox's own
        // persisted state.
        mSortByLocationPreference.setSummary("" + Settings.getSettingsValue(SORT_BY_LOCATION, false));
        mSortByLocationPreference.setOnPreferenceChangeListener(this);

        mRecordGoogleTagPreference = (CheckBoxPreference) findPreference("record_google_tag");
        mRecordGoogleTagPreference.setSummary("" + Settings.getSettingsValue(RECORD_GOOGLE_TAG, false));
        mRecordGoogleTagPreference.setOnPreferenceChangeListener(this);

        findPreference("ga_log").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(android.preference.Preference preference) {
                // Replaces whatever is in R.id.container without adding to the back stack, so
                // popping the back stack does not bring this screen back.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new GoogleTagListFragment()).commit();
                return true;
            }
        });
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if(preference == mLatitudePreference) {
            String str = (String) newValue;
            // An empty field is stored as 0.0; for example "" saves 0.0 while the summary shows
            // the empty text, and "45.5" saves and shows 45.5.
            if (str.length() == 0) str = "0.0";
            try {
                SettingsManager.setLastLatitude(getActivity(), Double.parseDouble(str));
            } catch (NumberFormatException e) {
                // Unparseable text such as "abc" returns false: nothing is saved and the summary
                // keeps its old value.
                return false;
            }
            mLatitudePreference.setSummary("" + newValue);
        } else if(preference == mLongitudePreference) {
            String str = (String) newValue;
            if (str.length() == 0) str = "0.0";
            try {
                SettingsManager.setLastLongitude(getActivity(), Double.parseDouble(str));
            } catch (NumberFormatException e) {
                return false;
            }
            mLongitudePreference.setSummary("" + newValue);
        } else if(preference == mSortByLocationPreference) {
            // Checkbox values arrive as Boolean; each is copied into Settings and true is
            // returned, so the preference framework also keeps its own checked state.
            boolean val = (Boolean) newValue;
            Settings.setSettingsValue(SORT_BY_LOCATION, val);
            mSortByLocationPreference.setSummary("" + newValue);
            return true;
        } else if(preference == mRecordGoogleTagPreference) {
            boolean val = (Boolean) newValue;
            Settings.setSettingsValue(RECORD_GOOGLE_TAG, val);
            mRecordGoogleTagPreference.setSummary("" + newValue);
            // When setting is changed here, tell GTM to change.
            GtmUtil.setRecordGoogleTag(val);
            return true;
        } else {
            return false;
        }
        // Reached only after a latitude or longitude was saved: returning false makes the
        // framework drop the new value for the preference itself, so the stored number lives only
        // in SettingsManager.
        return false;
    }
}
