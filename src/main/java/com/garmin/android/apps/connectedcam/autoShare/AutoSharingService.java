package com.garmin.android.apps.connectedcam.autoShare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garmin.android.apps.connectedcam.dagger.DaggerService;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.OAuth2Helper;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.AesCbcWithIntegrity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.EmailSender;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.Utils;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.mail.NoSuchProviderException;

/**
 * Shares photos by e-mail in the background: a new photo downloaded from the camera when
 * autoshare is on (MediaLibCtrlListenerService's autoshare broadcast), and the items the user
 * shares (the manual-share broadcast of MainActivity and the detail screen). It signs in to the
 * stored e-mail account when needed, sends each photo to the stored recipients through
 * BackgroundMail, records each result in the share history and tells MainActivity
 * (ShareHistoryContentProvider.BROADCAST_INTENT_SHARE_HISTORY_DB_UPDATE). Its binder records the
 * Google tags the main process asks for, tells the e-mail login state and stops the service.
 */
public class AutoSharingService extends DaggerService {
    private static final String TAG = AutoSharingService.class.getSimpleName();

    /** MediaLibCtrlListenerService's broadcast of a new photo to share, with its path. */
    public static final String BROADCAST_INTENT_AUTOSHARE = "broadcast_intent_autoshare";
    public static final String BROADCAST_EXTRA_AUTOSHARE_IMG_PATH = "broadcast_extra_snapshot_picture_download_path";
    public static final String BROADCAST_INTENT_MANUAL_SHARE = "broadcast_intetn_manual_share";
    public static final String BROADCAST_EXTRA_MANUAL_SHARE_IMG_PATH = "broadcast_extra_manual_share_img_path";
    /** Share history account 0: e-mail. */
    private static final int ACCOUNT_EMAIL = 0;

    private BackgroundMail mBackgroundMail;
    /** Photos waiting for the e-mail sign-in, each with whether it is an automatic share. */
    private final Map<String, Boolean> mWaitingForLogin = new LinkedHashMap<>();
    /** Photos being sent, each with whether it is an automatic share. */
    private final Map<String, Boolean> mSending = new HashMap<>();

    private final IAutoSharingService.Stub mBinder = new IAutoSharingService.Stub() {
        @Override
        public void recordOnCellularProcess(String category, String action, String actionLabel) {
            GtmUtil.recordOnCellularProcess(category, action, actionLabel);
        }

        @Override
        public void recordScreenOnCellularProcess(String screen) {
            GtmUtil.recordScreenOnCellularProcess(screen);
        }

        @Override
        public String isEmailLogin() {
            return isLogin() ? "1" : "0";
        }

        @Override
        public void stopService() {
            stopSelf();
        }
    };

    private final BroadcastReceiver mShareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BROADCAST_INTENT_AUTOSHARE.equals(action)) {
                if (SettingsManager.getAutoshareIsEnable(context)) {
                    share(intent.getStringExtra(BROADCAST_EXTRA_AUTOSHARE_IMG_PATH), true);
                }
            } else if (BROADCAST_INTENT_MANUAL_SHARE.equals(action)) {
                share(intent.getStringExtra(BROADCAST_EXTRA_MANUAL_SHARE_IMG_PATH), false);
            } else if (BackgroundMail.BROADCAST_EXTRA_EMAIL_LOGIN_FINISHED.equals(
                    intent.getStringExtra(BackgroundMail.BROADCAST_EXTRA))) {
                onLoginFinished();
            } else {
                record(intent.getStringExtra(EmailSender.BROADCAST_EXTRA_IMG_PATH),
                        BackgroundMail.BROADCAST_EXTRA_EMAIL_SEND_SUCCESSFUL.equals(
                                intent.getStringExtra(BackgroundMail.BROADCAST_EXTRA)));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mBackgroundMail = BackgroundMail.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter(BROADCAST_INTENT_AUTOSHARE);
        filter.addAction(BROADCAST_INTENT_MANUAL_SHARE);
        filter.addAction(BackgroundMail.BROADCAST_INTENT_EMAIL);
        ContextCompat.registerReceiver(this, mShareReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mShareReceiver);
        super.onDestroy();
    }

    private boolean isLogin() {
        try {
            return mBackgroundMail.isLogin();
        } catch (NoSuchProviderException e) {
            return false;
        }
    }

    private void share(String path, boolean isAutoshare) {
        Log.d(TAG, "share " + path + " autoshare:" + isAutoshare);
        if (isLogin()) {
            send(path, isAutoshare);
            return;
        }
        mWaitingForLogin.put(path, isAutoshare);
        if (!login()) {
            onLoginFinished();
        }
    }

    /**
     * Signs in again to the stored account: SMTP with the stored password, Gmail or Outlook with a
     * refreshed token. False when no account is stored.
     */
    private boolean login() {
        Context context = getApplicationContext();
        String address = SettingsManager.getEmailAddr(context);
        int accountType = SettingsManager.getEmailAccountType(context);
        if (address.isEmpty() || accountType < 0) {
            return false;
        }
        if (accountType != 0) {
            OAuth2Helper.sendRefreshTokenRest(accountType);
            return true;
        }
        try {
            String password = Utils.decryptIt(SettingsManager.getEmailPwd(context),
                    AesCbcWithIntegrity.keys(SettingsManager.getEmailPwdSalt(context)));
            mBackgroundMail.autoLogin(address, password, SettingsManager.getEmailHost(context),
                    SettingsManager.getEmailPort(context));
            return true;
        } catch (UnsupportedEncodingException | GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sends the photos that waited for the sign-in, or records them as failed without it. */
    private void onLoginFinished() {
        boolean isLogin = isLogin();
        Map<String, Boolean> waiting = new LinkedHashMap<>(mWaitingForLogin);
        mWaitingForLogin.clear();
        for (Map.Entry<String, Boolean> share : waiting.entrySet()) {
            if (isLogin) {
                send(share.getKey(), share.getValue());
            } else {
                mSending.put(share.getKey(), share.getValue());
                record(share.getKey(), false);
            }
        }
    }

    private void send(String path, boolean isAutoshare) {
        Context context = getApplicationContext();
        mSending.put(path, isAutoshare);
        String receivers = SettingsManager.getEmailReceivers(context);
        if (receivers.isEmpty()) {
            record(path, false);
            return;
        }
        mBackgroundMail.setFormSubject(SettingsManager.getEmailSubject(context));
        mBackgroundMail.setFormBody(SettingsManager.getEmailSignature(context));
        try {
            mBackgroundMail.send(receivers, "", path);
        } catch (NoSuchProviderException e) {
            record(path, false);
        }
    }

    /** Records the result of a share this service started, and tells MainActivity. */
    private void record(String path, boolean isSuccess) {
        Boolean isAutoshare = mSending.remove(path);
        if (isAutoshare == null) {
            return;
        }
        getContentResolver().insert(ShareHistoryContentProvider.URI, ShareHistoryContentProvider
                .getInsertContentValue(System.currentTimeMillis(), path, isAutoshare, isSuccess, ACCOUNT_EMAIL));
        sendBroadcast(new Intent(ShareHistoryContentProvider.BROADCAST_INTENT_SHARE_HISTORY_DB_UPDATE));
    }
}
