/*
 * Shows a product information list of the app build version and the active camera's Wi-Fi SSID,
 * device ID and firmware version. The list is built once in onCreate and bound in onCreateView.
 * When no camera is connected, the camera fields show a "not available" string. Taps on the build
 * row are counted in a static counter: the fifth rewrites that row's summary with an extra
 * version-code digit, and taps past the tenth open DeveloperActivity at most once per resume. A
 * row keyed "ipaddr" opens a dialog that edits the camera IP address stored through
 * SettingsManager.
 */
package com.garmin.android.apps.connectedcam.about;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.util.adapters.BasicListAdapter;
import com.garmin.android.apps.connectedcam.util.adapters.BasicListEntryItem;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InfoFragmentList extends DaggerInjectingListFragment {

    /**
     * Filled in onCreate and handed to the adapter in onCreateView, so onCreate must run first;
     * because the instance is retained, the same list is reused across rotations.
     */
    private List<BasicListEntryItem> mItems;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    ListView mListView;

    private Dialog mDialog;

    private boolean mMoreDebugItems;

    /**
     * Static, so the tap count outlives this fragment instance; it goes back to zero only when the
     * developer screen is launched.
     */
    private static int mDebugActivateHitCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain the fragment so orientation changes don't cause a full redraw of the lists
        setRetainInstance(true);

        mItems = new ArrayList<BasicListEntryItem>();

        String buildVersion = "";

        try {
            // If the package lookup fails, the build row shows an empty string.
            buildVersion = this.getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version stays empty
        }

        BasicListEntryItem bItem = new BasicListEntryItem(this.getString(R.string.cc_build_setting), buildVersion, "build");
        mItems.add(bItem);

        boolean hasCamera = mCameraAdapter.hasConnectedCameras();

        // Initialize firmware information values to default
        String wifiSSID = this.getString(R.string.cc_not_available);
        String deviceName = this.getString(R.string.cc_not_available);
        String firmware = this.getString(R.string.cc_not_available);

        final String activeCameraId = mCameraAdapter.getActiveCameraId();
        // activeCamera stays null when no camera is connected, and the block below reads it only
        // when one is.
        final CameraDescriptor activeCamera = (hasCamera ? mCameraAdapter.getCameraDescriptor(activeCameraId) : null);

        // If we have the active camera, update the firmware information to the specific camera's values
        if (hasCamera) {
            wifiSSID = activeCamera.getWifiSSID();
            deviceName = activeCamera.getId();
            // The minor version is zero-padded to two digits: major 3 with minor 5 gives "3.05",
            // and minor 12 gives "3.12".
            firmware = String.format("%d.%02d", activeCamera.getMajorFirmwareVersion(), activeCamera.getMinorFirmwareVersion());
        }

        // Display the firmware information
        BasicListEntryItem wifi = new BasicListEntryItem(this.getString(R.string.cc_wifi_ssid), wifiSSID, "wifissid");
        mItems.add(wifi);

        BasicListEntryItem deviceid = new BasicListEntryItem(this.getString(R.string.cc_device_id), deviceName, "deviceid");
        mItems.add(deviceid);

        BasicListEntryItem firmwareItem = new BasicListEntryItem(this.getString(R.string.cc_firmware_version), firmware, "firmware");
        mItems.add(firmwareItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.cc_product_info));
            }
        }

        // flag marking whether the developer screen was already opened, so we don't do it twice
        mMoreDebugItems = false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The item comes from mListView's adapter, which is the BasicListAdapter over mItems set
        // in onCreateView.
        BasicListEntryItem item = (BasicListEntryItem) mListView.getAdapter().getItem(position);

        String itemKey = item.getKey();

        // first call for the ipaddr setting
        if (itemKey.equals("ipaddr")) {
            LayoutInflater factory = LayoutInflater.from(getActivity());
            final View textEntryView = factory.inflate(R.layout.edit_text, l, false);

            final EditText theEditText = (EditText) textEntryView.findViewById(R.id.edit_text);
            // The field is pre-filled with the saved address; only the OK button writes the edited
            // text back, so dismissing the dialog saves nothing.
            theEditText.setText(SettingsManager.getCcamIpAddress(getActivity()));

            // Stored in mDialog so that getDialog can return the most recently shown dialog.
            mDialog = new AlertDialog.Builder(getActivity())
                    .setView(textEntryView).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    SettingsManager.saveCcamIpAddress(getActivity(), theEditText.getText().toString());
                }
            }).show();
        }
        else if (itemKey.equals("build")) {
            // Update the hit count for tapping the build settings
            mDebugActivateHitCount++;

            // Show the extended build version after 5 taps
            if (5 == mDebugActivateHitCount) {
                // Replace the existing build version with the build version plus a digit of the version code
                String buildVersion = "";

                try {
                    PackageInfo packageInfo = this.getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    buildVersion = packageInfo.versionName;
                    if (buildVersion.contains("-DEBUG")) {
                        // Example: versionName "2.1-DEBUG" with versionCode 12345 takes charAt(3),
                        // which is '4', and gives "2.1.4-DEBUG"; a release name "2.1" becomes
                        // "2.1.4".
                        buildVersion = buildVersion.replace("-DEBUG", "." + String.valueOf(packageInfo.versionCode).charAt(3) + "-DEBUG"); // appends the fourth digit of the version code
                    } else {
                        // For release version
                        buildVersion = packageInfo.versionName + "." + String.valueOf(packageInfo.versionCode).charAt(3);                   }
                } catch (PackageManager.NameNotFoundException ex) {
                    // version stays empty
                }

                // Writes straight into the tapped row's summary view while mItems keeps the short
                // version, so a later rebind of the row shows the original text again.
                TextView tv = (TextView) v.findViewById(android.R.id.summary);
                tv.setText(buildVersion);
            }

            // Hit the debug mode
            if ((mDebugActivateHitCount > 10) && (!mMoreDebugItems)) {
                mDebugActivateHitCount = 0;
                Intent intent = new Intent(getActivity(), DeveloperActivity.class);
                startActivity(intent);
                mMoreDebugItems = true;
            }
        }
    }

    /**
     * Returns null until the ipaddr dialog has been shown.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.basic_list_root, container, false);
        mListView = (ListView) v.findViewById(android.R.id.list);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray8Color_50)));
        mListView.setDividerHeight(3);
        mListView.setHeaderDividersEnabled(true);
        BasicListAdapter bla = new BasicListAdapter(getActivity(), mItems, true);
        mListView.setAdapter(bla);
        return v;
    }

}
