/*
 * Implements RenderIntf over an Android Canvas, one frame at a time: beginFrame locks and clears
 * the TextureView's canvas, the native side then calls width, height, fillRect and drawText, and
 * endFrame posts the canvas and forgets it. Positions and sizes arrive in virtual pixels and are
 * multiplied by the scale factor; the sizes reported back are divided by it.
 */
package com.garmin.android.lib.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.TextureView;

/**
 * Draws a native object's frames into a TextureView through its Canvas, scaling virtual pixels
 * (160 DPI) to screen pixels.
 */
public class CanvasRenderer implements RenderIntf {

    private final float mScreenScaleFactor;
    /**
     * One anti-aliased Paint is reused for every draw; each draw sets its color, and drawText its
     * text size, first, so no earlier call's setting carries over.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextureView mView;
    private Canvas mCanvas;

    public CanvasRenderer(Context context) {
        // densityDpi / 160: a 480 dpi screen gives 3.0, so a virtual rect from 10 to 20 is drawn
        // from 30 to 60 screen pixels.
        mScreenScaleFactor = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
    }

    @Override
    public float screenScaleFactor() {
        return mScreenScaleFactor;
    }

    /**
     * Locks and clears the view's canvas for one frame. False while the view has no surface.
     */
    public boolean beginFrame(TextureView view) {
        mCanvas = view.lockCanvas();
        if (mCanvas == null) {
            return false;
        }
        mView = view;
        // CLEAR mode wipes every pixel to transparent, so nothing from an earlier frame shows
        // under the new one.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        return true;
    }

    public void endFrame() {
        // Only valid after a beginFrame that returned true, since mView and mCanvas are set only
        // then.
        mView.unlockCanvasAndPost(mCanvas);
        mCanvas = null;
        mView = null;
    }

    @Override
    public float width() {
        return mCanvas.getWidth() / mScreenScaleFactor;
    }

    @Override
    public float height() {
        return mCanvas.getHeight() / mScreenScaleFactor;
    }

    @Override
    public void fillRect(float left, float top, float right, float bottom, int color) {
        mPaint.setColor(color);
        mCanvas.drawRect(left * mScreenScaleFactor, top * mScreenScaleFactor,
                right * mScreenScaleFactor, bottom * mScreenScaleFactor, mPaint);
    }

    @Override
    public void drawText(String text, float x, float y, float size, int color) {
        mPaint.setColor(color);
        mPaint.setTextSize(size * mScreenScaleFactor);
        mCanvas.drawText(text, x * mScreenScaleFactor, y * mScreenScaleFactor, mPaint);
    }
}
