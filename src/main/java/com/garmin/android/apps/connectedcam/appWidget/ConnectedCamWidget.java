/*
 * Draws a home-screen widget that shows the camera connection status. UpdateService broadcasts
 * ACTION_WIDGET_STATUS with a mode. onReceive passes the mode to changeLayout, which edits one
 * RemoteViews built by buildUpdate and pushes it to every instance of this widget. Each label is
 * drawn as a bitmap by WidgetUtils.drawText and cached in an LruCache keyed by the status
 * constants. The widget button sends ACTION_WIDGET_SYNC_ON_CLICK back to this receiver, which
 * opens LaunchActivity when UpdateService is not running. Instance fields last only as long as
 * this receiver object, while sLastIconRes is static and shared by all instances in the process.
 */
package com.garmin.android.apps.connectedcam.appWidget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.RemoteViews;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.LaunchActivity;
import com.garmin.android.apps.connectedcam.util.WidgetUtils;
import com.garmin.android.lib.base.BaseContext;

/**
 * Connected cam widget
 */
public class ConnectedCamWidget extends AppWidgetProvider {
    /**
     * Created on the first buildUpdate call, then kept. Every changeLayout call adds its changes
     * to this same object.
     */
    private RemoteViews mUpdateViews = null;
    /**
     * Icon set by the last mode that chose one. The connecting mode reuses it, and 0 means no mode
     * has set an icon yet.
     */
    private static int sLastIconRes = 0;
    private static final String TAG = ConnectedCamWidget.class.getSimpleName();

    /**
     * Each key names one label bitmap. The key is used both as the cache key and as the selector
     * in getTextBitmap.
     */
    private static final String STATUS_NOT_CONNECTED_DES = "status_not_connected_des";
    private static final String STATUS_NOT_CONNECTED_BTN_TEXT = "status_not_connected_btn_text";
    private static final String STATUS_NOT_CONNECTED_NO_ONE_IN_USED_DES = "status_not_connected_no_one_in_used_des";
    private static final String STATUS_NOT_CONNECTED_NO_ONE_IN_USED_BTN_TEXT = "status_not_connected_no_one_in_used_text";
    private static final String STATUS_CONNECTED_BUT_NOT_ACTIVE_DES = "status_connected_but_not_active_des";
    private static final String STATUS_CONNECTED_AND_IS_ACTIVE_DES = "status_connected_and_is_active_des";
    private static final String STATUS_CONNECTED_BUT_NOT_ACTIVE_BTN_TEXT = "status_connected_but_not_active_btn_text";
    private static final String STATUS_CONNECTED_AND_IS_ACTIVE_BTN_TEXT = "status_connected_and_is_active_btn_text";
    private static final String STATUS_CONNECTED_CONNECTING_DES = "status_connected_connecting_des";
    private static final String STATUS_CONNECTED_CONNECTING_BTN_TEXT = "status_connected_connecting_btn_text";

    /**
     * Maximum heap in KiB, and the cache gets one eighth of it. For example, a 256 MiB heap gives
     * 262144 KiB, so the cache holds 32768 KiB.
     */
    private static final int MAX_MEM_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private static final int CACHE_SIZE = MAX_MEM_SIZE / 8;

    private LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bitmap sizes are counted in KiB to match the cache capacity. A 32000-byte bitmap
            // counts as 31, because integer division drops the remainder.
            return value.getByteCount() / 1024;
        }
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate!!!");
        appWidgetManager.updateAppWidget(appWidgetIds[0], buildUpdate(context));
        changeLayout(context, UpdateService.WIDGET_LAYOUT_MODE_DISCONNECT);
        Intent intent = new Intent(UpdateService.ACTION_WIDGET_FORCE_UPDATE);
        context.sendBroadcast(intent);
    }

    /**
     * setAction replaces the "send_broadcast" action given to the constructor, so taps arrive as
     * ACTION_WIDGET_SYNC_ON_CLICK. setPackage limits delivery to this app.
     */
    protected PendingIntent getPendingSelfIntent(Context context) {
        Intent intent = new Intent("send_broadcast");
        intent.setPackage(context.getPackageName());
        intent.setAction(UpdateService.ACTION_WIDGET_SYNC_ON_CLICK);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private RemoteViews buildUpdate(Context context) {
        // Builds the views only once per receiver object. It draws the title at size 16 in black,
        // hides the progress layout, shows the status layout and sets the button's click intent.
        if (mUpdateViews == null) {
            mUpdateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            Bitmap bitmap = WidgetUtils.drawText(context, context.getResources().getText(R.string.app_name_capital).toString(),
                    16, Color.BLACK, true, false);
            mUpdateViews.setImageViewBitmap(R.id.widget_title, bitmap);
            mUpdateViews.setViewVisibility(R.id.widget_progress_layout, View.GONE);
            mUpdateViews.setViewVisibility(R.id.status_layout, View.VISIBLE);
            mUpdateViews.setOnClickPendingIntent(R.id.widget_btn, getPendingSelfIntent(context));
        }
        return mUpdateViews;
    }

    /**
     * On a miss, the label is rendered with the application context from BaseContext and stored,
     * and then read back from the cache.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, getTextBitmap(key, BaseContext.getContext()));
        }
        return mMemoryCache.get(key);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first, so the standard widget broadcasts still reach onUpdate,
        // onEnabled and onDisabled.
        super.onReceive(context, intent);
        if (UpdateService.ACTION_WIDGET_STATUS.equals(intent.getAction())) {
            // If the broadcast carries no mode extra, the widget shows the disconnected layout.
            int status = intent.getIntExtra(UpdateService.WIDGET_STATUS_MODE, UpdateService.WIDGET_LAYOUT_MODE_DISCONNECT);
            changeLayout(context, status);

        } else if (UpdateService.ACTION_WIDGET_SYNC_ON_CLICK.equals(intent.getAction())) {
            // A tap opens LaunchActivity only when UpdateService is not running. Otherwise this
            // receiver does nothing with the tap.
            boolean isServiceRunning = isServiceRunning();
            if (!isServiceRunning) {
                Intent mIntent = new Intent(context, LaunchActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
                try {
                    pendingIntent.send(context, 0, mIntent);
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

        } else if (UpdateService.ACTION_WIDGET_STOP.equals(intent.getAction())) {
            Log.d(TAG, "ACTION_STOP_SERVICE");
            // Ends the whole app process, not only this receiver.
            System.exit(0);
        }
    }

    private boolean isServiceRunning() {
        // Returns true as soon as a running service's class name matches UpdateService. Otherwise
        // it returns false.
        ActivityManager manager = (ActivityManager) BaseContext.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (UpdateService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void restartService(Context context) {
        Intent intent = new Intent(context, UpdateService.class);
        context.startService(intent);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
        // Called when the last instance of the widget is removed. It stops UpdateService.
        Log.d(TAG, "onDisabled");
        Intent service = new Intent(context, UpdateService.class);
        context.stopService(service);
    }

    /**
     * Each known mode sets the icon, records it in sLastIconRes, sets the status and button label
     * bitmaps, and shows the button. The connecting mode keeps the previous icon, or leaves the
     * icon unchanged if none has been set. An unknown mode changes nothing, but the current views
     * are still pushed. For example, WIDGET_LAYOUT_MODE_SYNC shows the warning icon with the
     * used-by-another status text.
     */
    private synchronized void changeLayout(Context context, int status) {
        switch (status) {
            case UpdateService.WIDGET_LAYOUT_MODE_DISCONNECT: // not connected
                buildUpdate(context).setImageViewResource(R.id.widget_icon, sLastIconRes = R.drawable.notification_alert);
                buildUpdate(context).setImageViewBitmap(R.id.widget_status, getBitmapFromMemCache(STATUS_NOT_CONNECTED_DES));
                buildUpdate(context).setImageViewBitmap(R.id.widget_btn_text, getBitmapFromMemCache(STATUS_NOT_CONNECTED_BTN_TEXT));
                buildUpdate(context).setViewVisibility(R.id.widget_btn, View.VISIBLE);
                break;
            case UpdateService.WIDGET_LAYOUT_MODE_MULTI: // not connected, no one in use
                buildUpdate(context).setImageViewResource(R.id.widget_icon, sLastIconRes = R.drawable.notification_alert);
                buildUpdate(context).setImageViewBitmap(R.id.widget_status, getBitmapFromMemCache(STATUS_NOT_CONNECTED_NO_ONE_IN_USED_DES));
                buildUpdate(context).setImageViewBitmap(R.id.widget_btn_text, getBitmapFromMemCache(STATUS_NOT_CONNECTED_NO_ONE_IN_USED_BTN_TEXT));
                buildUpdate(context).setViewVisibility(R.id.widget_btn, View.VISIBLE);
                break;
            case UpdateService.WIDGET_LAYOUT_MODE_SYNC: // connected but not active
                buildUpdate(context).setImageViewResource(R.id.widget_icon, sLastIconRes = R.drawable.warn_icn_white);
                buildUpdate(context).setImageViewBitmap(R.id.widget_status, getBitmapFromMemCache(STATUS_CONNECTED_BUT_NOT_ACTIVE_DES));
                buildUpdate(context).setImageViewBitmap(R.id.widget_btn_text, getBitmapFromMemCache(STATUS_CONNECTED_BUT_NOT_ACTIVE_BTN_TEXT));
                buildUpdate(context).setViewVisibility(R.id.widget_btn, View.VISIBLE);
                break;
            case UpdateService.WIDGET_LAYOUT_MODE_ACTIVE: // connected and active
                buildUpdate(context).setImageViewResource(R.id.widget_icon, sLastIconRes = R.drawable.notification_alert);
                buildUpdate(context).setImageViewBitmap(R.id.widget_status, getBitmapFromMemCache(STATUS_CONNECTED_AND_IS_ACTIVE_DES));
                buildUpdate(context).setImageViewBitmap(R.id.widget_btn_text, getBitmapFromMemCache(STATUS_CONNECTED_AND_IS_ACTIVE_BTN_TEXT));
                buildUpdate(context).setViewVisibility(R.id.widget_btn, View.VISIBLE);
                break;
            case UpdateService.WIDGET_LAYOUT_MODE_SYNCING: // connecting
                if (sLastIconRes != 0) {
                    buildUpdate(context).setImageViewResource(R.id.widget_icon, sLastIconRes);
                }
                buildUpdate(context).setImageViewBitmap(R.id.widget_status, getBitmapFromMemCache(STATUS_CONNECTED_CONNECTING_DES));
                buildUpdate(context).setImageViewBitmap(R.id.widget_btn_text, getBitmapFromMemCache(STATUS_CONNECTED_CONNECTING_BTN_TEXT));
                buildUpdate(context).setViewVisibility(R.id.widget_btn, View.VISIBLE);
                break;
            default:
                break;
        }

        ComponentName componentName = new ComponentName(context, ConnectedCamWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        for (int id : ids) {
            // Every known mode has already built the views, so this returns the same object. The
            // BaseContext context is only used in the unknown-mode case, when nothing was built
            // yet.
            appWidgetManager.updateAppWidget(id, buildUpdate(BaseContext.getContext()));
        }
    }

    /**
     * Maps each key to its string resource and draws it at size 16. The tap-to-use button label is
     * black in the available and used-by-another modes and gray in every other case. The
     * active-mode description is drawn from an empty string.
     */
    private Bitmap getTextBitmap(String type, Context context) {
        if (type.equals(STATUS_NOT_CONNECTED_DES)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_status_unavailable).toString(),
                    16, Color.GRAY, false, false);

        } else if (type.equals(STATUS_NOT_CONNECTED_BTN_TEXT)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_btn_not_connected).toString(),
                    16, Color.GRAY, false, false);

        } else if (type.equals(STATUS_NOT_CONNECTED_NO_ONE_IN_USED_DES)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_status_available).toString(),
                    16, Color.GRAY, false, false);

        } else if (type.equals(STATUS_NOT_CONNECTED_NO_ONE_IN_USED_BTN_TEXT)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_btn_tap_to_use).toString(),
                    16, Color.BLACK, false, false);

        } else if (type.equals(STATUS_CONNECTED_BUT_NOT_ACTIVE_DES)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_status_used_by_another).toString(),
                    16, Color.GRAY, false, false);

        } else if (type.equals(STATUS_CONNECTED_BUT_NOT_ACTIVE_BTN_TEXT)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_btn_tap_to_use).toString(),
                    16, Color.BLACK, false, false);

        } else if (type.equals(STATUS_CONNECTED_AND_IS_ACTIVE_DES)) {

            return WidgetUtils.drawText(context,
                    "",
                    16, Color.GRAY, false, false);

        } else if (type.equals(STATUS_CONNECTED_AND_IS_ACTIVE_BTN_TEXT)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_btn_connected_in_used).toString(),
                    16, Color.GRAY, false, false);

        } else if (type.equals(STATUS_CONNECTED_CONNECTING_DES)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_status_available).toString(),
                    16, Color.GRAY, false, false);

        } else if (type.equals(STATUS_CONNECTED_CONNECTING_BTN_TEXT)) {

            return WidgetUtils.drawText(context,
                    context.getResources().getText(R.string.cc_widget_btn_tap_to_use).toString(),
                    16, Color.GRAY, false, false);

        }

        // A key that matches none of the constants gets no bitmap.
        return null;
    }
}
