/*
 * Hosts a native time-line renderer in a texture view. Construction reads color attributes, then
 * init creates the native object whose handle every later call passes, along with the gesture
 * detectors. Touch events flow through onTouchEvent to a gesture detector (scroll, fling, tap,
 * long press), to the native move calls while a move is in progress, and to a pinch detector. Each
 * path divides pixel coordinates by the canvas renderer's scale factor before calling native code,
 * while view sizes are sent in 160-DPI units. close releases the native handle once and zeroes it,
 * and finalize also calls it.
 */
package com.garmin.android.lib.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.Scroller;

import com.garmin.android.lib.graphics.CanvasRenderer;
import com.garmin.android.lib.graphics.RenderIntf;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.IOException;

/**
 * <p>
 * This view renders the time line through a native renderer and translates
 * touch gestures (scroll, fling, tap, long press, pinch) into native calls.
 * </p>
 */
public class TimeLineRenderer extends TextureView implements Closeable, TextureView.SurfaceTextureListener {
    
    /**
     * Supplies screenScaleFactor, which turns touch pixels into renderer units; the gesture
     * callbacks check it for null before using it.
     */
    private CanvasRenderer mRenderer;
    
    private GestureDetector mGestureDetector;
    
    private ScaleGestureDetector mScaleGestureDetector;
    
    private Scroller mScroller;
    
    private Vibrator mVibratorService;
    
    private ValueAnimator mScrollAnimator;
    
    /**
     * Set when an ACTION_DOWN stops a running slide, so the tap or long press of that same gesture
     * is ignored; cleared when that gesture ends with up or cancel.
     */
    private boolean mSlideCancelled;
    
    private SurfaceTexture mSurfaceTexture;
    
    public TimeLineRenderer(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        init();
    }
    
    /**
     * Constructor used by Java.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attribute set
     */
    public TimeLineRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the field initializers, so colors set in XML replace the defaults before init
        // passes them to create.
        processAttrs(attrs);
        setSurfaceTextureListener(this);
        init();
    }
    
    /**
     * Constructor used by Java.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attribute set
     * @param defStyle
     *            the default style
     */
    public TimeLineRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        processAttrs(attrs);
        setSurfaceTextureListener(this);
        init();
    }
    
    /**
     * Gets the currently selected component.
     * 
     * @return the selected component
     */
    public MovieComponentIntf getSelectedMovieComponent() {
        return getSelectedMovieComponent(mNativeHandle);
    }
    
    long getNativeHandle() {
        return mNativeHandle;
    }
    
    public void setProject(Project project) {
        setProject(mNativeHandle, project.getNativeHandle());
    }
    
    public double getCurrentTime() {
        return getCurrentTime(mNativeHandle);
    }
    
    public double getClipTimeAtVideoTime(double videoTime) {
        return clipTimeAtVideoTime(mNativeHandle, videoTime);
    }

    public double getVideoTimeToClipTime(Clip clip, double videoTime) {
        return videoTimeToClipTime(mNativeHandle, clip.getNativeHandle(), videoTime);
    }
    
    private int mBackgroundColor = Color.GRAY;
    private int mForegroundColor = Color.WHITE;
    private int mMusicColor = Color.MAGENTA;
    private int mSelectionColor = Color.BLUE;

    private void processAttrs(AttributeSet attrs) {
            
        // Only attributes actually present are visited by the index loop, so any color not given
        // in XML keeps its field default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeLineRenderer);
        try {
            int n = a.getIndexCount();
            for (int i=0; i < n; ++i) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.TimeLineRenderer_backgroundColor) {
                    mBackgroundColor = a.getColor(attr, Color.GRAY);
                }
                else if (attr == R.styleable.TimeLineRenderer_foregroundColor) {
                    mForegroundColor = a.getColor(attr, Color.WHITE);
                }
                else if (attr == R.styleable.TimeLineRenderer_musicColor) {
                    mMusicColor = a.getColor(attr, Color.MAGENTA);
                }
                else if (attr == R.styleable.TimeLineRenderer_selectionColor) {
                    mSelectionColor = a.getColor(attr, Color.BLUE);
                }
            }
        }
        finally {
            //  Always recycle the TypedArray
            a.recycle();
        }
    }
    
    private void init() {
        // In the layout editor nothing is created, so the handle stays 0 and the detectors stay
        // null.
        if (isInEditMode()) {
            return;
        }

        //  Get the vibrator service
        mVibratorService = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        
        //  Scale everything to 160 DPI - these are actually sizes expressed in virtual pixels
        float metricScaleFactor = getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
        // Before layout the view's width and height are normally 0, so the real size reaches the
        // native side later through onSizeChanged.
        mNativeHandle = create(getWidth() / metricScaleFactor, getHeight() / metricScaleFactor, mBackgroundColor, mForegroundColor, mMusicColor, mSelectionColor, this);
        mRenderer = new CanvasRenderer(getContext());
        
        mScroller = new Scroller(getContext(), null, true);
        
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                
                if (mRenderer != null) {
                    float screenScaleFactor = mRenderer.screenScaleFactor();
                    // distanceX is the previous x minus the current x, so dragging left gives a
                    // positive value; it is converted to renderer units and the view redrawn.
                    incrementPosition(mNativeHandle, distanceX / screenScaleFactor);
                    invalidate();
                    return true;
                }
                else {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
                
                if (mRenderer != null) {
                    float screenScaleFactor = mRenderer.screenScaleFactor();
                    // Fling velocity has the opposite sign to onScroll's distance, so it is
                    // negated to slide the same way a drag would; the int cast truncates toward
                    // zero.
                    beginSlide(mNativeHandle, (int) (-velocityX / screenScaleFactor));
                    return true;
                }
                else {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                
                // Skipped when this gesture began by stopping a slide, so that touch only halts
                // the motion.
                if (mRenderer != null && !mSlideCancelled) {
                    float screenScaleFactor = mRenderer.screenScaleFactor();
                    
                    selectObjectAtPoint(mNativeHandle, event.getX() / screenScaleFactor, event.getY() / screenScaleFactor);
                    invalidate();
                    return true;
                }
                else {
                    return super.onSingleTapUp(event);
                }
            }

            @Override
            public void onLongPress(MotionEvent event) {
                
                if (mRenderer != null && !mSlideCancelled) {
                    // Vibrates for 50 ms as feedback, then starts a native move at the pressed
                    // point; onTouchEvent forwards later move, up and cancel events while isMoving
                    // reports true.
                    mVibratorService.vibrate(50);
                    
                    float screenScaleFactor = mRenderer.screenScaleFactor();
                    beginMove(mNativeHandle, event.getX() / screenScaleFactor, event.getY() / screenScaleFactor);
                }
                super.onLongPress(event);
            }
        });

        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            
            // Span from the previous scale event, so each onScale applies only the change since
            // then.
            private float mPreviousSpan;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mPreviousSpan = detector.getCurrentSpan();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                float currentSpan = detector.getCurrentSpan();
                // The per-event change is clamped to plus or minus 0.4: a span going from 200 to
                // 205 gives 5, clamped to 0.4, then divided by screenScaleFactor.
                float difference = (float) Math.max(-0.4, Math.min(0.4, (currentSpan - mPreviousSpan)));
                mPreviousSpan = currentSpan;
                incrementScale(mNativeHandle, difference / mRenderer.screenScaleFactor());
                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                //  Nothing
            }
        });
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {
            return;
        }

        //  Scale content to 160 DPI - these are actually sizes expressed in virtual pixels
        float metricScaleFactor = getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
        // Same 160-DPI conversion as in init, so the native side always receives sizes in virtual
        // pixels.
        setSize(mNativeHandle, w / metricScaleFactor, h / metricScaleFactor);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        int action = event.getAction();
        
        // A finger landing while a fling slide runs stops it before the detector sees the event.
        if (isSliding(mNativeHandle) && action == MotionEvent.ACTION_DOWN) {
            stopSlide(mNativeHandle);
            mSlideCancelled = true;
        }
        
        boolean handled = mGestureDetector.onTouchEvent(event);
        
        // The flag is cleared only after the detector has processed ACTION_UP or ACTION_CANCEL.
        // This lets onSingleTapUp, which fires during that same event, still see it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSlideCancelled) {
            mSlideCancelled = false;
        }
        
        // Once beginMove() has started a move, move, up and cancel events the detector does not
        // consume are forwarded to the native move calls.
        if (!handled && isMoving(mNativeHandle)) {
            
            float x = event.getX();
            float y = event.getY();
            float screenScaleFactor = mRenderer.screenScaleFactor();
            
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                endMove(mNativeHandle, x / screenScaleFactor, y / screenScaleFactor);
                return true;
            }
            else if (action == MotionEvent.ACTION_MOVE) {
                continueMove(mNativeHandle, x / screenScaleFactor, y / screenScaleFactor);
                return true;
            }
        }
        
        // Reached only when no move event was consumed above, so events forwarded to a native move
        // are not also seen as pinch input.
        mScaleGestureDetector.onTouchEvent(event);
        
        // Always consuming keeps the whole gesture, later moves and the final up included,
        // delivered to this view.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        //  Does nothing
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the texture view to release the surface itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //  Does nothing
    }
    
    @Override
    public void close() throws IOException {
        
        // The zero check makes repeated close calls, including the one from finalize, destroy the
        // native object only once.
        if (mNativeHandle != 0) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        close();
        super.finalize();
    }
    
    /**
     * Zero means no native object: before init, in edit mode, or after close.
     */
    protected long mNativeHandle = 0;
    
    /**
     * Returns the handle that every other native method takes; owner is this view.
     */
    private static native long create(float width, float height, int backgroundColor, int foregroundColor, int musicColor, int selectionColor, View owner);
    
    private static native void destroy(long nativeHandle);

    private static native void setProject(long nativeHandle, long projectHandle);
    
    private static native void setScale(long nativeHandle, float scale);
    
    private static native float getScale(long nativeHandle);
    
    private static native void setSize(long nativeHandle, float width, float height);
    
    private static native void setCurrentTime(long nativeHandle, double time);
    
    private static native double getCurrentTime(long nativeHandle);
    
    private static native double getDuration(long nativeHandle);
    
    private static native double clipTimeAtVideoTime(long nativeHandle, double videoTime);
    
    private static native double videoTimeToClipTime(long nativeHandle, long clipHandle, double videoTimeIn);
    
    private static native void render(long nativeHandle, RenderIntf renderer);
    
    private static native void incrementPosition(long nativeHandle, double difference);
    
    private static native void incrementScale(long nativeHandle, double scaleFactor);
    
    /**
     * pixelVelocity arrives from onFling already negated and divided by the screen scale factor.
     */
    private static native void beginSlide(long nativeHandle, int pixelVelocity);
    
    private static native void stopSlide(long nativeHandle);

    private static native boolean isSliding(long nativeHandle);
    
    /**
     * onSingleTapUp ignores the return value; the selection is read back through
     * getSelectedMovieComponent.
     */
    private static native MovieComponentIntf selectObjectAtPoint(long nativeHandle, float x, float y);
    
    private static native MovieComponentIntf getSelectedMovieComponent(long nativeHandle);

    private static native void beginMove(long nativeHandle, float x, float y);
    
    private static native void continueMove(long nativeHandle, float x, float y);
    
    private static native void endMove(long nativeHandle, float x, float y);
    
    private static native boolean isMoving(long nativeHandle);
}
