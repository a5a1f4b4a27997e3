/*
 * Wraps an Android MediaCodec video decoder that renders each decoded frame to an output surface
 * and copies it into a framebuffer of a pooled MediaSample. A constructor sets up the input
 * format, which is given directly, read from the first video track of a media source, or built
 * from AVC parameter sets. start then creates the output surface and the sample pool and starts
 * the codec, and it must come before the input and output calls. Callers feed input by pairing
 * getNextInputBuffer with queueInputBuffer and pull frames with getNextSample, which holds a
 * decoded frame back until the next frame's timestamp gives it a duration. close stops and
 * releases the codec, the callback thread, the pool and the surface.
 */
package com.garmin.android.lib.video.codec;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.lib.base.system.Logger;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLContext;

@SuppressWarnings({"HardCodedStringLiteral", "Convert2Diamond"})
public class VideoDecoder implements Closeable {
    // Number of samples allocated in the pool that start creates, all at the output size.
    public static final int NUM_SAMPLES_IN_POOL = 10;
    // Wait limit in microseconds (200 ms) for each dequeue of an input or output buffer.
    public static final int TIMEOUT_US = 200000;
    private static final String TAG = "VideoDecoder";
    // getNextSample hands out a sample only while more than this many are queued, so one decoded
    // frame waits until its successor supplies its duration.
    private static final int MIN_SAMPLES = 1;
    private static boolean debug = false;
    // Its looper backs the Handler given to the output surface in start; it is started in init and
    // quit in close.
    private final HandlerThread mCallbackThread;
    @Nullable
    // EGLContext where the output surface is current.
    // The context calling makeCurrent of the created MediaSamples
    private EGLContext mOutputDisplayContext;
    // Set by start and cleared by close; queueInputBuffer, flush and close check it before
    // touching the running codec.
    private boolean mIsStarted = false;
    private MediaCodec mVideoDecoder;
    private DecoderOutputSurface mOutputSurface;
    // Input size comes from the format's width and height keys and stays null when they are
    // absent.
    private Integer mInputVideoHeight;
    private Integer mInputVideoWidth;
    // Output size defaults to the input size unless output dimensions are passed in.
    private Integer mOutputVideoHeight;
    private Integer mOutputVideoWidth;
    private MediaFormat mInputVideoFormat;
    private String mInputMimeType;
    // 4x4 column-major texture transform applied when each frame is copied out of the surface
    // texture.
    private float[] mSTMatrix = new float[16];
    // Stream duration in microseconds taken from the format, or -1 when the format has none; it
    // sizes the duration of a sample whose successor never arrives.
    private long mDuration = -1;
    // Reused for every output dequeue; it holds the flags and presentation time of the latest
    // buffer.
    private MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    @SuppressWarnings("FieldCanBeLocal")
    private ByteBuffer mPixelBuf;
    // Decoded samples waiting to be returned, oldest first.
    private LinkedList<MediaSample> mSamples = new LinkedList<>();
    // Index of the input buffer handed out by getNextInputBuffer; set to -1 once queued, and also
    // negative when the dequeue timed out.
    private int mCurrentInputIndex;
    // When true, frames are copied with an identity matrix instead of the surface texture's
    // transform.
    private boolean mRTPDecoder = false;
    private MediaSamplePool mMediaSamplePool;


    /**
     * Create a new video decoder
     *
     * @param inputVideoFormat The input video format
     * @param outputContext    The EGL context for the output surface, or null
     * @throws IOException If there is a problem creating the media codec for the specified input format
     */
    public VideoDecoder(@NonNull String mimeType, @NonNull MediaFormat inputVideoFormat,
                        @Nullable EGLContext outputContext,
                        @Nullable Point outputDimensions) throws IOException {
        mCallbackThread = new HandlerThread("Decoder Callback Thread");
        init(mimeType, inputVideoFormat, outputContext, outputDimensions);
    }

    /**
     * Create a video decoder with the given url
     *
     * @param uri    The uri for the video to be decoded
     * @param outputContext    The EGL context for the output surface, or null
     * @throws IOException     If no video track is found or the media codec cannot be created for it
     */
    public VideoDecoder(@NonNull String uri,
                        @Nullable EGLContext outputContext,
                        @Nullable Point outputDimensions) throws IOException {

        mCallbackThread = new HandlerThread("Decoder Callback Thread");
        // The extractor only reads track formats and is released in the finally block before the
        // codec is created.
        MediaExtractor mediaExtractor = new MediaExtractor();
        MediaFormat vidFormat = null;
        String mimeType = null;
        try {
        mediaExtractor.setDataSource(uri);
        // Look for the first video track
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            // Get the mimetype
            String trackMimeType = mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (debug) {
                Log.e(TAG, "Found type " + trackMimeType);
            }
            // Only the first track whose MIME type starts with video/ is used; any other track is
            // skipped.
            if (trackMimeType.startsWith("video/")) {
                if (debug) {
                    Log.d(TAG, "Video index is " + i);
                }
                mimeType = trackMimeType;
                // Extract the video format from the extractor
                vidFormat = mediaExtractor.getTrackFormat(i);
                // Break from loop if we find what we need
                break;
            }
        }
        } finally {
            mediaExtractor.release();
        }
        // Throw an exception if we fail to extract the mime type or the video format
        if (mimeType == null || vidFormat == null) {
            throw new IOException("Error extracting media format/mime type");
        }

        init(mimeType, vidFormat, outputContext, outputDimensions);
    }

    // Builds an AVC format of the given size with the SPS and PPS set as csd-0 and csd-1, so the
    // codec gets its configuration data from the format itself.
    public VideoDecoder(@NonNull String mimeType, @NonNull byte[] sps, @NonNull byte[] pps, @NonNull Point dimensions,
                        @Nullable EGLContext outputContext,
                        @Nullable Point outputDimensions) throws IOException {
        mCallbackThread = new HandlerThread("Decoder Callback Thread");
        MediaFormat inputFormat = MediaFormat.createVideoFormat("video/avc", dimensions.x, dimensions.y);
        inputFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
        inputFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));

        init("video/avc", inputFormat, outputContext, outputDimensions);
        // Set after init, so every frame this decoder outputs is copied with an identity matrix.
        mRTPDecoder = true;
    }

    private void init(@NonNull String mimeType, @NonNull MediaFormat inputVideoFormat,
                      @Nullable EGLContext outputContext,
                      @Nullable Point outputDimensions) throws IOException {
        // Input goes first because initOutput copies the input size as the default output size.
        initInput(mimeType, inputVideoFormat);
        initOutput(outputContext, outputDimensions);

        // Started here so the thread's looper exists when start builds the callback Handler.
        mCallbackThread.start();

        if (debug) Logger.d(TAG, "VideoDecoder initialized");
    }

    private void initInput(@NonNull String mimeType, @NonNull MediaFormat inputVideoFormat) throws IOException {
        // A missing MIME, width or height key is only logged here; construction continues.
        ensureValidInputFormat(inputVideoFormat);

        mVideoDecoder = MediaCodec.createDecoderByType(mimeType);
        this.mInputVideoFormat = inputVideoFormat;
        // Get characteristics for the input video

        if (mInputVideoFormat.containsKey(MediaFormat.KEY_WIDTH) && mInputVideoFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            if (debug) Logger.d(TAG, "Found format: " + inputVideoFormat);
            mInputVideoHeight = mInputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            mInputVideoWidth = mInputVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
        } else {
            Log.e(TAG, "Failed to get width and height from media format");
        }

        if (mInputVideoFormat.containsKey(MediaFormat.KEY_DURATION)) {
            mDuration = mInputVideoFormat.getLong(MediaFormat.KEY_DURATION);
        }
    }

    private void initOutput(@Nullable EGLContext outputContext, @Nullable Point outputDimension) {
        mOutputVideoWidth = mInputVideoWidth;
        mOutputVideoHeight = mInputVideoHeight;

        if (outputDimension != null) {
            mOutputVideoWidth = outputDimension.x;
            mOutputVideoHeight = outputDimension.y;
        }
        mOutputDisplayContext = outputContext;
    }

    // Call after construction and before any input or output call; the output surface is built
    // first because configure takes its Surface as the codec's render target.
    public void start() {
        if (debug) Logger.d(TAG, "Starting VideoDecoder");
        Handler callbackHandler = new Handler(mCallbackThread.getLooper());
        mOutputSurface = new DecoderOutputSurface(mOutputVideoWidth, mOutputVideoHeight, mOutputDisplayContext, callbackHandler);
        mMediaSamplePool = new MediaSamplePool(NUM_SAMPLES_IN_POOL, mOutputVideoWidth, mOutputVideoHeight);

        mVideoDecoder.configure(mInputVideoFormat, mOutputSurface.getSurface(), null, 0);
        mVideoDecoder.start();

        mVideoDecoder.getInputBuffers();

        mVideoDecoder.getOutputBuffers();

        mIsStarted = true;
    }

    @Nullable
    public ByteBuffer getNextInputBuffer() {
        ByteBuffer[] inputBuffers = mVideoDecoder.getInputBuffers();

        int inputBufIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_US);
        mCurrentInputIndex = inputBufIndex;

        if (inputBufIndex >= 0) {
            return inputBuffers[inputBufIndex];
        }
        return null;
    }

    // Submits the buffer from the last getNextInputBuffer call holding size bytes stamped
    // sampleTime microseconds; a negative size, such as the -1 MediaExtractor returns past the
    // last sample, instead queues an empty buffer flagged end of stream.
    public void queueInputBuffer(int size, long sampleTime) {
        if (!isStarted()) {
            Logger.e(TAG, "queueInputBuffer called while decoder not started, ignoring");
            return;
        }

        // Reached when no buffer is held: the last dequeue timed out or its buffer was already
        // queued.
        if (mCurrentInputIndex < 0) {
            throw new IllegalStateException("VideoDecoder: Must call getNextInputBuffer before queueInputBuffer");
        } else if (size >= 0) {
            mVideoDecoder.queueInputBuffer(mCurrentInputIndex, 0, size, sampleTime, 0);
        } else {
            if (debug) Log.d(TAG, "InputBuffer End of Stream");
            mVideoDecoder.queueInputBuffer(mCurrentInputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        // Clearing the index allows exactly one queue per dequeue.
        mCurrentInputIndex = -1;
    }

    public void flush() {
        // Discards input and output in flight in the codec and calls release on every held sample,
        // so no frame decoded before the flush is returned after it.
        if (isStarted()) {
            mVideoDecoder.flush();
            for (MediaSample sample : mSamples) {
                sample.release();
            }
            mSamples.clear();
        }
    }

    @Nullable
    public MediaSample getNextSample() {
        boolean done = false;

        int status = mVideoDecoder.dequeueOutputBuffer(mInfo, TIMEOUT_US);
        MediaSample sample = null;
        switch (status) {
            // These status codes add no frame; the call still goes on to the queue check below.
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                if (debug) Log.e(TAG, "INFO_TRY_AGAIN_LATER");
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                if (debug) Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED: " + mVideoDecoder.getOutputFormat());
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                if (debug) Log.e(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                mVideoDecoder.getOutputBuffers();
                break;
            default:
                if (debug) Log.e(TAG, "We have data");
                // The end-of-stream buffer carries no frame to render; done makes the queue check
                // below hand out a held sample whatever the queue size.
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (debug) Log.e(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    done = true;
                }
                if (!done) {
                    // Passing true renders the frame to the output surface, and awaitImage is
                    // called before its texture is copied.
                    mVideoDecoder.releaseOutputBuffer(status, true);
                    mOutputSurface.awaitImage();
                    sample = mMediaSamplePool.getNextAvailableMediaSample();
                    sample.setPresentationTimeUs(mInfo.presentationTimeUs);

                    // Without a caller-supplied context the sample is tagged with the output
                    // surface's own context.
                    if (mOutputDisplayContext == null) {
                        sample.setCreationContext(mOutputSurface.getContext());
                    }

                    if (mRTPDecoder) {
                        Matrix.setIdentityM(mSTMatrix, 0);
                    } else {
                        mOutputSurface.getSurfaceTexture().getTransformMatrix(mSTMatrix);
                    }
                    sample.getFbo().copyOesTexture(mOutputSurface.getTextureRenderer().getTextureId(), mSTMatrix);

                    // The previous sample's duration is known once the next frame arrives
                    MediaSample prevLast = mSamples.peekLast();
                    if (prevLast != null) {
                        // Duration is the gap between timestamps, e.g. 66666 - 33333 = 33333 us.
                        long duration = sample.getPresentationTimeUs() - prevLast.getPresentationTimeUs();
                        prevLast.setDurationUs(duration);
                    }
                    mSamples.offerLast(sample);
                }
                break;

        }
        // After end of stream each call returns one held sample even when only one is queued, and
        // null once the queue is empty.
        if ((mSamples.size() > MIN_SAMPLES) || done) {
            MediaSample temp = mSamples.pollFirst();
            if (temp != null) {
                // A duration of -1 means no later frame set it, as for the last frame before end
                // of stream. With a known stream duration the sample stretches to the end, e.g.
                // 10000000 - 9966666 = 33334 us; otherwise it gets 10 us.
                if (temp.getDurationUs() == -1) {
                    if (mDuration >= 0) {
                        temp.setDurationUs(mDuration - temp.getPresentationTimeUs());
                    } else {
                        temp.setDurationUs(10);
                    }
                }
            }
            sample = temp;
        } else {
            sample = null;
        }
        if (debug && sample != null) {
            Logger.d(TAG, "Requested frame Returned: " + sample.getPresentationTimeUs());
        } else if (debug) {
            Logger.d(TAG, "Requested frame null!");
        }

        return sample;
    }

    private void ensureValidInputFormat(MediaFormat inputFormat) {
        boolean valid = true;
        valid = valid && inputFormat.containsKey(MediaFormat.KEY_MIME);
        valid = valid && inputFormat.containsKey(MediaFormat.KEY_WIDTH);
        valid = valid && inputFormat.containsKey(MediaFormat.KEY_HEIGHT);

        if (!valid) {
            Logger.e(TAG, "Error, not a valid input format");
        }
    }

    @CheckResult
    private boolean writeSampleToFile(@NonNull MediaSample sample) {
        return sample.writeToFile(Environment.getExternalStorageDirectory() + "/"
                + "TestOutput" + "/" +
                "fbo" + sample.getPresentationTimeUs() + ".png");
    }

    // Draws the current decoded image into the output surface, reads its pixels into the shared
    // buffer and saves them as decoder<pts>.png in TestOutput.
    private void writeOutputSurfaceToFile(long presentationTimeUs) throws IOException {
        ByteBuffer newBuffer = getPixelBuffer();
        mOutputSurface.drawImage();
        mOutputSurface.getPixels(newBuffer);
        writePixelsToImage(newBuffer, Environment.getExternalStorageDirectory() + "/"
                + "TestOutput" + "/" +
                "decoder" + presentationTimeUs + ".png", mOutputSurface.getWidth(),
                mOutputSurface.getHeight());
    }

    // Replaces any existing file, creates parent folders and encodes the pixels as an ARGB_8888
    // PNG of width by height.
    private void writePixelsToImage(ByteBuffer pixels, String fileName, int width, int height)
            throws IOException {
        BufferedOutputStream bos = null;
        try {
            File file = new File(fileName);
            file.delete();
            file.getParentFile().mkdirs();
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Rewinding makes the copy start at byte 0, whatever position the pixel read left.
            pixels.rewind();
            bmp.copyPixelsFromBuffer(pixels);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bmp.recycle();
        } finally {
            if (bos != null) {
                // Closing in finally frees the stream even when bitmap creation or compression
                // throws.
                bos.close();
            }
        }
    }

    @Override
    public void close() throws IOException {
        if (debug) Logger.d(TAG, "Closing VideoDecoder");
        if (mIsStarted) {
            try {
                mVideoDecoder.stop();
            } catch (IllegalStateException e) {
                Logger.e(TAG, "VideoDecoder IllegalState Exception when calling decoder.stop()");
            }
        }

        mVideoDecoder.release();
        mCallbackThread.quit();
        mIsStarted = false;

        try {
            if (mMediaSamplePool != null) {
                // The pool is closed while the output surface's context is current; failures in
                // either cleanup step are logged rather than thrown, so the surface release still
                // runs.
                mOutputSurface.makeCurrent();
                mMediaSamplePool.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Couldn't shutdown VideoDecoder mMediaSamplePool properly");
        }

        try {
            if (mOutputSurface != null) {
                mOutputSurface.release();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Couldn't release VideoDecoder mOutputSurface properly");
        }


    }

    public boolean isStarted() {
        return mIsStarted;
    }

    // Allocated on first use and sized for the larger of the input and output frames at 4 bytes
    // per pixel; e.g. a 1920x1080 input with a 1280x720 output gives 8294400 bytes.
    private ByteBuffer getPixelBuffer() {
        if (mPixelBuf == null) {
            mPixelBuf = ByteBuffer.allocateDirect(
                    Math.max(mInputVideoWidth * mInputVideoHeight * 4,
                            mOutputVideoWidth * mOutputVideoHeight * 4));
        }
        return mPixelBuf;
    }

}
