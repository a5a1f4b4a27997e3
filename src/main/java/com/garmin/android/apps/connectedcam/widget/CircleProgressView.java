/*
 * Circular progress ring that also lays out its children inside the ring. Measurement forces a
 * square. setupBounds derives the ring rectangle and an inner square, and onMeasure and onLayout
 * give every child exactly that square. onDraw paints a full background ring, then a clockwise arc
 * from the top whose sweep is mProgress out of mMaxValue. setProgress either jumps to the new
 * value or animates to it over one second, redrawing each frame.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garmin.android.apps.connectedcam.R;

public class CircleProgressView extends FrameLayout {
	
	/**
	 * The initial values are defaults that styled attributes in init can override. mThickness is
	 * in pixels and is both the stroke width and the ring's inset from the content edge.
	 */
	private int mFillColor = Color.WHITE;
	private int mProgressColor = Color.GREEN;
	private int mThickness = 30;
	private int mProgress = 50;
	private int mMaxValue = 100;
	
	private Paint mFillCirclePaint;
	private Paint mProgressCirclePaint;
	private Paint mInnerCircleRectPaint;
	
	/**
	 * Kept so a later animated setProgress can cancel one still running.
	 */
	private ValueAnimator mProgressAnimation;
	
	/**
	 * Ring path rectangle and the child square inside it; setupBounds rebuilds both on every
	 * measure and size change.
	 */
	private RectF mCircleBounds;
	private RectF mInnerCircleRect; 

	private int mLayoutWidth;
	private int mLayoutHeight;
	
	/**
	 * The inner square's inset on each axis is divided by these, so a scale of 2 halves that inset
	 * and widens the children's area.
	 */
	private float mScaleX = 1;
	private float mScaleY = 1;
	
	public CircleProgressView(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressView, defStyle, 0);
        
        // Attributes are read by their position in the CircleProgressView styleable array; a
        // missing attribute keeps the field's initial value.
        mFillColor = a.getColor(0, mFillColor);
        mProgressColor = a.getColor(3, mProgressColor);
        mThickness = a.getDimensionPixelSize(4, mThickness);
        mProgress = a.getInteger(2, mProgress);
        mMaxValue = a.getInteger(1, mMaxValue);
        mScaleX = a.getFloat(5, mScaleX);
        mScaleY = a.getFloat(6, mScaleY);
        a.recycle();

        // ViewGroups skip onDraw by default; this turns drawing back on so the ring is painted.
        this.setWillNotDraw(false);
    }
    
    // Children are placed in the square inscribed in the inner circle.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    		// Uses mInnerCircleRect as computed in onMeasure, which runs before layout.
    		for (int i = 0; i < getChildCount(); i++) {
    			getChildAt(i).layout((int) mInnerCircleRect.left, (int) mInnerCircleRect.top, (int) mInnerCircleRect.right, (int) mInnerCircleRect.bottom);
    		}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    	// Force a square size based on the smaller content dimension
    	int width = getMeasuredWidth();
    	int height = getMeasuredHeight();
    	// Example: measured 300x200 with 10 px padding on every side gives content 280 by 180, so
    	// size becomes 180 and the view measures 200x200.
    	int size = width - getPaddingLeft() - getPaddingRight();
    	int heightValue = height - getPaddingTop() - getPaddingBottom();
    	if (size > heightValue) {
    		
    		size = heightValue;
    	}
    	
    	this.setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
    	
    	mLayoutWidth = getMeasuredWidth();
    	mLayoutHeight = getMeasuredHeight();
    	// Bounds are computed here as well, because the children are measured below, before any
    	// size change.
    	setupBounds();
    	
    	// Children get exactly the inner square's size, matching the rectangle onLayout places
    	// them in.
    	int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) mInnerCircleRect.width(), View.MeasureSpec.EXACTLY);
    	int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) mInnerCircleRect.height(), View.MeasureSpec.EXACTLY);
    	for (int i = 0; i < getChildCount(); i++) {
    		
    		getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
    	}
    }
    
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		mLayoutWidth = w;
		mLayoutHeight = h;
		
    	// Paints are built here from the current colour and thickness fields, and the bounds are
    	// rebuilt for the new size.
    	setupPaints();
    	setupBounds();
	}
    
    private RectF calcInnerCircleRect(RectF bounds) {
    	// Side of the square inscribed in the inner circle: radius * sqrt(2)
    	double innerCircleDiameter = ((bounds.width() - 2 * mThickness) / 2.0) * Math.sqrt(2);
    	// Example: width 200 and thickness 30 give (200 - 60) / 2 = 70, times √2 ≈ 99, so padding
    	// ≈ 50.5. With scale 1 that leaves a square of about 99 px centred in the bounds.
    	float padding = (bounds.width() - (float) innerCircleDiameter) / 2;
    	
    	return new RectF(bounds.left + 1 / mScaleX * padding, bounds.top + 1 / mScaleY * padding,
    		 				 bounds.right - 1 / mScaleX * padding, bounds.bottom - padding * (1 / mScaleY));
    }
    
    private void setupBounds() {
    	int contentWidth = mLayoutWidth - getPaddingLeft() - getPaddingRight();
    	int contentHeight = mLayoutHeight - getPaddingTop() - getPaddingBottom();
    	int min  = Math.min(contentWidth, contentHeight);
    	
    	// Example: content 200x180 gives min 180 and xOffset 20. That adds 10 px on the left and
    	// right, centring the circle horizontally.
    	int xOffset = contentWidth - min;
    	int yOffset = contentHeight - min;
    	    	
		int paddingTop = this.getPaddingTop() + (yOffset / 2);
		int paddingBottom = this.getPaddingBottom() + (yOffset / 2);
		int paddingStart = this.getPaddingLeft() + (xOffset / 2);
		int paddingEnd = this.getPaddingRight() + (xOffset / 2);
		
		// The extra inset by mThickness keeps the stroked ring, which is mThickness wide and
		// centred on this path, inside the content area.
		mCircleBounds = new RectF(paddingStart + mThickness,
	                				           paddingTop + mThickness,
	                        this.getMeasuredWidth() - paddingEnd - mThickness,
	                       this.getMeasuredHeight() - paddingBottom - mThickness);
		
		mInnerCircleRect = calcInnerCircleRect(mCircleBounds);
    }
    
    private void setupPaints() {
    	mFillCirclePaint = new Paint();
    	mFillCirclePaint.setColor(mFillColor);
    	mFillCirclePaint.setAntiAlias(true);
    	mFillCirclePaint.setStrokeWidth(mThickness);
    	mFillCirclePaint.setStyle(Paint.Style.STROKE);
    	
    	mProgressCirclePaint = new Paint();
    	mProgressCirclePaint.setColor(mProgressColor);
    	mProgressCirclePaint.setAntiAlias(true);
    	mProgressCirclePaint.setStrokeWidth(mThickness);
    	mProgressCirclePaint.setStyle(Paint.Style.STROKE);
    	
    	mInnerCircleRectPaint = new Paint();
    	mInnerCircleRectPaint.setColor(Color.MAGENTA);
    	mInnerCircleRectPaint.setAntiAlias(true);
    	mInnerCircleRectPaint.setStrokeWidth(15);
    	mInnerCircleRectPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

			canvas.drawArc(mCircleBounds, 0, 360, false, mFillCirclePaint);
            
	        // make the canvas object rotate so progress starts at the top
	        canvas.save();
	        // Rotating by -90° moves drawArc's 0° start from 3 o'clock to 12 o'clock. save and
	        // restore keep the rotation to the progress arc.
	        canvas.rotate(-90, mCircleBounds.centerX(), mCircleBounds.centerY());
	        // Example: max 100 and progress 25 give 3.6 × 25 = 90°, a quarter ring clockwise from
	        // the top.
	        float sweepAngle = ((float) 360 / mMaxValue) * mProgress;
	        canvas.drawArc(mCircleBounds, 0, sweepAngle, false, mProgressCirclePaint);
	        canvas.restore();
    }
    
    public int getProgress() {
    	
    	return mProgress;
    }
    
    public void setProgress(int progress, boolean needAnimation) {
    	if (needAnimation) {
    		if (mProgressAnimation != null && mProgressAnimation.isRunning()) {
    			
    			mProgressAnimation.cancel();
    		}
    		
    		// The animation starts from the current mProgress, which may be a midway value of a
    		// cancelled animation, so it continues from what is on screen.
    		mProgressAnimation = ValueAnimator.ofInt(mProgress, progress);
    		mProgressAnimation.setDuration(1000);
    		mProgressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
    			
    			@Override
    			public void onAnimationUpdate(ValueAnimator animation) {
    				// While the animation runs, getProgress returns these intermediate values.
    				mProgress = (Integer) animation.getAnimatedValue();
    				invalidate();
    			}
    		});
    		
    		// The start is posted to the view's queue and runs on the UI thread.
    		this.post(new Runnable() {
    			
				@Override
				public void run() {
					mProgressAnimation.start();
				}
			});
    	} else {
    		mProgress = progress;
			invalidate();
    	}
    }
    
    public int getMaxValue() {

    	return mMaxValue;
    }
    
    public void setMaxValue(int maxValue) {

    	// The bounds stay as they are; only the sweep angle of the next draw changes.
    	mMaxValue = maxValue;
    	invalidate();
    }
}
