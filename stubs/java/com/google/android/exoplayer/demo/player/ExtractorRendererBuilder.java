package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/**
 * Replaces ExoPlayer 1.x demo's ExtractorRendererBuilder (not served): names the media the
 * DemoPlayer stand-in plays, and hands it to Android's MediaPlayer with the user agent as the
 * HTTP User-Agent header.
 */
public class ExtractorRendererBuilder {
    private final Context mContext;
    private final String mUserAgent;
    private final Uri mUri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        mContext = context;
        mUserAgent = userAgent;
        mUri = uri;
    }

    void buildRenderers(MediaPlayer player) throws IOException {
        player.setDataSource(mContext, mUri, Collections.singletonMap("User-Agent", mUserAgent));
    }
}
