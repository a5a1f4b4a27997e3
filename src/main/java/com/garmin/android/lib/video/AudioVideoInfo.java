package com.garmin.android.lib.video;

import android.graphics.Bitmap;

/**
 * Plain holder of audio and video stream properties. The two format codes are converted in the
 * constructor rather than stored as given.
 */
public class AudioVideoInfo {
    //////////////////////////////////////////////////////////////////
    // MEMBER VARIABLES
    //////////////////////////////////////////////////////////////////
    /** file size, in bytes */
    public long    mFileSize;
    /** length of audio/video stream, in seconds */
    public double  mDurationSeconds;
    /**  audio/video stream index */
    public int     mAudioStreamIndex;
    public int     mVideoStreamIndex;
    //------------- audio properties ------------------
    /** audio stream bitrate, in bits per second */
    public int     mAudioBitrate;
    /** audio stream number of channels */
    public int     mAudioChannels;
    /** audio stream sample rate */
    public int     mAudioSampleRate;
    /** audio stream Bits Per Sample */
    public int     mAudioBitsPerSample;
    /** audio duration scale factor */
    public double  mAudioTimeBase;
    /** audio stream sample format */
    public int     mAudioSampleFormat;
    //------------- video properties ------------------
    /** video stream bitrate, in bits per second */
    public int     mVideoBitrate;
    /** video duration scale factor */
    public double  mVideoTimeBase;
    /** video stream frame rate, in frames per second */
    public double  mVideoFramerate;
    /** video stream width, in pixels */
    public int     mVideoWidth;
    /** video stream height, in pixels */
    public int     mVideoHeight;
    /**  video stream number of frames */
    public long    mVideoFrameCount;
    /**  video stream pixel format */
    Bitmap.Config mVideoPixelFormat;



    /**
     * Argument order differs from field order, e.g. videoFramerate comes before videoTimeBase, so
     * positional callers must follow this signature.
     */
    public AudioVideoInfo(	long    fileSize, 		double  durationSeconds,
                           int     audioStreamIndex, 	int     audioBitrate,		int     audioChannels,	int     audioSampleRate,
                           int     audioBitsPerSample,	double  audioTimeBase,		int     audioSampleFormat ,
                           int     videoStreamIndex, 	int     videoBitrate, 	    double  videoFramerate,	double  videoTimeBase,
                           int     videoWidth, 		int     videoHeight, 	    long    videoFrameCount,
                           int     videoPixelFormat )
    {
        this.mFileSize = fileSize;
        this.mDurationSeconds = durationSeconds;
        this.mAudioStreamIndex = audioStreamIndex;
        this.mAudioBitrate = audioBitrate;
        this.mAudioChannels = audioChannels;
        this.mAudioSampleRate = audioSampleRate;
        this.mAudioBitsPerSample = audioBitsPerSample;
        this.mAudioTimeBase = audioTimeBase;
        // Input 0 is stored as 3, and input 1 or any other value is stored as 2, so this field
        // only ever holds 2 or 3.
        switch (audioSampleFormat) {
            case AV_SAMPLE_FMT_U8:
                this.mAudioSampleFormat = 3;
                break;
            case AV_SAMPLE_FMT_S16:
                this.mAudioSampleFormat = 2;
                break;
            default:
                this.mAudioSampleFormat = 2;
                break;
        }
        this.mVideoStreamIndex = videoStreamIndex;
        this.mVideoBitrate = videoBitrate;
        this.mVideoFramerate = videoFramerate;
        this.mVideoTimeBase = videoTimeBase;
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        this.mVideoFrameCount = videoFrameCount;
        // Every input, including the RGBA code, ends up as ARGB_8888.
        switch (videoPixelFormat) {
            case AV_PIX_FMT_RGBA:
                mVideoPixelFormat = Bitmap.Config.ARGB_8888;
                break;
            default:
                mVideoPixelFormat = Bitmap.Config.ARGB_8888;
                break;
        }
    }

    /**
     * Compared against the raw format codes received by the constructor.
     */
    private static final int AV_PIX_FMT_RGBA = 27;
    private static final int AV_SAMPLE_FMT_U8 = 0;     ///< unsigned 8 bits
    private static final int AV_SAMPLE_FMT_S16 = 1;     ///< signed 16 bits



}
