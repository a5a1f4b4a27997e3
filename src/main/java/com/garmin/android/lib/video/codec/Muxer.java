/*
 * Wraps MediaMuxer for one output file with a video track and an optional audio track. The muxer
 * starts as soon as the video track is added, so audio must be added first to be included; after
 * the start, setAudioTrack() adds nothing and audio writes are skipped. finish() stops and
 * releases the muxer. It then hands the file to MetaDataInsert, which rebuilds it and adds the
 * creation date and coordinates given at construction.
 */
package com.garmin.android.lib.video.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Muxer
{
    private String mPath;

    private MediaMuxer mMuxer;

    /**
     * -1 means no track has been added; writes aimed at a track at -1 are dropped.
     */
    private int mVideoTrackIndex = -1;

    private int mAudioTrackIndex = -1;

    private boolean hasStarted = false;

    private double mCreationDate;
    private double mLatitude;
    private double mLongitude;

    public Muxer(String filename, int format, double creationDate, double latitude, double longitude) throws IOException
    {
        mPath = filename;
        mCreationDate = creationDate;
        mLatitude = latitude;
        mLongitude = longitude;
        mMuxer = new MediaMuxer(filename, format);
    }

    public void setVideoTrack(MediaFormat format)
    {
        mVideoTrackIndex = mMuxer.addTrack(format);
        startMuxerIfReady();
    }

    public void writeVideoData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo)
    {
        if (mVideoTrackIndex != -1)
        {
            mMuxer.writeSampleData(mVideoTrackIndex, buffer, bufferInfo);
        }
    }

    public boolean isVideoTrackInitialized()
    {
        return mVideoTrackIndex != -1;
    }

    public void setAudioTrack(MediaFormat format)
    {
        if (!hasStarted)
        {
            mAudioTrackIndex = mMuxer.addTrack(format);
        }
        // Adding audio alone never starts the muxer, because start requires a video track.
        startMuxerIfReady();
    }

    public void writeAudioData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo)
    {
        if (mAudioTrackIndex != -1)
        {
            mMuxer.writeSampleData(mAudioTrackIndex, buffer, bufferInfo);
        }
    }

    public boolean isAudioTrackInitialized()
    {
        return mAudioTrackIndex != -1;
    }

    /**
     * stop() is called only if the muxer was started. Errors from the metadata pass are printed
     * and swallowed, so a failed rewrite still lets finish() return normally.
     */
    public void finish()
    {
        if (hasStarted)
        {
            mMuxer.stop();
        }
        mMuxer.release();

        mVideoTrackIndex = -1;
        mAudioTrackIndex = -1;

        hasStarted = false;

        MetaDataInsert metaInserter = new MetaDataInsert();
        try
        {
            metaInserter.writeMetadata(mPath, mCreationDate, mLatitude, mLongitude);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean hasStarted()
    {
        return hasStarted;
    }

    private void startMuxerIfReady()
    {
        if (!hasStarted && mVideoTrackIndex != -1)
        {
            mMuxer.start();
            hasStarted = true;
        }
    }
}
