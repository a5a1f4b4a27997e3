/*
 * Lists the countries that have a legal document and opens the chosen one in EulaWebviewActivity.
 * The docType argument picks the document template in onCreate and the locale enum set in
 * onViewCreated. Each enum value becomes a map holding its PSA web code and its localized country
 * name; the maps are sorted by name and shown through a SimpleAdapter. A tap formats the
 * template's URL with the row's web code and starts the webview; in the setup flow it also backs
 * out of this screen. The isSetup argument also switches the row text color.
 */
package com.garmin.android.apps.connectedcam.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment;
import com.garmin.android.apps.connectedcam.setup.EulaWebviewActivity;
import com.garmin.android.lib.legal.BaseLocaleEnum;
import com.garmin.android.lib.legal.DocumentEnum;
import com.garmin.android.lib.legal.DsLocaleEnum;
import com.garmin.android.lib.legal.DsPrivacyLocaleEnum;
import com.garmin.android.lib.legal.LocaleEnum;
import com.garmin.android.lib.legal.PrivacyLocaleEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocaleListFragment extends DaggerInjectingListFragment {

    /**
     * Argument keys; LicenseActivity puts the same literal strings.
     */
    public static final String DOC_TYPE = "docType";
    public static final String IS_SETUP = "isSetup";

    /**
     * Any docType other than 1 selects the privacy statement, including a missing argument, which
     * getInt reads as 0.
     */
    public static final int DOC_TYPE_EULA = 1;
    public static final int DOC_TYPE_PRIVACY_POLICY = 2;

    /**
     * Row map keys: one holds the web code used to build the URL, the other the display name that
     * is shown and sorted on.
     */
    private static final String MAP_KEY = "psa_web_code";
    private static final String MAP_VALUE = "country_name";

    private List<HashMap<String, String>> mLocaleList = null;
    private int mDocType;
    private DocumentEnum mDocTemplate;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain the fragment so orientation changes don't cause a full redraw of the lists
        setRetainInstance(true);

        if (DOC_TYPE_EULA == getArguments().getInt(DOC_TYPE)) {
            // The string comparison is always true, so the DS EULA or DS privacy template is the
            // one chosen.
            mDocTemplate = ("ds".equals("ds")) ? DocumentEnum.DS_APP_EULA : DocumentEnum.APP_EULA;
        }
        else {
            mDocTemplate = ("ds".equals("ds")) ? DocumentEnum.DS_APP_PRIVACY_STATEMENT : DocumentEnum.APP_PRIVACY_STATEMENT;
        }

        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // build the locale list from the legal enums

        final Enum[] psaEnums;

        if (DOC_TYPE_EULA == getArguments().getInt(DOC_TYPE)) {
            if ("ds".equals("ds")) {
                // Matches onCreate: since the check always holds, the EULA uses DsLocaleEnum and
                // every other type uses DsPrivacyLocaleEnum.
                psaEnums = DsLocaleEnum.values();
            }
            else {
                psaEnums = LocaleEnum.values();
            }
        }
        else {
            if ("ds".equals("ds")) {
                psaEnums = DsPrivacyLocaleEnum.values();
            }
            else {
                psaEnums = PrivacyLocaleEnum.values();
            }
        }

        mLocaleList = new ArrayList<HashMap<String, String>>(psaEnums.length);

        // Populate the data from the PSA enums
        for (Enum psaEnum : psaEnums) {
            String country_code = null;

            // Both template groups read the same country code; a value is skipped only when that
            // code is null or the template is outside the four cases.
            switch (mDocTemplate) {
                case APP_EULA:
                case DS_APP_EULA:
                    country_code = ((BaseLocaleEnum) psaEnum).getCountryCode();
                    break;
                case APP_PRIVACY_STATEMENT:
                case DS_APP_PRIVACY_STATEMENT:
                    country_code = ((BaseLocaleEnum) psaEnum).getCountryCode();
                    break;
                default:
                    break;
            }

            if (country_code != null) {
                HashMap<String, String> item = new HashMap<String, String>(3);
                // create a Locale object
                Locale locale_object = new Locale(((BaseLocaleEnum) psaEnum).getLocaleCode().substring(0, 2), ((BaseLocaleEnum) psaEnum).getLocaleCode().substring(3, 5));

                // use PSA Web Code as key so we can construct the URL easily
                item.put(MAP_KEY, ((BaseLocaleEnum) psaEnum).getPsaWebCode());

                // The country is named in its own language, for example "Deutschland" for de_DE
                // rather than "Germany".
                item.put(MAP_VALUE, locale_object.getDisplayCountry(locale_object));

                mLocaleList.add(item);
            }
        }

        // String.compareTo orders by UTF-16 code units, not by locale collation, so accented or
        // non-Latin names may sort unexpectedly; "country_name" is the same key as MAP_VALUE.
        Collections.sort(mLocaleList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return lhs.get("country_name").compareTo(rhs.get("country_name"));
            }

        });

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), mLocaleList, R.layout.locale_item,

                new String[]{MAP_VALUE}, //
                new int[]{R.id.country_name}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // super binds the country name; only the text color is changed afterwards, on both
                // new and recycled views.
                View v = super.getView(position, convertView, parent);

                TextView textView = (TextView) v.findViewById(R.id.country_name);
                textView.setTextColor(getArguments().getBoolean(IS_SETUP) ? Color.WHITE : getResources().getColor(R.color.citroen_main_text));

                return v;
            }

        };

        setListAdapter(adapter);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the EULA templates set a title; for the privacy statement the activity's own title
        // stays.
        if (null != ((AppCompatActivity) getActivity()).getSupportActionBar() && (mDocTemplate == DocumentEnum.APP_EULA || mDocTemplate == DocumentEnum.DS_APP_EULA)) {
            // show the EULA title
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(this.getString(R.string.cc_eula));
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // When an item is tapped, open a webview with the document URL for the chosen locale

        String locale = "";
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            HashMap<String, String> item = mLocaleList.get(position);

            // fall back to English UK when a locale has no web code
            String webCode = item.get(MAP_KEY).equals("") ? LocaleEnum.GB.getPsaWebCode() : item.get(MAP_KEY);

            // The template's format placeholder is filled with the web code to give the document
            // URL, which is passed on as EulaUri.
            locale = String.format(mDocTemplate.getUrlTemplate(), webCode);

            // outside the ds flavor, show the UK document in English
            if (!"ds".equals("ds") && item.get(MAP_KEY).equals(LocaleEnum.GB.getPsaWebCode())) {
                locale = locale.replaceFirst("fr", "en");
            }

            Intent eulaIntent = new Intent();
            eulaIntent.setClass(getContext(), EulaWebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("EulaUri", locale);
            eulaIntent.putExtras(bundle);

            startActivityForResult(eulaIntent, 0);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            // in the setup flow, also leave this screen
            if (getArguments().getBoolean(IS_SETUP)) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Returns the template chosen in onCreate; null before onCreate runs.
     */
    public DocumentEnum getDocType() {
        return mDocTemplate;
    }
}
