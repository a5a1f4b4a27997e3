package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A centered gallery view.
 */
public class GalleryView extends HorizontalListView
{
    /** The scale factor to apply to non-focused items in the gallery. */
    public static final float SCALE_FACTOR = 0.8f;

    private OnScrollCompleteListener mOnScrollCompleteListener;
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Constructor.
     *
     * @param context          Method context.
     * @param attrs            Xml attributes.
     * @param defStyleAttr     Style defaut attributes.
     */
    public GalleryView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor.
     *
     * @param context          Method context.
     * @param attrs            Xml attributes.
     */
    public GalleryView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context           Method context.
     */
    public GalleryView(final Context context)
    {
        super(context);
    }

    /**
     * Centers the closest child to the center of the gallery.
     *
     * @param view  The highlighted gallery view.
     */
    private void centerNearestChild(final HorizontalListView view)
    {
        // Picks the child whose center is nearest the gallery center. With a strict comparison, a
        // tie keeps the leftmost child.
        int centerX = view.getWidth() / 2;
        int minDelta = Integer.MAX_VALUE;
        int centeredChildIndex = 0;
        View centeredChild = null;

        for (int i = 0; i < view.getChildCount(); ++i)
        {
            View child = view.getChildAt(i);
            int childCenter = (child.getRight() + child.getLeft()) / 2;
            int delta = Math.abs(childCenter - centerX);

            if (delta < minDelta)
            {
                minDelta = delta;
                centeredChild = child;
                centeredChildIndex = i;
            }
        }

        // With no children, centeredChild is null and centerView() ignores it.
        mSelectedView = centeredChild;
        centerView(centeredChild);

        if (mOnItemSelectedListener != null && mAdapter != null && mAdapter.getCount() > 0) {
            // mLeftViewIndex is the item just left of the first child, so the adapter position is
            // the child index plus mLeftViewIndex plus 1. Example: mLeftViewIndex 4 and child 0
            // gives position 5.
            mOnItemSelectedListener.onItemSelected(GalleryView.this, centeredChild, centeredChildIndex + mLeftViewIndex + 1,
                                                      mAdapter.getItemId(centeredChildIndex + mLeftViewIndex + 1));
        }
    }

    /**
     * Centers the view being viewed.
     *
     * @param view      The view being viewed.
     */
    private void centerView(final View view)
    {
        if (view == null) {
            return;
        }

        int centerMargin = getWidth()/2;
        int childCenter = (view.getRight() + view.getLeft()) / 2;
        // Shifts the scroll by the child's offset from center. Example: width 1000, child spanning
        // 600..800, mNextX 200 gives 200 + (700 - 500) = 400.
        int mNewNextX = mNextX + (childCenter - centerMargin);

        // No scroll is started when the child is already centered.
        if (mNextX != mNewNextX) {
            smoothScrollToPosition(mNewNextX);
        }
    }

    /**
     * @see HorizontalListView#initView()
     */
    @Override
    protected void initView()
    {
        super.initView();

        // A one-shot listener, removed on the first layout with children. It selects the first item
        // once after that layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Select the first item if a selection has not been set yet and there are items to select.
                if (getChildCount() > 0) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (mSelectedView == null) {
                        setSelection(0);
                    }
                }
            }
        });

        // Internal wrappers are installed on the base class so centering always runs. The public
        // setters below store the client listener instead of replacing these wrappers.
        super.setOnScrollCompleteListener(new OnScrollCompleteListener() {
            @Override
            public void onScrollComplete(final HorizontalListView horizontalListView) {
                centerNearestChild(horizontalListView);

                if (mOnScrollCompleteListener != null) {
                    mOnScrollCompleteListener.onScrollComplete(horizontalListView);
                }
            }
        });

        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                centerView(view);

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onNothingSelected(parent);
                }
            }
        });
    }

    /**
     * @see com.garmin.android.apps.connectedcam.widget.HorizontalListView#setOnScrollCompleteListener
     */
    @Override
    public void setOnScrollCompleteListener(final OnScrollCompleteListener listener)
    {
        // super is not called, which keeps the wrapper from initView attached.
        mOnScrollCompleteListener = listener;
    }

    /**
     * @see com.garmin.android.apps.connectedcam.widget.HorizontalListView#setOnItemSelectedListener
     */
    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Overridden to a maximum value that scrolls to the last item, rather than to the end of the last item.
     *
     * @see com.garmin.android.apps.connectedcam.widget.HorizontalListView#calculateMaxX
     */
    @Override
    protected int calculateMaxX(final ListAdapter adapter)
    {
        int maxX = 0;
        View view = null;

        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Every item is inflated and measured, so the cost grows with the adapter count.
            // poll() hands over a recycled view when the queue has one.
            view = mAdapter.getView(i, mRemovedViewQueue.poll(), GalleryView.this);
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                         MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            maxX += view.getMeasuredWidth();
        }

        // The result lets the last item's center reach the gallery center. Example: three 200-wide
        // items and width 1000 gives 600 - 500 - 100 = 0, plus the right padding.
        maxX -= (getWidth()/2);

        // view is null only for an empty adapter, which leaves maxX at -width/2.
        if (view != null) {
            maxX = maxX - view.getMeasuredWidth()/2 + view.getPaddingRight();
        }

        return maxX;
    }

    /**
     * Overridden to scroll the first item to center, instead of just to the left.
     *
     * @see com.garmin.android.apps.connectedcam.widget.HorizontalListView#calculateMinX
     */
    @Override
    protected int calculateMinX(final ListAdapter adapter)
    {
        if (adapter.getCount() > 0) {
            View view = mAdapter.getView(0, mRemovedViewQueue.poll(), GalleryView.this);
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                         MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            // A negative minimum lets the first item's center reach the gallery center. Example:
            // width 1000 and a 200-wide item gives -400.
            return -(getWidth()/2 - view.getMeasuredWidth()/2);
        }

        return super.calculateMinX(adapter);
    }

    /**
     * Overridden to set the selected object to the center of the view when it is found.
     *
     * @see com.garmin.android.apps.connectedcam.widget.HorizontalListView#setSelection
     */
    @Override
    public void setSelection(final int position)
    {
        // Items at mLeftViewIndex and mRightViewIndex themselves are treated as not loaded.
        int startPosition = mLeftViewIndex + 1;
        int endPosition = mRightViewIndex - 1;
        boolean isViewLoaded = position >= startPosition && position <= endPosition;

        // If the selected object has been inflated already, just scroll to it.
        if (isViewLoaded)
        {
            // Set the selected view.
            int selectedViewIndex = position - startPosition;

            // Guards against the index range covering more positions than there are children.
            if (selectedViewIndex < getChildCount()) {
                View selectedView = getChildAt(selectedViewIndex);
                mSelectedView = selectedView;
                centerView(selectedView);

                OnItemSelectedListener onItemSelectedListener = mOnItemSelectedListener;

                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(GalleryView.this, selectedView, position, mAdapter.getItemId(position));
                }
            }
        }

        // Otherwise, inflate the view and scroll to it.
        else
        {
            int scrollPosition = 0;

            // Target = widths of preceding items + half the selected width + its right padding -
            // half the gallery. Example: two 200-wide items, a 300-wide selection, width 1000
            // gives 400 + 150 - 500 = 50 (no padding).
            for (int i = 0; i < position; i++)
            {
                View view = mAdapter.getView(i, mRemovedViewQueue.poll(), GalleryView.this);
                view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                             MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                scrollPosition += view.getMeasuredWidth();
            }

            View selectedView = mAdapter.getView(position, mRemovedViewQueue.poll(), GalleryView.this);
            selectedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                                 MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

            scrollPosition += (selectedView.getMeasuredWidth()/2 + selectedView.getPaddingRight());
            scrollPosition -= getWidth()/2;

            smoothScrollToPosition(scrollPosition);
            // This view comes straight from the adapter and may not be one of the attached
            // children.
            mSelectedView = selectedView;

            OnItemSelectedListener onItemSelectedListener = mOnItemSelectedListener;

            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(GalleryView.this, selectedView, position, mAdapter.getItemId(position));
            }
        }
    }

    /**
     * Draw items in the gallery at increasing sized as they approach the center of the gallery.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        // A child at the center keeps scale 1.0. At half the width away or beyond, it shrinks to
        // SCALE_FACTOR. Example: width 1000 and child center 250 give 0.5 of the maximum, so scale
        // 0.9.
        // Scales come from the children's bounds after super.onLayout runs. Scaling changes
        // drawing only, not layout bounds.
        super.onLayout(changed, left, top, right, bottom);

        int maxScaledOffset = getWidth()/2;
        int center = getWidth()/2;

        // Iterate over each object in the gallery and scale it based on where it is in relation to the center.
        for (int i = 0; i < getChildCount(); i++)
        {
            // Calculate the absolute distance to the center of the view and get a percentage of the maximum scaled offset.
            View child = getChildAt(i);
            // The sum is halved in integer arithmetic before conversion to float.
            float childCenter = (child.getRight() + child.getLeft()) / 2;
            float absoluteDelta = Math.abs(center - childCenter);
            float percentageOfMaximum = absoluteDelta < maxScaledOffset ? absoluteDelta/maxScaledOffset : 1.f;

            // Offset the scale percentage by the scale factor, and apply the scale value.
            float scaleValue = 1.f - (1.f - SCALE_FACTOR) * percentageOfMaximum;
            child.setScaleX(scaleValue);
            child.setScaleY(scaleValue);
        }
    }

}
