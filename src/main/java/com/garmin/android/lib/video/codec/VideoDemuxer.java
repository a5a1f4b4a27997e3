/*
 * Opens a media source with MediaExtractor, selects its first video track and reads that track's
 * compressed samples one at a time, with seeking to sync frames. The constructor releases the
 * extractor and throws IOException when there is no video track.
 */
package com.garmin.android.lib.video.codec;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoDemuxer implements Closeable {
    private static final String TAG = "VideoDemuxer";
    private final MediaExtractor mExtractor;
    private String mVideoMimeType = null;
    private MediaFormat mVideoFormat = null;

    public VideoDemuxer(@NonNull String url) throws IOException {
        mExtractor = new MediaExtractor();
        mExtractor.setDataSource(url);

        for (int i = 0; i < mExtractor.getTrackCount(); i++) {
            MediaFormat mf = mExtractor.getTrackFormat(i);
            String s = mf.getString(MediaFormat.KEY_MIME);
            Log.d(TAG, "Found type " + s);
            if (s.startsWith("video/")) {
                Log.d(TAG, "Video index is " + i);
                mVideoMimeType = s;
                mVideoFormat = mExtractor.getTrackFormat(i);
                mExtractor.selectTrack(i);
                break;
            }
        }

        if (mVideoMimeType == null || mVideoFormat == null) {
            mExtractor.release();
            throw new IOException("Could not find a video track for url: " + url);
        }
    }

    /**
     * Copies the current sample into byteBuffer from offset 0, moves on to the next sample and
     * returns the byte count, or -1 once no samples remain; passed to
     * VideoDecoder.queueInputBuffer, that negative size marks end of stream.
     */
    public int nextSample(@NonNull ByteBuffer byteBuffer) {
        int bufferSize = mExtractor.readSampleData(byteBuffer, 0);
        mExtractor.advance();
        return bufferSize;
    }

    public void seekTo(long timeUs) {
        // Moves to the nearest sync sample at or before timeUs, so decoding restarts from a key
        // frame.
        mExtractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    @NonNull
    public String getVideoMimeType() {
        return mVideoMimeType;
    }

    @NonNull
    public MediaFormat getVideoFormat() {
        return mVideoFormat;
    }

    /**
     * Presentation time in microseconds of the sample that the next nextSample call will read.
     */
    public long getSampleTime() {
        return mExtractor.getSampleTime();
    }

    @Override
    public void close() throws IOException {
        mExtractor.release();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    /**
     * Skips the current sample without reading it.
     */
    void advance() {
        mExtractor.advance();
    }
}
