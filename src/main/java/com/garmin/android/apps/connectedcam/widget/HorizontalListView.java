/*
 * Lays out adapter views side by side and scrolls them horizontally through drags, flings and
 * smoothScrollToPosition. Gestures only change mNextX or the Scroller and then request a layout.
 * onLayout clamps mNextX to the bounds and turns its difference from mCurrentX into a shift dx. It
 * then recycles the children that leave the view, adds adapter views on either side to fill it,
 * and places the children from mDisplayOffset. While the Scroller runs, onLayout posts another
 * layout; once motion stops and no finger is down, it tells the OnScrollCompleteListener once.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A horizontally scrolling list of adapter views. Only the children on screen are attached; views
 * scrolled off are kept in mRemovedViewQueue for reuse. Positions are in pixels along the content:
 * mNextX is where the next layout scrolls to, bounded by calculateMinX and calculateMaxX.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
    /**
     * Told when a drag, fling or smooth scroll has come to rest.
     */
    public interface OnScrollCompleteListener
    {
        void onScrollComplete(HorizontalListView horizontalListView);
    }

    protected ListAdapter mAdapter;
    /** Adapter position just left of the first child. */
    protected int mLeftViewIndex = -1;
    /** Adapter position just right of the last child. */
    protected int mRightViewIndex = 0;
    /**
     * The scroll position the children are currently laid out for; onLayout moves them by
     * mCurrentX - mNextX.
     */
    protected int mCurrentX;
    protected int mNextX;
    protected View mSelectedView;
    /**
     * Detached views handed back to the adapter as convertView; calculateMaxX borrows these views
     * and returns them too.
     */
    protected Queue<View> mRemovedViewQueue = new LinkedList<>();
    protected Scroller mScroller;

    /**
     * Scroll bounds. They are computed once the view has a width, and again after a data change or
     * reset clears mBoundsKnown.
     */
    private int mMinX;
    private int mMaxX;
    private boolean mBoundsKnown;
    /**
     * The left edge of the first child in view pixels; it is zero or negative while a partly
     * hidden item sits at the left.
     */
    private int mDisplayOffset;
    private boolean mDataChanged;
    /**
     * mScrolling marks a motion that will be reported when it ends; mTouching holds that report
     * back while a finger is down.
     */
    private boolean mScrolling;
    private boolean mTouching;
    private GestureDetector mGesture;
    private OnScrollCompleteListener mOnScrollCompleteListener;

    private final DataSetObserver mDataObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated()
        {
            // Invalidation drops every child and starts again from the first item, whereas
            // onChanged keeps the scroll position.
            reset();
        }
    };

    private final GestureDetector.SimpleOnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            // A new touch stops a running fling or smooth scroll where it is.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // distanceX is the old x minus the new x, so dragging the finger 20 px to the left
            // adds 20 and moves the content left.
            mNextX += (int) distanceX;
            mScrolling = true;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // The velocity is negated for the same reason: a leftward fling has a negative
            // velocityX and must raise the position. The Scroller itself stops at mMinX and mMaxX.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, mMinX, mMaxX, 0, 0);
            mScrolling = true;
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight())
                {
                    // mLeftViewIndex + 1 is the adapter position of child 0; for example, with
                    // mLeftViewIndex at 4, the child at i = 2 is position 7.
                    int position = mLeftViewIndex + 1 + i;
                    mSelectedView = child;
                    if (getOnItemSelectedListener() != null)
                    {
                        getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                    }
                    performItemClick(child, position, mAdapter.getItemId(position));
                    break;
                }
            }
            return true;
        }
    };

    public HorizontalListView(Context context)
    {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(getContext());
        mGesture = new GestureDetector(getContext(), mOnGesture);
        initView();
    }

    /**
     * Puts the list back to its first item; subclasses add their own setup after calling this.
     */
    protected void initView()
    {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mBoundsKnown = false;
    }

    /**
     * Synchronized like onLayout, so a reset and a layout never interleave.
     */
    private synchronized void reset()
    {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    public void setOnScrollCompleteListener(OnScrollCompleteListener listener)
    {
        mOnScrollCompleteListener = listener;
    }

    @Override
    public ListAdapter getAdapter()
    {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        if (mAdapter != null)
        {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null)
        {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView()
    {
        return mSelectedView;
    }

    /**
     * Selects the item if it is on screen.
     */
    @Override
    public void setSelection(int position)
    {
        // The tap handler's mapping in reverse; a position that is not on screen clears the
        // selection.
        int index = position - mLeftViewIndex - 1;
        mSelectedView = index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /**
     * Scrolls smoothly to the given content position.
     */
    public void smoothScrollToPosition(int x)
    {
        // x is a pixel position in the content, not an adapter position. The distance is measured
        // from the pending position mNextX, and onLayout clamps the end to the bounds.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        mScrolling = true;
        requestLayout();
    }

    /**
     * The smallest scroll position: the first item at the left edge.
     */
    protected int calculateMinX(ListAdapter adapter)
    {
        return 0;
    }

    /**
     * The largest scroll position: the last item's right edge at the right edge.
     */
    protected int calculateMaxX(ListAdapter adapter)
    {
        int width = 0;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Measures every item once, with the same specs that addAndMeasureChild uses, so the
            // total matches the widths used in layout.
            View view = adapter.getView(i, mRemovedViewQueue.poll(), this);
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                         MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            width += view.getMeasuredWidth();
            mRemovedViewQueue.offer(view);
        }
        // Content width minus view width: ten 100 px items in a 300 px view give 700, and content
        // narrower than the view gives 0, so it does not scroll.
        return Math.max(0, width - getWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Children get the event first. The gesture detector then sees every event, even ones a
        // child has consumed, so a drag that starts over a clickable item still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
        {
            mTouching = true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            mTouching = false;
            // A drag without a fling ends here; the next layout reports it.
            requestLayout();
        }
        return handled;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null)
        {
            return;
        }

        // After onChanged, the children are rebuilt from the first item and this same layout
        // scrolls back to the old position. initView also clears mBoundsKnown, so the bounds are
        // measured again for the new data.
        if (mDataChanged)
        {
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }

        // The bounds need the view's width, which is 0 before the first real layout; mMaxX never
        // falls below mMinX.
        if (!mBoundsKnown && getWidth() > 0)
        {
            mMinX = calculateMinX(mAdapter);
            mMaxX = Math.max(mMinX, calculateMaxX(mAdapter));
            mBoundsKnown = true;
        }

        if (mScroller.computeScrollOffset())
        {
            mNextX = mScroller.getCurrX();
        }
        if (mBoundsKnown && (mNextX < mMinX || mNextX > mMaxX))
        {
            // Drags and smooth scrolls can overshoot. The position is clamped and the scroller is
            // stopped so that it does not keep pushing past the edge.
            mNextX = Math.max(mMinX, Math.min(mMaxX, mNextX));
            mScroller.forceFinished(true);
        }

        // A negative dx shifts the children left. Example: in a 300 px view with three 100 px
        // items at 0, 100 and 200, moving mNextX from 0 to 30 gives dx = -30. No item leaves, a
        // fourth is added at 300, and the four are placed at -30, 70, 170 and 270.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        if (!mScroller.isFinished())
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    requestLayout();
                }
            });
        }
        else if (mScrolling && !mTouching)
        {
            // Reported once, because mScrolling is cleared here. A drag that ends without a fling
            // reaches this point through the layout requested on ACTION_UP.
            mScrolling = false;
            if (mOnScrollCompleteListener != null)
            {
                mOnScrollCompleteListener.onScrollComplete(this);
            }
        }
    }

    private void fillList(int dx)
    {
        // Edges are read before the shift, so each comparison adds dx.
        int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : mDisplayOffset;
        while (edge + dx < getWidth() && mRightViewIndex < mAdapter.getCount())
        {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            edge += child.getMeasuredWidth();
            mRightViewIndex++;
        }

        edge = getChildCount() > 0 ? getChildAt(0).getLeft() : mDisplayOffset;
        // Adds views at the left while a gap would open before the first child. Each new view
        // moves mDisplayOffset left by its width, so the existing children keep their places.
        while (edge + dx > 0 && mLeftViewIndex >= 0)
        {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            edge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx)
    {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0)
        {
            // Removing the first child moves the offset to where the next child starts.
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // A child is dropped once its shifted left edge is at or past the right edge;
        // mRightViewIndex steps back so that fillList asks for that position again.
        while (child != null && child.getLeft() + dx >= getWidth())
        {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void addAndMeasureChild(View child, int viewPos)
    {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null)
        {
            // Adapter views without layout params take their own width and the list's full height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // With preventRequestLayout set to true, the child is added during layout without asking
        // for another layout pass.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                      MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void positionItems(int dx)
    {
        if (getChildCount() > 0)
        {
            // The offset takes the shift here, once, after removal and filling have adjusted it
            // for the views that came and went.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }
}
