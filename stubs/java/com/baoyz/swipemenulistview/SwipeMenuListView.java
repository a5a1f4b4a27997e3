/*
 * Stands in for the library's swipe-menu list. Rows follow the finger sideways and settle open or
 * shut on release, but nothing here is animated and a quick fling counts for nothing. The library
 * scrolls the row to its resting place and can open it on a fast fling alone.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Replaces com.baoyz.swipemenulistview.SwipeMenuListView (not served): a ListView whose rows,
 * swiped to the left, reveal the menu that the SwipeMenuCreator builds for them. Tapping a
 * revealed button calls the OnMenuItemClickListener with the row position, the menu and the
 * button index; the menu closes unless the listener returns true. A row's menu also closes when
 * the list's data change or another row is touched.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    /** The row touched by this gesture while it may still become a swipe, else null. */
    private MenuRow mTouchRow;
    private boolean mSwiping;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            View child = getChildAt(position - getFirstVisiblePosition());
            mTouchRow = (position != INVALID_POSITION && child instanceof MenuRow) ? (MenuRow) child : null;
            mDownOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.setOffset(0);
                mOpenRow = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !mSwiping && startsSwipe(ev)) {
            // Cancels the list's own press and long press on the row.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mTouchRow.setOffset(mDownOffset + ev.getX() - mDownX);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean open = mTouchRow.mOffset < -mTouchRow.mMenuWidth / 2f;
            // The row jumps straight to fully open or closed here, where the library slides it
            // there with a scroller.
            mTouchRow.setOffset(open ? -mTouchRow.mMenuWidth : 0);
            mOpenRow = open ? mTouchRow : null;
            mSwiping = false;
            mTouchRow = null;
        }
        return true;
    }

    /** True once the gesture has moved sideways past the touch slop, before any vertical scroll. */
    private boolean startsSwipe(MotionEvent ev) {
        if (mSwiping) {
            return true;
        }
        if (mTouchRow == null) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dy > mTouchSlop && dy >= dx) {
            mTouchRow = null;
        } else if (dx > mTouchSlop) {
            mSwiping = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mSwiping;
    }

    /** A list row: the adapter's view over its menu, which slides in from the right. */
    private class MenuRow extends FrameLayout {
        private final SwipeMenu mMenu = new SwipeMenu();
        private final LinearLayout mMenuView;
        private View mContent;
        private int mMenuWidth;
        private float mOffset;
        private int mPosition;

        MenuRow(Context context) {
            super(context);
            // The creator gets a bare menu with no view type, so every row is given the same
            // buttons. The library's SwipeMenu carries the row's view type so that the creator can
            // build a different menu for each type.
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            mMenuView = new LinearLayout(context);
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = mMenu.getMenuItems().get(i);
                View button = item.createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                            setOffset(0);
                            mOpenRow = null;
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            setOffset(0);
        }

        void bind(View content, int position) {
            if (content != mContent) {
                removeView(mContent);
                addView(content, 0);
                mContent = content;
            }
            mPosition = position;
            setOffset(0);
            if (mOpenRow == this) {
                mOpenRow = null;
            }
        }

        /** Moves the row left by -offset pixels (0 = closed, -menu width = open). */
        void setOffset(float offset) {
            mOffset = Math.max(-mMenuWidth, Math.min(0, offset));
            if (mContent != null) {
                mContent.setTranslationX(mOffset);
            }
            mMenuView.setTranslationX(mMenuWidth + mOffset);
        }
    }

    /** Wraps the app's adapter: each of its views is shown inside a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView == null ? new MenuRow(getContext()) : (MenuRow) convertView;
            row.bind(mAdapter.getView(position, row.mContent, parent), position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
