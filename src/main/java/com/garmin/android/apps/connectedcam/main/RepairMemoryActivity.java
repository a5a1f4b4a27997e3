/*
 * Portrait screen that offers to repair camera memory by formatting it, or to remind the user
 * later. Safe-mode state comes first from the launching intent and is then updated by a
 * "safe_mode" broadcast. It decides whether "remind" and cancel just close the screen or also
 * return REPAIR_DIALOG_TYPE set to DISPLAY_ON_MENU. Confirming sends a format command for the
 * active camera and opens ResolveActivity. onCreate sets up the receiver, the EventBus
 * registration and the application's repair-open flag, and onDestroy undoes them. A camera
 * disconnect closes the screen, and back is ignored.
 */
package com.garmin.android.apps.connectedcam.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class RepairMemoryActivity extends DaggerInjectingActivity {

    @Inject
    CameraAdapterIntf mCameraAdapter;

    @InjectView(R.id.repair_memory_btn)
    Button mRepairMemoryBtn;

    @InjectView(R.id.remind_repair_memory_btn)
    Button mRemindBtn;

    /**
     * Key of the int extra in the result intent; this class only ever puts DISPLAY_ON_MENU under
     * it.
     */
    public static final String REPAIR_DIALOG_TYPE = "repair_dialog_type";
    public static final String OPEN_IN_SAFE_MODE = "safe_mode";
    public static final int FORMAT_CONFIRM = 1;
    public static final int DISPLAY_ON_MENU = 2;
    private static final String TAG = RepairMemoryActivity.class.getSimpleName();

    private BroadcastReceiver mSafeModeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Safe mode turns on only when the app is open, the broadcast's extra is true and the
            // user is not a passenger; any other case turns it off.
            if (CcamApplication.isAppOpen() && intent.getBooleanExtra("safe_mode_enabled", false)
                    && !CcamApplication.isPassenger()) {
                mIsInSafeMode = true;
            } else {
                mIsInSafeMode = false;
            }

        }
    };
    private boolean mIsInSafeMode = false;


    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_memory);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        IntentFilter safeModeFilter = new IntentFilter("safe_mode");
        registerReceiver(mSafeModeReceiver, safeModeFilter);

        // Set open flag
        CcamApplication.setRepairOpen(true);

        Intent myIntent = getIntent();

        // The launching intent sets the starting state; later broadcasts overwrite it through
        // mSafeModeReceiver.
        mIsInSafeMode = myIntent.getBooleanExtra(OPEN_IN_SAFE_MODE, false);

        //Force Portrait
        try{
        	// A failure to lock orientation is only printed, so the screen still opens.
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
        	e.printStackTrace();
        }        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Undoes the registerReceiver from onCreate; unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(mSafeModeReceiver);
        EventBus.getDefault().unregister(this);
        CcamApplication.setRepairOpen(false);
    }

    // Called by EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(CameraDisconnectedEvent event){
        Log.v(TAG, "camera disconnected");
        finish();
    }

    @OnClick(R.id.remind_repair_memory_btn)
    public void onRemindClicked() {
        // In safe mode no result is set, so the caller gets RESULT_CANCELED; otherwise it gets
        // RESULT_OK with DISPLAY_ON_MENU.
        if(mIsInSafeMode ){
            finish();
        } else {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(REPAIR_DIALOG_TYPE, DISPLAY_ON_MENU);
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            finish();
        }

        Log.v(TAG, "repair memory disabled");
    }

    @OnClick(R.id.repair_memory_btn)
    public void onRepairMemoryClicked() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle(R.string.cc_setup_warning_title);
        dialogBuilder.setMessage(R.string.cc_repair_memory_warning);

        if(mIsInSafeMode)
        {
            // In safe mode cancel only dismisses the dialog and leaves the activity open.
            dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        } else {
            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt(REPAIR_DIALOG_TYPE, DISPLAY_ON_MENU);
                    returnIntent.putExtras(bundle);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });
        }

        // The format command targets whichever camera the adapter reports as active at click time;
        // the activity then finishes without setting a result.
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // We're about to format the storage, so send the command
                mCameraAdapter.sendFormatCommand(mCameraAdapter.getActiveCameraId());
                startActivity(new Intent(getBaseContext(),ResolveActivity.class));
                finish();
            }
        });

        dialogBuilder.show();
    }

    @Override
    public void onBackPressed() { /*  Back button disabled */ }
    
}
