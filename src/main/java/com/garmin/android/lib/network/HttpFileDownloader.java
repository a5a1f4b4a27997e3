/*
 * Downloads one URL to a local file over OkHttp, resuming from bytes already on disk and reporting
 * progress, completion or failure to a delegate on the UI thread. start() enqueues the request,
 * and the body streams into a sibling .temp file that replaces the target path once the stream
 * ends. cancel() and pause() both abort the call, report eCanceled and return the status to idle,
 * but only cancel() deletes the temp file. Each notice that completes or fails clears the delegate
 * when it runs, so only the first such notice is delivered.
 */
package com.garmin.android.lib.network;

import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.base.FileUtils;
import com.garmin.android.lib.base.system.Logger;
import com.garmin.android.lib.network.HttpFileDownloaderDelegateIntf.ErrorType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.FilenameUtils;

public class HttpFileDownloader implements HttpFileDownloaderIntf {

    protected final static String TAG = "HttpFileDownloader";
    private final String mUrl;
    private final String mPath;
    private final String mId;
    /**
     * Target path plus .temp; the response is written here and moved onto mPath only after the
     * stream ends.
     */
    private final String mInProgressPath;
    /**
     * Last progress fraction reported, from 0 to 1. It is used to throttle notices and is not
     * reset by start.
     */
    private double mCurrentProgress;
    /**
     * Cleared by the first completed or failed notice to run; later notices find null and are
     * dropped.
     */
    private HttpFileDownloaderDelegateIntf mCallback;
    /**
     * Idle until start, downloading while the call runs, and complete after a full stream; start
     * accepts only idle.
     */
    private DownloaderStatus mStatus;
    /**
     * Held so cancel can abort the in-flight call; cancel sets it back to null.
     */
    private Call mCall;

    public HttpFileDownloader(final String aId, final String aUrl, final String aPath) {
        mUrl = aUrl;
        mPath = aPath;
        mId = aId;
        mStatus = DownloaderStatus.eIdle;
        mInProgressPath = aPath + ".temp";

        // A temp file left by an earlier instance is discarded, so the resume step in start only
        // sees temp bytes left by pause on this instance.
        if (FileUtils.fileExists(new File(mInProgressPath))) {
            FileUtils.removeFile(new File(mInProgressPath));
        }
    }

    /**
     * Any exception here, including the not-idle check below, is caught at the end and reported
     * through notifyFailed as eOther instead of reaching the caller.
     */
    public void start(final HttpFileDownloaderDelegateIntf aCallback) {
        try {
            if (HttpFileDownloaderIntf.DownloaderStatus.eIdle != mStatus) {
                throw new IllegalArgumentException("Cannot call HttpFileDownloader start while a download is in progress");
            }
            mStatus = DownloaderStatus.eDownloading;

            mCallback = aCallback;

            // Derives a client from the shared default with 10 second connect and read timeouts,
            // leaving the default itself unchanged.
            OkHttpClient client = HttpClient.getDefault().newBuilder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();

            Request.Builder builder = new Request.Builder();
            builder.url(mUrl).get();
            // Creates the target's parent directories; the mkdirs result is ignored, so a failure
            // only shows up later when the file is written.
            new File(FilenameUtils.getFullPath(mPath)).mkdirs();
            final File theFile = new File(mPath);
            // A paused download left its bytes in the temp file; they resume like a partial mPath.
            if (!theFile.exists() && FileUtils.fileExists(new File(mInProgressPath))) {
                FileUtils.moveFile(new File(mInProgressPath), theFile);
            }
            // An existing file asks the server for only the rest; for example, 2048 bytes on disk
            // sends Range: bytes=2048-.
            if (theFile.exists()) {
                final long theTotalContentLength = theFile.length();
                builder.addHeader("Range", "bytes=" + theTotalContentLength + "-");
            }
            mCall = client.newCall(builder.build());

            try {
                mCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // isSuccessful covers 200, where the full body restarts the file, and 206,
                        // where only the missing tail arrives.
                        if (response.isSuccessful()) {
                            InputStream i = null;
                            ResponseBody body = null;
                            OutputStream o = null;

                            try {
                                body = response.body();
                                final long contentLength = body.contentLength();
                                // A length of -1 means unknown, which the loop tolerates by
                                // skipping progress.
                                if (contentLength < -1L) {
                                    throw new IOException("Content length < -1 not unsupported");
                                }

                                final File theInProgressFile = new File(mInProgressPath);
                                // On a partial content answer the partial file is copied into the
                                // temp file, and the stream below appends to it. The temp length
                                // therefore starts at the bytes already held; otherwise it starts empty.
                                final boolean resumed = response.code() == HttpURLConnection.HTTP_PARTIAL;
                                if (resumed && theFile.exists()) {
                                    //copy file already downloaded into the in progress path file
                                    FileUtils.copyFile(theFile, theInProgressFile);
                                }
                                i = new BufferedInputStream(body.byteStream());
                                // On 206 the stream appends after the copied bytes; on any other
                                // success the temp file is truncated, so a server that ignores
                                // Range simply resends everything.
                                o = new BufferedOutputStream(new FileOutputStream(theInProgressFile, resumed));

                                // Progress counts bytes already held: 2048 held and 8000 announced
                                // give max 10048, so the first full 1024 byte read reports
                                // 3072/10048, about 0.31.
                                long downloaded = theInProgressFile.length();
                                long max = contentLength + downloaded;
                                mStatus = DownloaderStatus.eDownloading;

                                // Reads use 1 KB chunks; a read may fill less, so only the bytes
                                // actually read are written and counted.
                                final ByteBuffer buffer = ByteBuffer.allocate(1024);
                                int read;
                                while ((read = i.read(buffer.array())) != -1) {
                                    downloaded += read;
                                    o.write(buffer.array(), 0, read);

                                    // Content Length may not be available (e.g. Chunk transfer)
                                    if (contentLength < 0L || max <= 0L) {
                                        continue;
                                    }
                                    double progress = (double) downloaded / (double) max;
                                    double dif = progress - mCurrentProgress;
                                    // Throttles progress notices to steps of at least 0.01.
                                    if (dif >= .01) {
                                        mCurrentProgress = progress;
                                        notifyProgress(mCurrentProgress);
                                    }
                                }
                                // Flushes before the move so every buffered byte is in the temp
                                // file that replaces theFile.
                                o.flush();
                                //remove file already downloaded
                                FileUtils.removeFile(theFile);
                                //move file in progress to correct place
                                FileUtils.moveFile(theInProgressFile, theFile);
                                // The status stays eComplete, so start on this instance is refused
                                // from here on.
                                mStatus = DownloaderStatus.eComplete;
                                notifyComplete();
                            } catch (IOException ioe) {
                                // A read cut short by cancel() or pause() was already told as eCanceled.
                                if (!call.isCanceled()) {
                                    notifyFailed(ErrorType.eNetworkCommunicationError, ioe);
                                }
                            } finally {
                                if (i != null) {
                                    i.close();
                                }
                                if (o != null) {
                                    o.close();
                                }

                                if (body != null) {
                                    try {
                                        body.close();
                                    } catch (IllegalArgumentException illegal) {
                                        //ignored, the response body has already been read
                                    }
                                }

                            }

                        } else if (response.code() == 416) {
                            response.close();
                            // Most likely the file already exists so the server returns a 416 error
                            String cRangeValue = response.header("Content-Range");
                            if (cRangeValue != null) {
                                int slashIndex = cRangeValue.lastIndexOf("/");
                                if (slashIndex > -1) {
                                    //Content-Range: bytes 21010-47021/47022
                                    slashIndex++;
                                    String number = cRangeValue.substring(slashIndex);
                                    //is the total content length same as file size to say that download is complete?
                                    try {
                                        long fileSize = Long.parseLong(number);
                                        if (fileSize == theFile.length()) {
                                            notifyComplete();
                                        } else {
                                            notifyFailed(HttpFileDownloaderDelegateIntf.ErrorType.eOther, "Http Code " + response.code() + ": " + response.message() + ", Content Range " + fileSize + " differs from file size " + theFile.length());
                                        }
                                    } catch (NumberFormatException nfe) {
                                        notifyFailed(HttpFileDownloaderDelegateIntf.ErrorType.eOther, "Http Code " + response.code() + ": " + response.message() + ", could not parse Content Range: " + cRangeValue);
                                    }


                                } else
                                    notifyFailed(HttpFileDownloaderDelegateIntf.ErrorType.eOther, "Http Code " + response.code() + ": " + response.message() + ", could not parse Content Range: " + cRangeValue);
                            } else
                                notifyFailed(HttpFileDownloaderDelegateIntf.ErrorType.eOther, "Http Code " + response.code() + ": " + response.message() + " without Content Range");


                        } else {
                            // Every other status fails as eOther, carrying the code and message.
                            response.close();
                            notifyFailed(HttpFileDownloaderDelegateIntf.ErrorType.eOther, "Http Code " + response.code() + ": " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A canceled call was already reported as eCanceled by cancel().
                        if (call != null && !call.isCanceled()) {
                            notifyFailed(ErrorType.eNetworkCommunicationError, e);
                        }
                    }

                });
            } catch (Exception e) {
                Logger.e(TAG, "Enqueue failed: " + e);
                notifyFailed(HttpFileDownloaderDelegateIntf.ErrorType.eOther, e);
            }
        } catch (Exception e) {
            Logger.e(TAG, "start download failed: " + e);
            notifyFailed(HttpFileDownloaderDelegateIntf.ErrorType.eOther, e);
        }
    }

    /**
     * Formats the exception as class name and message, e.g. java.io.IOException: timeout.
     */
    private void notifyFailed(ErrorType aErrorCode, Exception e) {
        notifyFailed(aErrorCode, e.getClass().getName() + ": " + e.getMessage());
    }

    /**
     * Posts to the UI thread and clears the delegate after calling it, so a second completed or
     * failed notice finds null and is dropped.
     */
    private void notifyFailed(final ErrorType aErrorType, final String aMessage) {
        AsyncTaskHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.downloadFailed(mId, aErrorType, aMessage);
                    mCallback = null;
                }

            }
        });

    }

    /**
     * Does not clear the delegate; progress notices keep flowing until a final notice runs.
     */
    private void notifyProgress(final double aProgress) {
        AsyncTaskHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.downloadProgressChanged(mId, aProgress);
                }

            }
        });
    }

    /**
     * Reports mPath, where the finished file was moved.
     */
    private void notifyComplete() {
        AsyncTaskHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.downloadCompleted(mId, mPath);
                    mCallback = null;
                }

            }
        });
    }

    /**
     * Keeps the temp file; the next start on this instance moves it onto the target when no target
     * exists, then resumes with a Range request.
     */
    public void pause() {
        cancel(true);
    }

    public void cancel() {
        cancel(false);
    }

    /**
     * Cancels the call first, so the read loop stops with an IOException that onResponse does not
     * report again. It then sends eCanceled and resets the status to idle so start can run again.
     */
    private void cancel(boolean pause) {
        final Call theCall = mCall;
        if (theCall != null) {
            theCall.cancel();
            mCall = null;
        }
        notifyFailed(ErrorType.eCanceled, "Cancelled");
        // Only a real cancel deletes the temp bytes.
        if (!pause) {
            final File theFile = new File(mInProgressPath);
            if (theFile.exists()) {
                theFile.delete();
            }
        }
        mStatus = DownloaderStatus.eIdle;
    }

    public DownloaderStatus getStatus() {
        return mStatus;
    }
}
