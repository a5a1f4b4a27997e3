/*
 * Setup step driven by one button, whose handler runs a chain of checks on each press. It first
 * requests any storage permission that is still missing. With those granted, on a device whose
 * release string is "6.0" and that cannot write system settings, it opens the system screen for
 * that right. Otherwise it moves on. When the permission dialog answers,
 * onRequestPermissionsResult re-runs the same handler, so the chain continues without another
 * press. moveOn reads the first-time-setup flag to decide whether to open the notification step
 * before the screen closes.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.apps.connectedcam.notification.NotificationSettingActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app still misses: storage, and on Android 6.0 the right to write
 * system settings. In first-time setup it then moves on to the notification step; otherwise it
 * just closes.
 */
public class PermissionCheckActivity extends DaggerInjectingActivity implements View.OnClickListener {

    private static final int PERMISSIONS_REQUEST_CODE = 1;

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);
        try {
            // A failure to lock the orientation is only logged, and the screen still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.permission_check_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        List<String> missing = getMissingPermissions();
        if (!missing.isEmpty()) {
            // Only the missing permissions are asked for, and the answer comes back in
            // onRequestPermissionsResult under PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        } else if (Build.VERSION.RELEASE.equals("6.0") && !Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Nothing re-checks when the user comes back from the settings screen, so the next
            // press runs the checks again.
            startActivity(intent);
        } else {
            moveOn();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays on this screen until everything asked for is granted.
        if (requestCode == PERMISSIONS_REQUEST_CODE && getMissingPermissions().isEmpty()) {
            // onClick never reads its view, so null is accepted here; the call continues with the
            // write-settings check or moveOn.
            onClick(null);
        }
    }

    /**
     * Builds a new list on each call, in PERMISSIONS order. It is empty when all are granted.
     */
    private List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void moveOn() {
        if (SettingsManager.getSetupFirstTimeUse(getApplicationContext())) {
            startActivity(new Intent(this, NotificationSettingActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Runs in both cases, so outside first-time setup the screen just closes back to whatever
        // opened it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored, like in the other setup steps.
    }
}
