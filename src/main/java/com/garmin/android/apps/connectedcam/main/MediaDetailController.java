/*
 * Wraps one native media-detail object behind a long handle, for a single media item's detail
 * view. The constructor creates the native object, and each public method forwards to a static
 * native twin with that handle. The methods cover loading an item by id, activating and
 * deactivating it, deleting it, and reading button states, text, image paths and numeric field
 * values. close destroys the native object and zeroes the handle, and finalize calls close as a
 * fallback.
 */
package com.garmin.android.apps.connectedcam.main;

import java.io.Closeable;
import java.io.IOException;

public class MediaDetailController implements Closeable {

    /**
     * Zero means there is no native object: before create has returned, and after close.
     */
    private long mNativeHandle = 0L;

    public MediaDetailController() {
        mNativeHandle = create();
    }

    /**
     * The media id is passed through unchanged; which item the later queries describe is decided
     * on the native side.
     */
    public void initialize(String mediaId) {
        initialize(mNativeHandle, mediaId);
    }

    public void activate() {
        activate(mNativeHandle);
    }

    public void deactivate() {
        deactivate(mNativeHandle);
    }

    public void deleteItem() {
        deleteItem(mNativeHandle);
    }

    public boolean shouldEnableShareButton() {
        return shouldEnableShareButton(mNativeHandle);
    }

    public boolean shouldEnableEditButton() {
        return shouldEnableEditButton(mNativeHandle);
    }

    public boolean shouldShowPlayButton() {
        return shouldShowPlayButton(mNativeHandle);
    }

    public String mainImagePath() {
        return mainImagePath(mNativeHandle);
    }

    public String titleText() {
        return titleText(mNativeHandle);
    }

    public String errorText() {
        return errorText(mNativeHandle);
    }

    public String errorImageResourceName() {
        return errorImageResourceName(mNativeHandle);
    }

    public String getMediaItemId() {
        return getMediaItemId(mNativeHandle);
    }

    /**
     * The field name is handed to native code as is and chooses which size value comes back.
     */
    public double getFileSize(String fieldName) {
        return getFileSize(mNativeHandle, fieldName);
    }

    /**
     * The alternate identifier, alternate value and field name are all forwarded untouched;
     * getLongitude takes the same three arguments.
     */
    public double getLatitude(String altIdentifier, String altValue, String fieldName) {
        return getLatitude(mNativeHandle, altIdentifier, altValue, fieldName);
    }

    public double getLongitude(String altIdentifier, String altValue, String fieldName) {
        return getLongitude(mNativeHandle, altIdentifier, altValue, fieldName);
    }

    @Override
    protected void finalize() throws Throwable {
        close();
    }

    public void close() throws IOException {
        // The zero check makes close repeatable: destroy runs at most once for a handle, and later
        // calls do nothing.
        if (  mNativeHandle != 0L) {
            destroy(mNativeHandle);
            mNativeHandle = 0L;
        }
    }

    private static native long create();
    private static native void destroy(long nativeHandle);
    private static native void initialize(long nativeHandle, String mediaId);
    private static native void activate(long nativeHandle);
    private static native void deactivate(long nativeHandle);
    private static native void deleteItem(long nativeHandle);
    private static native boolean shouldEnableShareButton(long nativeHandle);
    private static native boolean shouldEnableEditButton(long nativeHandle);
    private static native boolean shouldShowPlayButton(long nativeHandle);
    private static native String mainImagePath(long nativeHandle);
    private static native String titleText(long nativeHandle);
    private static native String errorText(long nativeHandle);
    private static native String errorImageResourceName(long nativeHandle);
    private static native String getMediaItemId(long nativeHandle);
    private static native double getFileSize(long nativeHandle, String fieldName);
    private static native double getLatitude(long nativeHandle, String altIdentifier, String altValue, String fieldName);
    private static native double getLongitude(long nativeHandle, String altIdentifier, String altValue, String fieldName);

}
