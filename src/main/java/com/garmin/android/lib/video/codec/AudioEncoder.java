package com.garmin.android.lib.video.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes PCM into the format's audio type and hands the encoded samples to the muxer. Input
 * follows VideoDecoder's pattern: getNextInputBuffer() hands out a buffer and remembers its index,
 * encode() queues the bytes written into it.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class AudioEncoder implements Closeable {
    private static final String TAG = "AudioEncoder";
    // 10000 us (10 ms) for each input and output dequeue.
    private static final int TIMEOUT_US = 10000;

    private final MediaCodec mAudioEncoder;
    private final Muxer mMuxer;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mCurrentInputIndex = -1;

    public AudioEncoder(@NonNull MediaFormat audioFormat, @NonNull Muxer muxer) throws IOException {
        String mimeType = audioFormat.getString(MediaFormat.KEY_MIME);
        if (mimeType == null) {
            throw new IOException("Failed to create codec, no MIME Type given");
        }
        mMuxer = muxer;
        mAudioEncoder = MediaCodec.createEncoderByType(mimeType);
        try {
            mAudioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            mAudioEncoder.release();
            throw e;
        }
        mAudioEncoder.start();
    }

    /**
     * Returns null when no input buffer frees up within the timeout.
     */
    @Nullable
    public ByteBuffer getNextInputBuffer() {
        mCurrentInputIndex = mAudioEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (mCurrentInputIndex < 0) {
            return null;
        }
        ByteBuffer buffer = mAudioEncoder.getInputBuffer(mCurrentInputIndex);
        buffer.clear();
        return buffer;
    }

    /**
     * Queues size bytes from the start of the buffer last handed out, at the given time in
     * microseconds, then collects what the encoder has ready.
     */
    public void encode(int size, long presentationTimeUs) {
        if (mCurrentInputIndex < 0) {
            throw new IllegalStateException("AudioEncoder: Must call getNextInputBuffer before encode");
        }
        mAudioEncoder.queueInputBuffer(mCurrentInputIndex, 0, size, presentationTimeUs, 0);
        mCurrentInputIndex = -1;
        drainEncoder(false);
    }

    /**
     * Signals end of input and collects output until the encoder's end-of-stream buffer.
     */
    public void flush() {
        int index = mAudioEncoder.dequeueInputBuffer(TIMEOUT_US * 10);
        if (index >= 0) {
            mAudioEncoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drainEncoder(true);
        } else {
            Logger.e(TAG, "no input buffer for end of stream");
        }
    }

    private void drainEncoder(boolean endOfStream) {
        while (true) {
            int status = mAudioEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (!mMuxer.isAudioTrackInitialized()) {
                    mMuxer.setAudioTrack(mAudioEncoder.getOutputFormat());
                }
            } else if (status >= 0) {
                ByteBuffer encodedData = mAudioEncoder.getOutputBuffer(status);
                // Codec config travels in the track format; samples before the muxer starts are
                // dropped, as it cannot take them yet.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                        && mBufferInfo.size != 0 && mMuxer.hasStarted()) {
                    encodedData.position(mBufferInfo.offset);
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeAudioData(encodedData, mBufferInfo);
                }
                mAudioEncoder.releaseOutputBuffer(status, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        mAudioEncoder.stop();
        mAudioEncoder.release();
    }
}
