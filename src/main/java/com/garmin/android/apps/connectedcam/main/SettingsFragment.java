/*
 * Shows the settings screen and routes each button tap to another screen, a toast or a dialog,
 * depending on whether a camera is connected. onCreate reads the initial connection state from the
 * injected camera adapter and registers on the default EventBus. The connected and disconnected
 * events then update mIsConnected, which the click listeners read at tap time and setButtonColor
 * turns into text colors. onCreateView inflates the layout, binds views with ButterKnife and
 * installs every listener, and onDestroyView unbinds them. The bus registration lasts from
 * onCreate to onDestroy, so events can arrive while no view exists.
 */
package com.garmin.android.apps.connectedcam.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.about.AboutActivity;
import com.garmin.android.apps.connectedcam.accountSetting.ManageAccountSettingActivity;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.apps.connectedcam.notification.NotificationSettingActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.SocialMediaAccountsActivity;
import com.garmin.android.apps.connectedcam.testCamera.TestCameraActivity;
import com.garmin.android.apps.connectedcam.video.setting.ManageVideoLengthActivity;
import com.garmin.android.apps.connectedcam.wifi.setting.WifiSettingActivity;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class SettingsFragment extends DaggerInjectingFragment
{
  //*****************************************************************************
  // Construction
  //*****************************************************************************

  public static SettingsFragment newInstance()
  {
    return new SettingsFragment();
  }

  //*****************************************************************************
  // Members
  //*****************************************************************************

  @InjectView(R.id.social_media_account_button) Button mSocialMediaAccountButton;
  @InjectView(R.id.checkedTextView) CheckedTextView mCheckedTextView;
  @InjectView(R.id.settings_about) Button mAboutButton;
  @InjectView(R.id.modify_wifi_password) Button mWifiPasswordButton;
  @InjectView(R.id.manage_accounts) Button mManageAccountsButton;
  @InjectView(R.id.manage_notification) Button mManageNotificationButton;
  @InjectView(R.id.manage_memory) Button mManageMemoryButton;
  @InjectView(R.id.test_camera) Button mTestCameraButton;
  @InjectView(R.id.manage_video_length) Button mManageVideoLengthButton;

  /**
   * Read in onCreate and by the wifi and memory listeners; onCreate calls it directly, so it must
   * already be injected when onCreate runs past super.onCreate.
   */
  @Inject CameraAdapterIntf mCameraAdapter;

  /**
   * Dialog for the social media button on pre-Lollipop devices; created on the first tap and
   * reused after that.
   */
  private AlertDialog mAlertDialog;
  /**
   * Seeded in onCreate and kept current by the two onEvent handlers. When it is false, the wifi,
   * accounts, memory, test camera and video length buttons show a toast instead of acting.
   */
  private boolean mIsConnected;


  //*****************************************************************************
  // Lifecycle
  //*****************************************************************************

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);   

    // Seeds the state before any event arrives, so a camera that connected earlier is reflected
    // without waiting for a new CameraConnectedEvent.
    mIsConnected = mCameraAdapter.hasConnectedCameras();
    // Registration outlives the view; events received before onCreateView or after onDestroyView
    // only update mIsConnected, because setButtonColor returns early when there are no views.
    EventBus.getDefault().register(this);
  }

  @SuppressLint("SourceLockedOrientationActivity")
@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    // Fills the annotated fields; every listener and the setButtonColor call below need them
    // non-null, so this has to come first.
    ButterKnife.inject(this, view);

    // Applies colors for the current mIsConnected, which may have changed through events while no
    // view existed.
    setButtonColor();
    
    try
    {
      // Locks the hosting activity to portrait; any exception is caught and printed, so building
      // the view still completes.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    mSocialMediaAccountButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // On API 21 and later this opens the social media accounts screen; on earlier versions it
        // shows an explanatory dialog instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	startActivity(new Intent(getActivity(), SocialMediaAccountsActivity.class));
	    	getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	    }else{
			if( mAlertDialog == null ) {
				mAlertDialog = new AlertDialog.Builder( getActivity() )
						.setMessage( R.string.cc_share_history_below_l_dialog_msg )
						.setCancelable( true )
						.setNegativeButton( android.R.string.ok, null )
						.create();
			}
			// The isShowing check stops a repeated tap from showing the same dialog again while it
			// is open.
			if( !mAlertDialog.isShowing() ) {
				mAlertDialog.show();
			}
	    }
      }
    });

    mAboutButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
    	startActivity(new Intent(getActivity(), AboutActivity.class));
    	getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
      }
    });

    mWifiPasswordButton.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Three outcomes. With no connection, a toast appears unless the activity is
			// finishing. The wifi screen opens when there is no adapter, no active camera id or no
			// periodic status, or when the status's primary phone id equals this device's guid.
			// Otherwise a non-cancelable warning appears whose OK button only dismisses it. For
			// example, when connected to an active camera whose primary phone id differs from
			// Guid.getDeviceGuid(), the warning appears and no screen opens.
			if(!mIsConnected){
				if (!getActivity().isFinishing()) {
		        	Toast.makeText(getActivity(), getResources().getString(R.string.cc_modify_wifi_no_connection), Toast.LENGTH_SHORT).show();
		        }
			}else if(mCameraAdapter == null || 
					mCameraAdapter.getActiveCameraId() == null ||
					mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) ==null ||
					mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getPrimaryPhoneId().equals(Guid.getDeviceGuid())){
				startActivity(new Intent(getActivity(), WifiSettingActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    		}else{
    			new AlertDialog.Builder( getActivity() )
				.setMessage( R.string.cc_modify_wifi_not_primary_warning )
				.setCancelable( false )
				.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
					}
				} ).show();
    			
    		}
		}
    });
    
    mManageAccountsButton.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Unlike the wifi and memory buttons, only the connection state is checked here.
			if(!mIsConnected){
				if (!getActivity().isFinishing()) {
		        	Toast.makeText(getActivity(), getResources().getString(R.string.cc_modify_wifi_no_connection), Toast.LENGTH_SHORT).show();
		        }
			}else{
				startActivity(new Intent(getActivity(), ManageAccountSettingActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		}
	  });
    
    mManageNotificationButton.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), NotificationSettingActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
    });
    
    mManageMemoryButton.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(!mIsConnected){
				if (!getActivity().isFinishing()) {
		        	Toast.makeText(getActivity(), getResources().getString(R.string.cc_modify_wifi_no_connection), Toast.LENGTH_SHORT).show();
		        }
			}else if(mCameraAdapter == null || 
					mCameraAdapter.getActiveCameraId() == null ||
					mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()) ==null ||
					mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getPrimaryPhoneId().equals(Guid.getDeviceGuid())){
				// Same gate as the wifi button; when it passes, the user must confirm before any
				// media is cleared, and cancel does nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    	builder.setMessage(R.string.cc_manage_memory_text);
		    	builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		    	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
				        // Clears all media on the active camera, then casts the host to
				        // MainActivity to switch to section 0, so this fragment must be hosted by
				        // MainActivity.
				        mCameraAdapter.clearAllMediaCommand(mCameraAdapter.getActiveCameraId());
				        ((MainActivity) getActivity()).onSectionSelected(null, 0, 0L);
					}
				});
		    	builder.show();
    		}else{
    			new AlertDialog.Builder( getActivity() )
				.setMessage( R.string.cc_clear_media_not_default_warning )
				.setCancelable( false )
				.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
					}
				} ).show();
    			
    		}
		}
    });

    mTestCameraButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      	// Test camera and video length need only a connection; when disconnected they show a toast
      	// unless the activity is finishing.
      	if (mIsConnected) {
          startActivity(new Intent(getActivity(), TestCameraActivity.class));
          getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (!getActivity().isFinishing()) {
          Toast.makeText(getActivity(), getResources().getString(R.string.cc_modify_wifi_no_connection), Toast.LENGTH_SHORT).show();
        }
      }
    });

    mManageVideoLengthButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mIsConnected) {
          startActivity(new Intent(getActivity(), ManageVideoLengthActivity.class));
          getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (!getActivity().isFinishing()) {
          Toast.makeText(getActivity(), getResources().getString(R.string.cc_modify_wifi_no_connection), Toast.LENGTH_SHORT).show();
        }
      }
    });
    
    return view;
  }

  @Override
  public void onDestroyView() {
    // Nulls all bound views, so later events fall into setButtonColor's early return instead of
    // touching a discarded view.
    ButterKnife.reset(this);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Pairs with the registration in onCreate; without it the bus would keep delivering events to
    // a destroyed fragment.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
  
  /**
   * EventBus picks the handler by parameter type, so this runs for CameraConnectedEvent and the
   * next one for CameraDisconnectedEvent.
   */
  public void onEvent(CameraConnectedEvent event){
    mIsConnected = true;
    setButtonColor();
  }
  
  public void onEvent(CameraDisconnectedEvent event){
  	mIsConnected = false;
  	setButtonColor();
  }
  
  /**
   * Colors the five connection-dependent buttons, citroen_main_text when connected and gray8Color
   * when not. For example, after a CameraDisconnectedEvent with the view shown, those five turn
   * gray while the social media, about and notification buttons keep their color. Checking one
   * field is enough because ButterKnife sets and clears all of them together.
   */
  private void setButtonColor(){
    if(mWifiPasswordButton == null){
    	// No view yet or view destroyed; onCreateView applies the current state.
    	return;
    }
    if(mIsConnected){
    	mWifiPasswordButton.setTextColor(getResources().getColor(R.color.citroen_main_text));
    	mManageAccountsButton.setTextColor(getResources().getColor(R.color.citroen_main_text));
    	mManageMemoryButton.setTextColor(getResources().getColor(R.color.citroen_main_text));
    	mTestCameraButton.setTextColor(getResources().getColor(R.color.citroen_main_text));
    	mManageVideoLengthButton.setTextColor(getResources().getColor(R.color.citroen_main_text));
    }else{
    	mWifiPasswordButton.setTextColor(getResources().getColor(R.color.gray8Color));
    	mManageAccountsButton.setTextColor(getResources().getColor(R.color.gray8Color));
    	mManageMemoryButton.setTextColor(getResources().getColor(R.color.gray8Color));
    	mTestCameraButton.setTextColor(getResources().getColor(R.color.gray8Color));
    	mManageVideoLengthButton.setTextColor(getResources().getColor(R.color.gray8Color));
    }
  }
}
