package com.garmin.android.apps.connectedcam.media;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import com.garmin.android.apps.connectedcam.videos.ShareDownloadActivity;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.PhotoIntf;
import com.garmin.android.lib.video.RawMovieIntf;

/**
 * The detail screen's share action. The item's local file is handed to AutoSharingService through
 * the manual-share broadcast, the same request MainActivity sends to share a history item again.
 * An item still on the camera is downloaded first, by ShareDownloadActivity.
 */
public class MediaSharingManager {
    private static final String BROADCAST_INTENT_MANUAL_SHARE = "broadcast_intetn_manual_share";
    private static final String BROADCAST_EXTRA_MANUAL_SHARE_IMG_PATH = "broadcast_extra_manual_share_img_path";
    private static final String BROADCAST_EXTRA_MANUAL_SHARE_ACCOUNT = "broadcast_extra_manual_share_account";
    /** Share history account 0: e-mail. */
    private static final int ACCOUNT_EMAIL = 0;

    private final Context mContext;

    public MediaSharingManager(Context context) {
        mContext = context;
    }

    /**
     * Only photos and raw movies have a local file to share; other items are ignored.
     */
    public void share(MediaItemIntf item) {
        String path;
        if (item instanceof PhotoIntf) {
            path = FilePathUtils.getPhotoFilePath(item.getName());
        } else if (item instanceof RawMovieIntf) {
            path = FilePathUtils.getRawMovieFilePath(item.getName());
        } else {
            return;
        }
        if (!new File(path).exists()) {
            mContext.startActivity(new Intent(mContext, ShareDownloadActivity.class)
                    .putExtra(ShareDownloadActivity.EXTRA_PATHS, new String[] {path}));
            return;
        }
        shareFile(mContext, path);
    }

    /** Asks AutoSharingService to share the local file by e-mail. */
    public static void shareFile(Context context, String path) {
        Intent shareIntent = new Intent(BROADCAST_INTENT_MANUAL_SHARE);
        shareIntent.putExtra(BROADCAST_EXTRA_MANUAL_SHARE_IMG_PATH, path);
        shareIntent.putExtra(BROADCAST_EXTRA_MANUAL_SHARE_ACCOUNT, ACCOUNT_EMAIL);
        context.sendBroadcast(shareIntent);
    }
}
