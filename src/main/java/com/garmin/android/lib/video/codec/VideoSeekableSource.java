/*
 * Presents a trimmed range of one video file as a clip-relative timeline that starts at 0. Times
 * come in as seconds and are kept as microseconds, and they are shifted by the clip start wherever
 * they meet the file. The constructor builds the demuxer, then builds the decoder from the
 * demuxer's track format, seeks to the clip start and reads the file duration. getNextSample
 * starts the decoder on first use. It then feeds the decoder one demuxed sample at a time until a
 * frame at or after the current position comes out. close releases both the decoder and the
 * demuxer.
 */
package com.garmin.android.lib.video.codec;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Provides timeline operations around the {@link VideoDemuxer} and {@link VideoDecoder}.
 */
@Keep
public class VideoSeekableSource implements Closeable {
    private static final String TAG = VideoSeekableSource.class.getSimpleName();

    private MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    private boolean mIsEndOfFile;

    /**
     * These are clip bounds as absolute file offsets in microseconds, so a start of 2.5 s becomes
     * 2,500,000.
     */
    private final long mClipTimeStartUs;
    private final long mClipTimeEndUs;
    /**
     * This is the clip-relative position in microseconds: first the seek target, then the time of
     * each frame decoded after it.
     */
    private long mCurrentTimeUs;
    /**
     * This is the file's duration in microseconds, from the track format. It is also used as the
     * position once the decoder reports end of stream.
     */
    private long mDurationUs;
    private final VideoDecoder mDecoder;
    private final VideoDemuxer mDemuxer;

    @Keep
    public VideoSeekableSource(@NonNull String inputFile, double clipTimeStart, double clipTimeEnd, @Nullable EGLContext eglContext, @Nullable Point maxSizeForYuv) throws IOException {
        Logger.e(TAG,"VideoSeekableSource: " + inputFile + ", Start: " + clipTimeStart + ", End: " + clipTimeEnd);
        // Times provided in doubles in seconds, converted to long in micro-seconds
        final double MICROS_PER_SECOND = 1e6;
        mClipTimeStartUs = (long) (clipTimeStart * MICROS_PER_SECOND); // Double to long precision loss
        mClipTimeEndUs = (long) (clipTimeEnd * MICROS_PER_SECOND);

        mDemuxer = new VideoDemuxer(inputFile);
        mDecoder = new VideoDecoder(mDemuxer.getVideoMimeType(), mDemuxer.getVideoFormat(), eglContext, maxSizeForYuv);
        // Places the demuxer at the clip start, file offset mClipTimeStartUs, before any decoding
        // happens.
        seek(getStartTime());
        MediaFormat format = mDemuxer.getVideoFormat();
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            mDurationUs = format.getLong(MediaFormat.KEY_DURATION);
        } else {
            // Both the decoder and the demuxer are released before throwing, because the caller
            // never receives an object it could close.
            close();
            throw new IOException("Could not get duration from url: " + inputFile);
        }
    }

    @Keep
    public void seek(double targetTime) {
        final double MICROS_PER_SECOND = 1e6;

        // Discards buffers already queued from the old position so they are not returned after the
        // jump.
        mDecoder.flush();

        // Clamp to end time
        if (targetTime >= getEndTime()) {
            targetTime = getEndTime();
        // Clamp to start time
        } else if (targetTime < getStartTime()) {
            targetTime = getStartTime();
        }

        // Convert to micros from seconds
        mCurrentTimeUs = (long) ((targetTime) * MICROS_PER_SECOND);

        // Offset by the clip start time to get the position in the file
        long targetTimeUs = mCurrentTimeUs + mClipTimeStartUs;

        mDemuxer.seekTo(targetTimeUs);
    }

    @Keep
    @Nullable
    public MediaSample getNextSample() {
        // MediaCodec.CodecException exists only from API 21, so catching it is kept in a separate
        // method that runs only behind this check.
        if (Build.VERSION.SDK_INT >= 21)
            return getNextSampleLollipop();
        try {
            return getNextSampleImpl();
        } catch (Throwable throwable) {
            Log.e(TAG, "GetNextSample Exception", throwable);
            throw throwable;
        }
    }

    @Keep
    @TargetApi(21)
    @Nullable
    private MediaSample getNextSampleLollipop() {
        try {
            return getNextSampleImpl();
        } catch (MediaCodec.CodecException codecException) {
            Log.e(TAG, "MediaCodec Exception", codecException);
            throw codecException;
        } catch (Throwable throwable) {
            Log.e(TAG, "GetNextSample Exception", throwable);
            throw throwable;
        }
    }

    @Keep
    @Nullable
    private MediaSample getNextSampleImpl() {
        if (!mDecoder.isStarted())
            mDecoder.start();

        MediaSample mediaSample = null;
        // Frames that decode to a time before this one are dropped, such as frames between a key
        // frame and a seek target. This keeps a returned frame from ever being earlier than the
        // position at the start of the call.
        long previousTimeUs = mCurrentTimeUs;
        boolean isEndOfFile = false;
        // Each pass queues one input sample and polls for at most one output frame, so several
        // passes may run before a frame appears. The loop also stops at end of file, at the clip
        // length, or when the decoder is no longer started.
        while (mediaSample == null && !isEndOfFile && mCurrentTimeUs < (mClipTimeEndUs - mClipTimeStartUs) && mDecoder.isStarted()) {
            // First pass the data to the decoder
            ByteBuffer inputBuffer = mDecoder.getNextInputBuffer();

            if (inputBuffer == null) {
                Logger.e(TAG, "Couldn't get input buffer", new IOException());
                // When no input buffer is free, this returns null without queueing anything.
                break;
            }

            long sampleTime = mDemuxer.getSampleTime();
            int sampleSize = mDemuxer.nextSample(inputBuffer);
            if(sampleSize == -1) {
                // No more samples available, stop after this pass
                isEndOfFile = true;
            }

            // Queue the input buffer with the time of the sample just read
            mDecoder.queueInputBuffer(sampleSize, sampleTime);

            mediaSample = mDecoder.getNextSample();

            if(mediaSample != null) {
                // Subtract the clip start time so this frame is set relative to zero for the clip.
                long decodedTimeUs = mediaSample.getPresentationTimeUs();
                // For example, a frame at 3,000,000 µs in a clip starting at 2,500,000 becomes
                // 500,000.
                mediaSample.setPresentationTimeUs(decodedTimeUs - mClipTimeStartUs);

                // Update current time
                mCurrentTimeUs = mediaSample.getPresentationTimeUs();
                // A presentation time of -1 marks the end of stream.
                if(decodedTimeUs == -1) {
                    // The position jumps to the file duration and the frame is released, so the
                    // call ends and returns null.
                    mCurrentTimeUs = mDurationUs;
                    mediaSample.release();
                    mediaSample = null;
                    isEndOfFile = true;
                } else if (mCurrentTimeUs < previousTimeUs) {
                    // Releases the early frame's buffer and keeps looping for a later one.
                    mediaSample.release();
                    mediaSample = null;
                }
            }
        }


        return mediaSample;
    }

    @Keep
    public double getStartTime() {
        // Always 0, since every public time here is measured from the clip start.
        return 0;
    }

    @Keep
    public double getCurrentTime() {
        // Converts microseconds to seconds, so 1,500,000 gives 1.5.
        return (double)mCurrentTimeUs / 1000_000;
    }

    @Keep
    public double getEndTime() {
        final double MICROS_PER_SECOND = 1e6;
        // Gives the clip length in seconds; a clip from 2.5 s to 10 s gives 7.5.
        return (double)(mClipTimeEndUs - mClipTimeStartUs) / MICROS_PER_SECOND;
    }

    @Keep
    public void flush() {
        mDecoder.flush();
    }

    @Override
    @Keep
    public void close() throws IOException {
        // The constructor also calls this when the track format has no duration.
        mDecoder.close();
        mDemuxer.close();
    }
}
