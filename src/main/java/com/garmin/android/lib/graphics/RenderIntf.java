package com.garmin.android.lib.graphics;

/**
 * What a native object draws with. Sizes and positions are virtual pixels (160 DPI).
 */
public interface RenderIntf {

    float screenScaleFactor();

    float width();

    float height();

    void fillRect(float left, float top, float right, float bottom, int color);

    void drawText(String text, float x, float y, float size, int color);
}
