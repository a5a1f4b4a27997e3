/*
 * Shows the product-info list of the About screen and opens what each entry leads to. onCreate
 * builds the entries, each carrying a key string, and onListItemClick dispatches on that key:
 * "legal" shows the open-source notices dialog, "eula" and "privacy" start LicenseActivity with a
 * docType extra, and "ipaddr" opens a dialog that edits the address kept by SettingsManager.
 * onResume sets the action-bar title. mCameraAdapter is filled in by
 * AboutFragmentList$$InjectAdapter.
 */
package com.garmin.android.apps.connectedcam.about;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingListFragment;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.apps.connectedcam.util.adapters.BasicListAdapter;
import com.garmin.android.apps.connectedcam.util.adapters.BasicListEntryItem;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import de.psdev.licensesdialog.LicensesDialogFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AboutFragmentList extends DaggerInjectingListFragment {
    private static int mDebugActivateHitCount = 0;
    private boolean mMoreDebugItems;
    /**
     * Holds the last dialog opened by the "ipaddr" entry so getDialog can return it; it stays null
     * until that entry is clicked.
     */
    private Dialog mDialog;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attempt to keep fragment around when orientation changes etc.
        setRetainInstance(true);

        // Entries appear in the order added here, and the strings "privacy", "eula" and "legal"
        // are the keys that onListItemClick compares, so renaming one here needs the same change
        // there.
        List<BasicListEntryItem> list = new ArrayList<BasicListEntryItem>();
        list.add(new BasicListEntryItem(getString(R.string.cc_privacy_policy_and_confidentiality), null, "privacy"));
        list.add(new BasicListEntryItem(getString(R.string.cc_terms_conditions), null, "eula"));
        list.add(new BasicListEntryItem(getString(R.string.cc_legal_setting),null, "legal"));

        setListAdapter(new BasicListAdapter(getActivity(), list, false));
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The cast assumes the host is an AppCompatActivity; the title is skipped when the
            // fragment has no activity or the host has no support action bar.
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null)
                supportActionBar.setTitle(getString(R.string.cc_product_info));
        }

        mMoreDebugItems = false;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        BasicListEntryItem item = (BasicListEntryItem) getListAdapter().getItem(position);
        String key = item.getKey();
        if (key.equals("legal")) {
            // For attributing the open source software being used
            try {
                new LicensesDialogFragment.Builder(getActivity())
                        .setNotices(R.raw.notices)
                        .build()
                        .show(getFragmentManager(), null);
            } catch (Exception e) {
            }
        } else if (key.equals("eula")) {
            Bundle data = new Bundle();
            // docType tells LicenseActivity which document to show: 1 for the terms entry here, 2
            // for the privacy entry below; both use request code 0.
            data.putInt("docType", 1);
            Intent intent = new Intent(getActivity(), LicenseActivity.class);
            intent.putExtras(data);
            startActivityForResult(intent, 0);
        } else if (key.equals("privacy")) {
            Bundle data = new Bundle();
            data.putInt("docType", 2);
            Intent intent = new Intent(getActivity(), LicenseActivity.class);
            intent.putExtras(data);
            startActivityForResult(intent, 0);
        } else if (key.equals("ipaddr")) {
            // Inflates with listView as parent only for layout parameters (not attached), then
            // prefills the field with the address SettingsManager currently holds.
            View v2 = LayoutInflater.from(getActivity()).inflate(R.layout.edit_text, listView, false);
            final EditText theEditText = (EditText)v2.findViewById(R.id.edit_text);
            theEditText.setText(SettingsManager.getCcamIpAddress(getActivity()));
            mDialog = new AlertDialog.Builder(getActivity())
                    .setView(v2)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The text is saved exactly as typed, with no format check here;
                            // leaving the dialog without OK keeps the stored address unchanged.
                            SettingsManager.saveCcamIpAddress(getActivity(), theEditText.getText().toString());
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns null until the "ipaddr" dialog has been shown, and afterwards the most recent one,
     * even if it was dismissed.
     */
    public Dialog getDialog() {
        return mDialog;
    }
}
