/*
 * Encodes MediaSample frames to compressed video with an Android MediaCodec encoder and passes the
 * output to a Muxer. The constructor picks the first encoder listing the format's MIME type and
 * configures it; the first encode call creates the input surface, which shares the first sample's
 * creation context, and starts the codec. Each encode drains ready output, draws the sample's
 * framebuffer into the input surface and submits it with its timestamp. flush signals end of input
 * and drains until the end-of-stream buffer, and drainEncoder gives the muxer the output format on
 * a format change and writes each non-empty data buffer.
 */
package com.garmin.android.lib.video.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressWarnings("HardCodedStringLiteral")
public class VideoEncoder implements Closeable {
    private static final String TAG = "VideoEncoder";
    private static boolean debug = false;
    private final MediaFormat mVideoFormat;
    private MediaCodec mVideoEncoder;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mEncodedVideoWidth;
    private int mEncodedVideoHeight;
    private EncoderInputSurface mInputSurface;
    private Muxer mMuxer;

    private static final int TEST_R0 = 0;                // dull green background
    private static final int TEST_G0 = 136;
    private static final int TEST_B0 = 0;
    private static final int TEST_R1 = 236;                // pink rect
    private static final int TEST_G1 = 50;
    private static final int TEST_B1 = 186;
    /**
     * Static, so all encoders share one test-pattern cycle.
     */
    private static int frameIndex = 0;
    /**
     * Draws an eight-frame test pattern on the current GL target: a pink rectangle a quarter wide
     * and half high on a green background, stepping left to right across the upper half for frames
     * 0-3, then right to left across the lower half for frames 4-7. For a 640x480 sample, frame 1
     * puts it at (160, 240) and frame 5 at (320, 0).
     */
    private void testDraw(MediaSample sample) {
        frameIndex %= 8;
        int startX, startY;
        if (frameIndex < 4) {
            // (0,0) is bottom-left in GL
            startX = frameIndex * (sample.getWidth() / 4);
            startY = sample.getHeight() / 2;
        } else {
            startX = (7 - frameIndex) * (sample.getWidth() / 4);
            startY = 0;
        }

        // Maps 0-255 colour components to the 0.0-1.0 range that glClearColor takes, e.g. 136
        // gives about 0.533.
        float int2float = 1.0f/255f;
        GLES20.glClearColor(TEST_R0 * int2float, TEST_G0 * int2float, TEST_B0 * int2float, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The scissor limits the second clear to the rectangle; it is disabled again so later
        // draws are not clipped.
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(startX, startY, sample.getWidth() / 4, sample.getHeight() / 2);
        GLES20.glClearColor(TEST_R1 * int2float, TEST_G1 * int2float, TEST_B1 * int2float, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        frameIndex++;
    }

    /**
     * Throws IOException when the format has no MIME type, no encoder supports it, or width or
     * height is missing; if configure fails, the codec is released before the exception is
     * rethrown.
     */
    public VideoEncoder(@NonNull MediaFormat vidFormat, @NonNull Muxer muxer) throws IOException,
            IllegalArgumentException, NullPointerException {

        mVideoFormat = vidFormat;

        String mimeType = mVideoFormat.getString(MediaFormat.KEY_MIME);
        if (mimeType == null) {
            throw new IOException("Failed to create codec, no MIME Type given");
        }

        MediaCodecInfo codecInfo = getCodec(mimeType);
        if (codecInfo == null) {
            throw new IOException("Failed to create codec for given MIMEType: " + mimeType);
        }

        if (mVideoFormat.containsKey(MediaFormat.KEY_WIDTH) && mVideoFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            if (debug) Logger.d(TAG, "Found format: " + mVideoFormat);
            mEncodedVideoHeight = mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            mEncodedVideoWidth = mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
        } else {
            Log.e(TAG, "Failed to get width and height from media format");
            throw new IOException("Failed to get width and height from media format");
        }

        mVideoEncoder = MediaCodec.createByCodecName(codecInfo.getName());

        try {
            mVideoEncoder.configure(mVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (MediaCodec.CodecException e) {
            Log.e(TAG, "MediaCodec Exception", e);
            mVideoEncoder.release();
            throw e;
        } catch (Throwable e) {
            Log.e(TAG, "MediaCodec Exception", e);
            mVideoEncoder.release();
            throw e;
        }

        mMuxer = muxer;
    }

    public void encode(MediaSample sample) {
        // The first call creates the input surface between configure and start, as MediaCodec
        // requires, with the sample's creation context; later calls reuse that surface.
        if (mInputSurface == null) {
            mInputSurface = new EncoderInputSurface(mVideoEncoder.createInputSurface(), sample.getCreationContext());
            mVideoEncoder.start();
        }

        mInputSurface.makeCurrent();

        // Draining first frees encoder output space before another frame is submitted.
        drainEncoder(false);

        sample.getFbo().draw();

        if (debug) Logger.d(TAG, "Encoding video frame " + sample.getPresentationTimeUs());
        // The timestamp is converted from microseconds to nanoseconds, e.g. 33333 us becomes
        // 33333000.
        mInputSurface.setPresentationTime(sample.getPresentationTimeUs() * 1000);
        mInputSurface.swapBuffers();
    }

    public void flush() {
        // Blocks until the encoder's end-of-stream buffer has been drained and all output before
        // it written to the muxer.
        drainEncoder(true);
    }

    @Override
    public void close() throws IOException {
        // A failure releasing the input surface is logged so the codec is still stopped and
        // released.
        if (debug) Logger.d(TAG, "Closing encoder");
        try {
            if (mInputSurface != null) {
                mInputSurface.release();
            }
        }
        catch (Exception e) {
            Logger.e(TAG, "Couldn't shutdown VideoEncoder mInputSurface properly");
        }
        mVideoEncoder.stop();
        mVideoEncoder.release();
    }

    /**
     * Pulls each ready output buffer and writes its data to the muxer. Without endOfStream it
     * returns on the first 10 ms timeout; with it, it first signals end of input and keeps waiting
     * until a buffer carries the end-of-stream flag.
     */
    private void drainEncoder(boolean endOfStream) {
        final int TIMEOUT_USEC = 10000;

        if (endOfStream) {
            mVideoEncoder.signalEndOfInputStream();
        }

        //noinspection deprecation
        ByteBuffer[] encoderOutputBuffers = mVideoEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mVideoEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    Log.d(TAG, "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                //noinspection deprecation
                encoderOutputBuffers = mVideoEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (!mMuxer.isVideoTrackInitialized()) {
                    // now that we have the Magic Goodies, add the created track
                    MediaFormat newFormat = mVideoEncoder.getOutputFormat();
                    if (newFormat == null) {
                        throw new IllegalStateException("Failed to get video output format");
                    }
                    // The track is set only while the muxer has none, so a repeated format change
                    // leaves the first one in place.
                    mMuxer.setVideoTrack(newFormat);
                }
            } else if (encoderStatus < 0) {
                // let's ignore it
                Logger.e(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else { // encoderStatus >= 0
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    mBufferInfo.size = 0;
                }

                // Data arriving before the muxer's video track is set is treated as fatal.
                if (mBufferInfo.size != 0) {
                    if (!mMuxer.isVideoTrackInitialized()) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(mBufferInfo.offset);
                    // Position and limit expose only the valid window, e.g. offset 0 and size 4096
                    // expose bytes 0 to 4095.
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);

                    if (debug) Logger.d(TAG, "We are writing video data " + mBufferInfo.offset + ", bytes: " + mBufferInfo.size);
                    mMuxer.writeVideoData(encodedData, mBufferInfo);
                }

                // Passing false returns the buffer without rendering, since encoded output goes to
                // the muxer and not to a surface.
                mVideoEncoder.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Logger.e(TAG, "reached end of stream unexpectedly");
                    } else {
                        if (debug) Logger.d(TAG, "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Returns the first encoder in the platform codec list whose supported types match mimeType
     * ignoring case, or null if none does; decoders are skipped.
     */
    private static MediaCodecInfo getCodec(String mimeType) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

}
