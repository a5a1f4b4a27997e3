package com.garmin.android.lib.video.codec;

import androidx.annotation.Keep;

/**
 * Audio counterpart of VideoEncoderSettings, built by the video engine for StreamWriterStrategy.
 * Values are stored as given.
 */
@Keep
public class AudioEncoderSettings {

    private int mSampleRate;
    private int mChannelCount;
    private int mBitRate;

    @Keep
    public AudioEncoderSettings(int sampleRate, int channelCount, int bitRate) {
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        mBitRate = bitRate;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public int getBitRate() {
        return mBitRate;
    }
}
