package com.garmin.android.lib.graphics;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import java.io.Closeable;
import java.io.IOException;

/**
 * A view drawn by a native object, which also receives the view's touches. A native controller
 * is given the view through {@link #getNativeHandle()} and draws and handles touches through it.
 */
public class NativeView extends TextureView implements Closeable, TextureView.SurfaceTextureListener {

    /**
     * 0 means no native object: edit mode, or after close().
     */
    protected long mNativeHandle = 0;

    private CanvasRenderer mRenderer;

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        setSurfaceTextureListener(this);
        mRenderer = new CanvasRenderer(context);
        mNativeHandle = create(this);
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * Draws the native content; the native side calls it when its content has changed.
     */
    public void render() {
        if (mNativeHandle != 0 && mRenderer.beginFrame(this)) {
            render(mNativeHandle, mRenderer);
            mRenderer.endFrame();
        }
    }

    /**
     * Touches go to the native side in virtual pixels, only while the view is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mNativeHandle == 0) {
            return false;
        }
        final float scale = mRenderer.screenScaleFactor();
        return touch(mNativeHandle, event.getActionMasked(), event.getX() / scale, event.getY() / scale);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        render();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        render();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //  Does nothing
    }

    @Override
    public void close() throws IOException {
        if (mNativeHandle != 0) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    private static native long create(NativeView owner);

    private static native void destroy(long nativeHandle);

    private static native void render(long nativeHandle, RenderIntf renderer);

    private static native boolean touch(long nativeHandle, int action, float x, float y);
}
