/*
 * Drives one recording. open() builds the muxer plus an AVC video encoder and an AAC audio encoder
 * that both feed it. Audio goes in through encoder input buffers taken with getNextAudioBuffer()
 * and queued back with a timestamp, while video frames arrive as MediaSamples. finishWriting()
 * flushes and closes both encoders and then finishes the muxer; each step is guarded so that a
 * failure is logged and the next step still runs, and a second call does nothing.
 */
package com.garmin.android.lib.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes video and audio and muxes them together into a single file.
 */
@Keep
public class StreamWriterStrategy implements Closeable
{
    private static final String TAG = StreamWriterStrategy.class.getSimpleName();

    private Muxer mMuxer;

    private VideoEncoder mVideoEncoder;

    private AudioEncoder mAudioEncoder;

    private boolean mIsFinished = false;

    @Keep
    public StreamWriterStrategy()
    {
    }

    @Keep
    public void open(@NonNull VideoEncoderSettings videoSettings, @NonNull AudioEncoderSettings audioSettings, @NonNull String path) throws IOException
    {
        // The creation date and coordinates are held by the muxer until finish() writes them as
        // metadata.
        mMuxer = new Muxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4,
                videoSettings.getCreationDate(), videoSettings.getLatitude(), videoSettings.getLongitude());

        // Video
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoSettings.getWidth(), videoSettings.getHeight());
        // Surface color format: the encoder takes its frames from a GPU surface rather than from
        // byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoSettings.getBitRate());
        format.setFloat(MediaFormat.KEY_FRAME_RATE, videoSettings.getFrameRate());
        // The key frame interval is in seconds, so at 30 fps a sync frame comes about every 150
        // frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        mVideoEncoder = new VideoEncoder(format, mMuxer);

        // Audio
        MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                audioSettings.getSampleRate(), audioSettings.getChannelCount());
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, audioSettings.getSampleRate());
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioSettings.getChannelCount());
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioSettings.getBitRate());
        mAudioEncoder = new AudioEncoder(audioFormat, mMuxer);
    }

    @Keep
    public ByteBuffer getNextAudioBuffer()
    {
        return mAudioEncoder.getNextInputBuffer();
    }

    /**
     * On every API level, exceptions from encoding are logged and rethrown to the caller.
     */
    @Keep
    public void queueAudioBuffer(int bufferIndex, long timestamp)
    {
        // CodecException exists only from API 21, so its diagnostic logging sits in a separate
        // method that older devices never call.
        if (Build.VERSION.SDK_INT >= 21)
        {
            queueAudioBufferLollipop(bufferIndex, timestamp);
        }
        else
        {
            try
            {
                mAudioEncoder.encode(bufferIndex, timestamp);
            }
            catch (Throwable t)
            {
                Log.e(TAG, "MediaCodec Exception", t);
                // The Throwable is rethrown as it is; since this method declares no checked
                // exceptions, only unchecked ones can reach here.
                throw t;
            }
        }
    }

    @TargetApi (21)
    private void queueAudioBufferLollipop(int buffer, long timestamp)
    {
        try
        {
            mAudioEncoder.encode(buffer, timestamp);
        }
        catch (MediaCodec.CodecException e)
        {
            Log.e(TAG, "MediaCodec Exception: " + e.getDiagnosticInfo(), e);
            throw e;
        }
        catch (Throwable t)
        {
            Log.e(TAG, "MediaCodec Exception", t);
            throw t;
        }
    }

    /**
     * Throws NullPointerException if open() has not been called.
     */
    public void writeVideoFrame(MediaSample sample)
    {
        if (mVideoEncoder != null)
        {
            mVideoEncoder.encode(sample);
        }
        else
        {
            throw new NullPointerException("VideoEncoder has not been initialized");
        }
    }

    public void finishWriting()
    {
        Logger.d(TAG, "finish writing stream writer");
        if (mIsFinished)
        {
            return;
        }
        // Set before any step runs, so a second call returns at once even if this one fails
        // partway.
        mIsFinished = true;

        if (mVideoEncoder == null)
        {
            Log.d(TAG, "VideoEncoder has not been initialized");
        }

        // Each step has its own try, so a failure in one does not skip the rest. Audio goes first,
        // then video, and the muxer is finished last, after both encoders are done.
        try
        {
            if (mAudioEncoder != null)
            {
                mAudioEncoder.flush();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "finishWriting() mAudioEncoder.flush() threw");
        }

        try
        {
            if (mAudioEncoder != null)
            {
                mAudioEncoder.close();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "finishWriting() mAudioEncoder.close() threw");
        }

        try
        {
            if (mVideoEncoder != null)
            {
                mVideoEncoder.flush();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "finishWriting() mVideoEncoder.flush() threw");
        }

        try
        {
            if (mVideoEncoder != null)
            {
                mVideoEncoder.close();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "finishWriting() mVideoEncoder.close() threw");
        }

        try
        {
            // Finishing the muxer also runs the metadata rewrite of the output file.
            if (mMuxer != null)
            {
                mMuxer.finish();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "finishWriting() mMuxer.flush() threw");
        }
    }

    /**
     * Unlike finishWriting(), this neither flushes the encoders nor finishes the muxer.
     */
    @Keep
    @Override
    public void close() throws IOException
    {
        Logger.d(TAG, "Closing encoding strategy");

        if (mAudioEncoder != null)
        {
            mAudioEncoder.close();
        }

        if (mVideoEncoder != null)
        {
            mVideoEncoder.close();
        }
    }
}
