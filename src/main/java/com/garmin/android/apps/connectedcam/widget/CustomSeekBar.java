/*
 * Seek bar drawn as a track whose filled part runs from the track's centre to the current
 * progress, on either side of the centre. Colours, thumb drawable and bar height come from styled
 * attributes, with colour resources as fallbacks. onDraw paints the track and the filled part
 * itself, then passes the canvas to RotatableSeekBar's onDrawNoRotate. When mIsRotated is set it
 * rotates the canvas first.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.garmin.android.apps.connectedcam.R;

public class CustomSeekBar extends RotatableSeekBar
{
    Drawable mThumb;
    int mBarColor = 0;
    int mProgressColor = Color.GREEN;
    int mBarHeight = 30;

    public CustomSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        Resources res = context.getResources();
        final int defaultBarColor = res.getColor(R.color.accent2Color);
        final int defaultProgressColor = res.getColor(R.color.accent1Color);
        
        // default value
        final int defaultBarHeight = 30;

        TypedArray tyArr = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.CustomSeekBar, 0, 0);
        
        try
        {
            // Attributes are read by position in the CustomSeekBar styleable array; the bar height
            // falls back to 30 px.
            mThumb          = tyArr.getDrawable(1);
            mBarColor       = tyArr.getColor(2, defaultBarColor);
            mProgressColor  = tyArr.getColor(3, defaultProgressColor);
            mBarHeight      = tyArr.getDimensionPixelSize(0, defaultBarHeight);
        }
        finally
        {
            // Recycling in finally releases the TypedArray even if a read throws.
            tyArr.recycle();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas)
    {
        if (mIsRotated)
        {
            // Rotating by -90° and shifting by minus the height maps the horizontal drawing onto
            // the tall view. That is why the bar length below is taken from the height.
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        }
        int progressBarWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mIsRotated)
        {
            progressBarWidth = getHeight() - getPaddingLeft() - getPaddingRight();
        }

        Paint paint = new Paint();
        paint.setColor(mProgressColor);

        // Fraction of the range reached. For example, progress 75 of max 100 gives 0.75.
        float progressProportion = (float)getProgress() / (float)getMax();
        int leftBound = (int) (progressBarWidth * 0.5);
        int rightBound = (int)(progressProportion * progressBarWidth);

        canvas.save();

        int translateHeightOffset = 0;
        // A thumb taller than the bar pushes the bar down to centre it. For example, thumb 50 and
        // bar 30 shift it 10 px.
        if (mThumb != null && mThumb.getIntrinsicHeight() > mBarHeight)
            translateHeightOffset = (mThumb.getIntrinsicHeight() - mBarHeight) / 2;
        canvas.translate(getPaddingLeft(), getPaddingTop() + translateHeightOffset);

        // draw background bar
        drawBackground(canvas, progressBarWidth);

        // draw bar between the center and the current progress
        RectF seekBarRect = new RectF();
        // The two bounds are swapped when progress is past the centre, so the rectangle always
        // runs left to right. For width 200: progress 75 gives 100..150, and progress 20 gives
        // 40..100.
        if (rightBound > leftBound) {
            leftBound = rightBound;
            rightBound = (int) (progressBarWidth * 0.5);
        }

        seekBarRect.set(rightBound, 0, leftBound, mBarHeight);

        canvas.drawRect(seekBarRect, paint);

        canvas.restore();

        // restore undid only the padding translation; the rotation was applied before save and
        // stays in effect here.
        super.onDrawNoRotate(canvas);
    }

    private void drawBackground(Canvas canvas, int width)
    {
        Paint paint = new Paint();
        paint.setColor(mBarColor);

        RectF seekBarRect = new RectF();
        seekBarRect.set(0, 0, width, mBarHeight);

        // The track has a fixed 25 px corner radius, while the filled part is drawn
        // square-cornered.
        canvas.drawRoundRect(seekBarRect, 25, 25, paint);
    }
}
