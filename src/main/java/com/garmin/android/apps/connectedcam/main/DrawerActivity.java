/*
 * Serves as the shared base for screens with a left navigation drawer, a right share-history
 * drawer and a header showing camera connection state. A subclass must have its fields injected
 * and then call initializeDrawer. That method builds the drawer toggle and menu and registers the
 * status broadcast receiver that onDestroy unregisters; onPostCreate in turn needs the toggle that
 * initializeDrawer creates. Drawer item clicks only record positions, and the subclass's
 * onSectionSelected runs once the drawer has closed. The broadcast receiver and camera status
 * events both funnel into updateConnectionStatus, which redraws the header from the camera
 * adapter's state and ends with setOwnerText.
 */
package com.garmin.android.apps.connectedcam.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.camera.CcamMonitorActivity;
import com.garmin.android.apps.connectedcam.feedback.FeedbackActivity;
import com.garmin.android.apps.connectedcam.googleTagManager.AnalyticUtils;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.troubleShooting.TroubleShootingActivity;
import com.garmin.android.apps.connectedcam.util.NetworkTaskServiceManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.base.Guid;
import com.garmin.android.lib.base.system.CellularData;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraPeriodicStatus;
import com.garmin.android.lib.camera.events.CameraStatusReceivedEvent;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

public abstract class DrawerActivity extends CcamMonitorActivity
        implements FragmentManager.OnBackStackChangedListener
{
    /**
     * Number of days that must be strictly exceeded since the stored open date before the feedback
     * screen opens again.
     */
    protected static final int FEEDBACK_REOPEN_DAYS = 30;

    protected static final int DO_NOT_CHANGE_INDEX = -1;

    protected static final String ACTIONBAR_TITLE = "actionbar_title";
    public static final String SHOW_WELCOME = "show_welcome";
    public static final String SHOW_LIVE_PREVIEW = "show_live_preview";

    protected static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    protected static final String START_FRAGMENT_FLAG = "start_fragment";
    protected static final String START_SELECTED_ITEM = "start_selected_item";

    protected static final int MENU_LIBRARY_INDEX = 0;
    protected static final int MENU_FIND_MY_CAR_INDEX = 1;
    protected static final int MENU_SETTINGS_INDEX = 2;
    protected static final int MENU_HELP_MODE_INDEX = 3;

    /**
     * Position chosen by the last drawer item click, plus the one before it; both are passed to
     * onSectionSelected when the drawer closes.
     */
    protected int mCurrentSelectedPosition;
    protected int mPreviousSelectedPosition;
    protected List<String> mDrawerItems;

    @Inject
    protected CameraAdapterIntf mCameraAdapter;
    @Inject
    WifiConnectionStatusReceiver mWifiStatus;

    @InjectView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    @InjectView(R.id.toolbar)
    protected Toolbar mToolbar;
    @InjectView(R.id.connection_status)
    protected TextView mConnectionStatus;
    @InjectView(R.id.statusImage)
    protected ImageView mConnectionImage;
    @InjectView(R.id.repair_memory_btn)
    protected Button mRepairMemoryButton;
    @InjectView(R.id.left_drawer)
    protected View mLeftDrawer;
    @InjectView(R.id.left_drawer_list)
    protected ListView mLeftDrawerList;
    @InjectView(R.id.right_drawer)
    protected View mRightDrawer;
    @InjectView(R.id.right_drawer_list)
    protected ShareHistoryListView mRightDrawerList;
    @InjectView(R.id.share_history_clear_btn)
    protected Button mRightDrawerClearAllBtn;
    @InjectView(R.id.user_name)
    protected TextView mOwner;

    protected ActionBarDrawerToggle mDrawerToggle;

    /**
     * Loaded from SettingsManager in initializeDrawer and persisted as true the first time any
     * drawer opens.
     */
    protected boolean mUserLearnedDrawer = false;

    /**
     * Keeps FeedbackActivity from being started more than once per instance; nothing in this class
     * sets it back to false.
     */
    protected boolean mIsFeedbackOpen = false;

    private boolean isActivePhone;

    /**
     * Intrinsic height of the status image's initial drawable; a third of it becomes the vertical
     * padding in the fully connected state.
     */
    private int mConnectionImageHeight;

    /**
     * Active phone id last seen in a camera status event; onEvent compares against it so the
     * header is redrawn only when it changes.
     */
    private String mPreActivePhoneId = "";

    private WifiManager mWifiManager;

    protected AlertDialog mAlertDialog;

    private Bundle asBundle;

    /**
     * Holds 0 until a Wi-Fi network whose SSID contains the camera marker is seen, then 1, so the
     * Wi-Fi status receiver registers at most once per disconnected period. updateConnectionStatus
     * puts it back to 0 when no camera is connected and none is active.
     */
    protected int init = 0;
    /**
     * Opens the troubleshooting screen with a slide-from-right transition; attached to the status
     * line and owner text while no camera is connected.
     */
    private View.OnClickListener mTroubleShootingListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(DrawerActivity.this, TroubleShootingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    };

    /**
     * Used when another phone is the camera's active phone: after the user confirms, sends an
     * active-phone request for the active camera id.
     */
    private View.OnClickListener mAccountSettingListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(DrawerActivity.this);
            builder.setMessage(R.string.cc_drawer_camera_active_phone_warning);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    mCameraAdapter.activePhoneRequestCommand(mCameraAdapter.getActiveCameraId());
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    };

    /**
     * Handles the connection status broadcast: records cellular availability, may open feedback,
     * then redraws the header.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            CellularData.setHasCellularData(NetworkTaskServiceManager
                    .hasMobileNetwork());
            // Feedback needs mobile or internet access, at least three app opens and feedback not
            // hidden. It then opens either on exactly the third open or when more than
            // FEEDBACK_REOPEN_DAYS days have passed since the stored date. Example: 7 opens with a
            // stored date 31 days ago passes, while 30 days ago does not, because the comparison
            // is strict.
            if ((NetworkTaskServiceManager.hasMobileNetwork() || NetworkTaskServiceManager
                            .hasInternetConnected())
                    && SettingsManager
                    .getAppOpenTimes(getApplicationContext()) >= 3 && !SettingsManager
                    .getHideFeedback(getApplicationContext()) &&
                    (SettingsManager.getAppOpenTimes(getApplicationContext()) == 3
                            || Days.daysBetween(
                            new DateTime(SettingsManager.getAppOpenDate(getApplicationContext())),
                            new DateTime(System.currentTimeMillis())).getDays()
                            > FEEDBACK_REOPEN_DAYS))
            {
                // The stored date is reset even when feedback is already open, which restarts the
                // waiting period.
                SettingsManager.setAppOpenDate(getApplicationContext(),
                        System.currentTimeMillis());
                if (!mIsFeedbackOpen)
                {
                    startActivity(new Intent(DrawerActivity.this, FeedbackActivity.class));
                    mIsFeedbackOpen = true;
                }
            }
            updateConnectionStatus();
        }

    };

    /**
     * Must run after view and member injection, since it dereferences the injected views and
     * camera adapter. It must also run before onPostCreate, which uses mDrawerToggle. Registering
     * mBroadcast here pairs with the unregister in onDestroy.
     */
    protected void initializeDrawer()
    {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.citroen_capital,
                R.string.connectedcam_capital)
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                // Only the first opening writes the setting; later openings skip the write.
                if (!mUserLearnedDrawer)
                {
                    mUserLearnedDrawer = true;
                    SettingsManager.setUserLearnedDrawer(
                            getApplicationContext(), true);
                }
                // Opening the right drawer reloads its history through the refreshShareHistory
                // hook; opening any other drawer is recorded as a menu event for analytics.
                if (drawerView == mRightDrawer)
                {
                    refreshShareHistory();
                }else{
                    // Record the menu event when the left drawer is opened
                    try {
                        GtmUtil.recordOnMainProcess(getResources().getString(R.string.gtm_category_navigation),
                                getResources().getString(R.string.gtm_action_tag)+getResources().getString(R.string.gtm_action_menu),
                                getResources().getString(R.string.gtm_action_menu));
                        Bundle bundles =new Bundle();
                        bundles.putString("screen_name", "All screens");
                        bundles.putString("eventCategory",getResources().getString(R.string.gtm_category_navigation));
                        bundles.putString("eventAction",getResources().getString(R.string.gtm_action_tag)+getResources().getString(R.string.gtm_action_menu));
                        bundles.putString("eventLabel",getResources().getString(R.string.gtm_action_menu));
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("event_click", bundles);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                restoreActionBar();
                // The selection is applied only after the drawer finishes closing, using the
                // positions the item click stored; the previous position goes into the id
                // argument.
                onSectionSelected(null, mCurrentSelectedPosition, mPreviousSelectedPosition);
            }
        };
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);

        // Replaces the field default with the persisted value, so the first-open write in
        // onDrawerOpened happens once across launches.
        mUserLearnedDrawer = SettingsManager.
                getUserLearnedDrawer(DrawerActivity.this);


        String[] menuArray = getResources().getStringArray(R.array.navigation_main_sections);
        TypedArray icons = getResources().obtainTypedArray(R.array.navigation_main_drawables);
        int[] menuDrawables = new int[icons.length()];
        for (int i = 0; i < menuDrawables.length; i++)
        {
            // Icons are matched to titles by index; an entry without a resource id yields 0.
            int resId = icons.getResourceId(i, 0);
            menuDrawables[i] = resId;
        }
        // The TypedArray must be recycled once its ids have been copied out.
        icons.recycle();
        mLeftDrawerList.setAdapter(new DrawerMenuAdapter(this, menuArray, menuDrawables));
        mLeftDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only closes the drawer and records the click; onDrawerClosed applies the
                // selection afterwards.
                mDrawerLayout.closeDrawer(mLeftDrawer);
                mPreviousSelectedPosition = mCurrentSelectedPosition;
                mCurrentSelectedPosition = position;
            }
        });
        // Keeps a copy of the titles so selectItem can set the action bar title by position.
        mDrawerItems = new ArrayList<String>();
        mDrawerItems.addAll(Arrays.asList(menuArray));

        mDrawerToggle.syncState();
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        mConnectionStatus.setOnClickListener(mTroubleShootingListener);
        mOwner.setOnClickListener(mTroubleShootingListener);

        // Read before updateConnectionStatus can swap the image, so the height comes from the
        // layout's initial drawable.
        mConnectionImageHeight = mConnectionImage.getDrawable().getIntrinsicHeight();
        mRepairMemoryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(DrawerActivity.this);
                builder.setTitle(R.string.cc_setup_warning_title);
                builder.setMessage(R.string.cc_repair_memory_warning);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // On confirmation, sends a format command to the active camera and then
                        // opens ResolveActivity.
                        mCameraAdapter.sendFormatCommand(mCameraAdapter.getActiveCameraId());
                        startActivity(new Intent(getBaseContext(), ResolveActivity.class));
                    }
                });
                builder.show();
            }
        });
        // Each broadcast with this action re-runs the feedback check and updateConnectionStatus.
        IntentFilter filter = new IntentFilter("connect.status.broadcast.action.update");
        registerReceiver(mBroadcast, filter);
        updateConnectionStatus();
        // The library entry starts out checked.
        mLeftDrawerList.setItemChecked(DrawerActivity.MENU_LIBRARY_INDEX, true);
    }

    @Override
    public void onEvent(CameraStatusReceivedEvent event) {
        // Redraws only when the active camera reports a phone id different from the last one seen:
        // id X followed by X again redraws once. With no active camera the stored id is cleared,
        // so the next reported id counts as a change. An active camera without a status does
        // nothing.
        if ((mCameraAdapter.getActiveCameraId() != null&&mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId())!=null)&&
                !mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).
                        getActivePhoneId().equals(mPreActivePhoneId)) {
            mPreActivePhoneId = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId()).getActivePhoneId();
            updateConnectionStatus();
        }else if(mCameraAdapter.getActiveCameraId() == null){
            mPreActivePhoneId = "";
            updateConnectionStatus();
        }
    }
    protected void selectItem(int position)
    {
        // Positions outside the list, such as -1 or any value at or past the item count, are
        // ignored. Unlike a drawer click, this passes the same position as both current and
        // previous and calls onSectionSelected at once.
        if (position >= 0 && position < mDrawerItems.size())
        {
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar)
            {
                actionBar.setTitle(mDrawerItems.get(position));
            }
            onSectionSelected(null, position, position);
            mDrawerLayout.closeDrawer(mLeftDrawer);
            mLeftDrawerList.setItemChecked(position, true);
        }
    }

    @Override
    public void onBackStackChanged()
    {
        if (getSupportActionBar() == null)
        {
            return;
        }
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // While fragments are on the back stack, the toggle shows an up arrow instead of the
        // drawer icon and the drawer is locked closed; an empty stack restores both.
        if (backStackCount > 0)
        {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            if (mDrawerLayout != null)
            {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } else
        {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            if (mDrawerLayout != null)
            {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is handled in order: pop a fragment; in MainActivity, close an open right drawer;
        // with the left drawer open, use the default handling; otherwise open the left drawer.
        // From a plain screen the first press therefore opens the menu and a second press takes
        // the default action.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0)
        {
            fragmentManager.popBackStack();
        }else if ((this instanceof MainActivity)&&mDrawerLayout.isDrawerOpen(mRightDrawer))
        {
            closeDrawer();
        }else if(mDrawerLayout.isDrawerOpen(mLeftDrawer)){
            super.onBackPressed();
        }else
        {
            openDrawer(mLeftDrawer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            if (mDrawerLayout != null)
            {
                // A disabled indicator means onBackStackChanged saw fragments on the stack, so
                // home acts as up and pops one.
                if (mDrawerToggle.isDrawerIndicatorEnabled())
                {
                    if (mDrawerLayout.isDrawerOpen(mLeftDrawer))
                    {
                        closeDrawer();
                    } else
                    {
                        openDrawer(mLeftDrawer);
                    }
                } else
                {
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else if (item.getItemId() == R.id.share_history)
        {
            if (mDrawerLayout.isDrawerOpen(mRightDrawer))
            {
                closeDrawer();
            } else
            {
                // The share history drawer opens only on API 21 or later. Older versions get a
                // message dialog that is built once, reused, and shown only if not already
                // showing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    try {
                        GtmUtil.recordScreenOnMainProcess(getResources().
                                getString(R.string.gtm_screen_share_history));
                        GtmUtil.recordOnMainProcess(
                                getResources().getString(R.string.gtm_category_header),
                                getResources().getString(R.string.gtm_action_tag)+getResources().getString(R.string.gtm_action_share_history),
                                getResources().getString(R.string.gtm_action_share_history));
                        Bundle bundles =new Bundle();
                        bundles.putString("screen_name", "all screens");
                        bundles.putString("eventCategory",getResources().getString(R.string.gtm_category_header));
                        bundles.putString("eventAction",getResources().getString(R.string.gtm_action_tag)+getResources().getString(R.string.gtm_action_share_history));
                        bundles.putString("eventLabel",getResources().getString(R.string.gtm_action_share_history));
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("event_click", bundles);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    openDrawer(mRightDrawer);
                } else
                {
                    if (mAlertDialog == null)
                    {
                        mAlertDialog = new AlertDialog.Builder(this)
                                .setMessage(R.string
                                        .cc_share_history_below_l_dialog_msg)
                                .setCancelable(true)
                                .setNegativeButton(android.R.string.ok, null).create();
                    }
                    if (!mAlertDialog.isShowing())
                    {
                        mAlertDialog.show();
                    }
                }
            }
        }
        // Always falls through to the superclass, so items handled above still return the default
        // result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook called when the right drawer opens; it does nothing here, so a subclass must override
     * it to reload the history.
     */
    protected void refreshShareHistory()
    {
    }

    private void saveActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
    }

    /**
     * Runs on every drawer close, resetting the title that selectItem may have changed and the
     * subtitle.
     */
    private void restoreActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar)
        {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.connectedcam_capital);
            actionBar.setSubtitle(R.string.citroen_capital);
        }
    }

    public boolean isDrawerOpen()
    {
        // Reports the left drawer only, so an open right drawer gives false.
        return mDrawerLayout.isDrawerOpen(mLeftDrawer);
    }

    public void openDrawer(View view)
    {
        mDrawerLayout.openDrawer(view);
    }

    public void closeDrawer()
    {
        // Closes both drawers, not only the one that is open.
        mDrawerLayout.closeDrawers();
    }

    public DrawerLayout getDrawerLayout()
    {
        return mDrawerLayout;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle after state restore and attaches it as the drawer listener, which is
        // what makes the open and close callbacks fire; the left drawer starts closed.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.closeDrawer(mLeftDrawer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Receives the current position and, in id, the previous one when the drawer closes, or the
     * same position twice from selectItem.
     */
    public abstract void onSectionSelected(View view, int position, long id);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initializeDrawer having registered mBroadcast, since Android rejects
        // unregistering a receiver that was never registered.
        unregisterReceiver(mBroadcast);
    }

    public static boolean isCellularProcess()
    {
        return BaseContext.isCellularProcess();
    }

    /**
     * isActivePhone starts true and both paddings are zeroed so padding from an earlier connected
     * state does not linger.
     */
    protected void updateConnectionStatus()
    {
        isActivePhone = true;
        mConnectionStatus.setPadding(0, 0, 0, 0);
        mConnectionImage.setPadding(0, 0, 0, 0);
        // Before Android 10 the configured network list is scanned; from Android 10 on, only the
        // currently connected Wi-Fi's SSID is checked. In both cases the first match while init is
        // 0 sets init to 1. It registers the Wi-Fi status receiver only outside the cellular
        // process and while no camera is connected.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q)
        {
            List<WifiConfiguration> mWifiConfiguration = mWifiManager.getConfiguredNetworks();
            if (mWifiConfiguration != null)
            {
                for (WifiConfiguration localWifiConfiguration : mWifiConfiguration)
                {
                    if (localWifiConfiguration.SSID != null && localWifiConfiguration.SSID
                            .contains("ConnectedCAM") && init == 0)
                    {
                        init = 1;
                        if(!isCellularProcess()&&!mCameraAdapter.hasConnectedCameras()){
                            mWifiStatus.register(this);
                        }
                    }
                }
            }
        }else {
            ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            if(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    try{
                        String name = info.getSSID();
                        if (name != null && name.contains("ConnectedCAM") && init == 0) {
                            init = 1;
                            if(!isCellularProcess()&&!mCameraAdapter.hasConnectedCameras()){
                                mWifiStatus.register(this);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        // Media listings are refreshed on every call, and a failure is only logged so the header
        // update continues.
        if (mCameraAdapter != null) {
            try {
                mCameraAdapter.refreshMediaListing(mCameraAdapter.getActiveCameraId());
                mCameraAdapter.refreshLocalMediaListing();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Not connected means no connected camera and no active camera id. Resetting init lets the
        // receiver register again on the next matching SSID.
        if (!mCameraAdapter.hasConnectedCameras() && mCameraAdapter.getActiveCameraId() == null)
        {
            init = 0;
            if(this instanceof MainActivity)
            {
                mToolbar.setNavigationIcon(R.drawable.button_menu_red);
            }
            mConnectionStatus.setText(R.string.cc_drawer_camera_not_connected);
            mConnectionImage.setImageResource(R.drawable.connected_off);
            mConnectionStatus.setTextColor(getResources().getColor(R.color.citroen_pink));
            mConnectionStatus.setOnClickListener(mTroubleShootingListener);
            mConnectionStatus.setClickable(true);
            mOwner.setOnClickListener(mTroubleShootingListener);
            mOwner.setClickable(true);
            mRepairMemoryButton.setVisibility(View.GONE);
            String brand = "";
            String app_code = "";
            if ("com.psa.ds.connectedcam".equals("com.psa.citroen.connectedcam"))
            {
                brand = "citroen";
                app_code = "cpp";
            } else
            {
                brand = "ds";
                app_code = "dspp";
            }
            new AnalyticUtils(getApplicationContext()).TrackSreen("hp not connected", brand, Locale.getDefault().getCountry(),
                    Locale.getDefault().getLanguage(), app_code, "connected cam", "central");

        } else
        {
            if(this instanceof MainActivity)
            {
                mToolbar.setNavigationIcon(R.drawable.button_menu);
            }
            CameraPeriodicStatus status = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId());
            if (status != null)
            {
                // This phone is active when the camera's active phone id equals the device GUID;
                // without a status the value stays true from the start of the method.
                isActivePhone = status.getActivePhoneId().equals(Guid.getDeviceGuid());
                // A need-format value of 1 shows the repair button; any other value hides it.
                if (status.getNeedFormat() == 1)
                {
                    mRepairMemoryButton.setVisibility(View.VISIBLE);
                } else
                {
                    mRepairMemoryButton.setVisibility(View.GONE);
                }
            }
            // Another phone is active: the header shows the warning state, and taps offer to make
            // this phone active.
            if (!isActivePhone)
            {
                mConnectionStatus.setText(R.string.cc_drawer_camera_no_autoshare);
                mConnectionImage.setImageResource(R.drawable.connected_warn);
                mConnectionStatus.setTextColor(getResources().getColor(R.color.citroen_yellow));
                mConnectionStatus.setOnClickListener(mAccountSettingListener);
                mConnectionStatus.setClickable(true);
                mOwner.setOnClickListener(mAccountSettingListener);
                mOwner.setClickable(true);
            } else
            {
                // Fully connected only with mobile data. Text and image get a third of the image
                // height as top and bottom padding: a 90 px image gives 30 px on each side.
                if (NetworkTaskServiceManager.hasMobileNetwork())
                {
                    mConnectionStatus.setText(R.string.cc_drawer_camera_connected);
                    mConnectionStatus.setPadding(0, mConnectionImageHeight / 3, 0,
                            mConnectionImageHeight / 3);
                    mConnectionImage.setImageResource(R.drawable.connected_on);
                    mConnectionImage.setPadding(0, mConnectionImageHeight / 3, 0,
                            mConnectionImageHeight / 3);
                    String brand = "ds";
                    mConnectionStatus.setTextColor(getResources().getColor("ds".equals(brand) ? R.color.citroen_blue1Color_helpMode : R.color.citroen_blue1Color));
                    mConnectionStatus.setClickable(false);
                    mOwner.setClickable(false);
                } else
                {
                    // This phone is active but there is no mobile network: the warning image is
                    // shown and taps are disabled.
                    mConnectionStatus.setText(R.string.cc_drawer_camera_no_autoshare);
                    mConnectionImage.setImageResource(R.drawable.connected_warn);
                    mConnectionStatus.setTextColor(getResources().getColor(R.color.citroen_yellow));
                    mConnectionStatus.setClickable(false);
                    mOwner.setClickable(false);
                }
            }
        }
        // The owner line is always rebuilt last, from the same adapter state.
        setOwnerText();
    }

    /**
     * Shows a reconnect prompt without a connected camera and a not-active notice when another
     * phone is active. When this phone is active it shows a no-mobile notice without mobile data,
     * and hides the line entirely when fully connected. Unlike updateConnectionStatus, it checks
     * only hasConnectedCameras, not the active camera id.
     */
    @SuppressLint("StringFormatInvalid")
    protected void setOwnerText()
    {
        String text = "";
        mOwner.setVisibility(View.VISIBLE);
        if (!mCameraAdapter.hasConnectedCameras())
        {
            text = getString(R.string.cc_reconnect);
            mOwner.setText(text);
        } else
        {
            CameraPeriodicStatus status = mCameraAdapter.getCameraPeriodicStatus(mCameraAdapter.getActiveCameraId());
            boolean isActivePhone = true;
            if (status != null)
            {
                isActivePhone = status.getActivePhoneId().equals(Guid.getDeviceGuid());
            }
            if (!isActivePhone)
            {
                text = String.format(getString(R.string.cc_connect_status_not_active),
                        "display_name");
                mOwner.setText(text);
            } else
            {
                if (!NetworkTaskServiceManager.hasMobileNetwork())
                {
                    text = getString(R.string.cc_connect_status_no_mobile);
                    mOwner.setText(text);
                } else
                {
                    mOwner.setText(text);
                    mOwner.setVisibility(View.GONE);
                }

            }
        }
    }
}
