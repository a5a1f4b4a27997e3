/*
 * Adds a back stack to a ViewAnimator. Each switch through showNext, showPrevious or
 * setDisplayedChild pushes the index being left, and popDisplayedChild returns to the last pushed
 * index. Going back swaps in optional reverse animations for one transition and puts the previous
 * ones back when they end. The stack and the shown child are kept in saved instance state, and a
 * listener receives the new index after each change.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.garmin.android.apps.connectedcam.R;

import java.util.Stack;

public class StackViewAnimator extends ViewAnimator {

    private Animation mReverseInAnimation;
    private Animation mReverseOutAnimation;
    /**
     * Holds child indices with the newest on top; restoring state replaces it with the saved
     * stack.
     */
    protected Stack<Integer> mStack = new Stack<>();
    private Listener mListener;


    public StackViewAnimator(Context context) {
        super(context);
    }

    public StackViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the reverse animations; the one-argument form leaves them
        // null.
        processAttrs(attrs);
    }

    private void processAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StackViewAnimator);
        try {
            final int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                final int attr = a.getIndex(i);
                // Index 0: reverse in animation, index 1: reverse out animation
                if (attr == 0) {

                    final int id = a.getResourceId(i, 0);
                    // A missing animation resource leaves the field null, and popDisplayedChild
                    // then keeps the current animations.
                    try {
                        mReverseInAnimation = AnimationUtils.loadAnimation(getContext(), id);
                    } catch (Resources.NotFoundException r) {
                            /* nop */
                    }

                } else if (attr == 1) {
                    final int id = a.getResourceId(i, 0);
                    try {
                        mReverseOutAnimation = AnimationUtils.loadAnimation(getContext(), id);
                    } catch (Resources.NotFoundException r) {
                            /* nop */
                    }
                }
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState savedState = new SavedState(superState);
        savedState.mSavedStack = mStack;
        // The shown child is saved apart from the stack so it can be set back without a push.
        savedState.mSavedDisplayedChild = getDisplayedChild();

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes to the base class and leaves the stack unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        mStack = savedState.mSavedStack;
        int displayedChild = savedState.mSavedDisplayedChild;
        // Skips a saved index that has no child now, such as index 3 when there are three
        // children.
        if (getChildCount() > displayedChild) {
            // Calls the base method directly so restoring does not push onto the stack.
            super.setDisplayedChild(displayedChild);
        }
    }

    @Override
    public void showNext() {
        // The index is pushed before switching so popDisplayedChild can return to it.
        mStack.push(getDisplayedChild());
        super.showNext();
        if (mListener != null) {
            mListener.onDisplayedChildChanged(getDisplayedChild());
        }
    }

    @Override
    public void showPrevious() {
        mStack.push(getDisplayedChild());
        super.showPrevious();
        if (mListener != null) {
            mListener.onDisplayedChildChanged(getDisplayedChild());
        }
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        // Pushes even when whichChild is already shown, so a later pop stays on that child.
        mStack.push(getDisplayedChild());
        super.setDisplayedChild(whichChild);
        if (mListener != null) {
            mListener.onDisplayedChildChanged(getDisplayedChild());
        }
    }

    public void setDisplayedChildById(@IdRes int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first child with a matching id is shown; with no match nothing changes.
            if (child.getId() == id) {
                setDisplayedChild(i);
                break;
            }
        }
    }

    public boolean popDisplayedChild() {
        // With an empty stack this returns false and changes nothing.
        if (!mStack.isEmpty()) {
            final Animation theOldInAnimation = getInAnimation();
            final Animation theOldOutAnimation = getOutAnimation();

            if (mReverseOutAnimation != null) {
                // The reverse out animation becomes the in-animation here, and the reverse in
                // animation becomes the out-animation below, for this one transition only.
                setInAnimation(mReverseOutAnimation);
                mReverseOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Puts back the in-animation set before the pop and detaches this one-shot
                        // listener, so later runs of the animation do not reset it.
                        setInAnimation(theOldInAnimation);
                        mReverseOutAnimation.setAnimationListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            if (mReverseInAnimation != null) {
                setOutAnimation(mReverseInAnimation);
                mReverseInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setOutAnimation(theOldOutAnimation);
                        mReverseInAnimation.setAnimationListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            // Uses the base method so going back does not push the index being left.
            super.setDisplayedChild(mStack.pop());
            if (mListener != null) {
                mListener.onDisplayedChildChanged(getDisplayedChild());
            }
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return mStack.isEmpty();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public static interface Listener {
        public void onDisplayedChildChanged(int newDisplayedChild);
    }


    static class SavedState extends BaseSavedState {
        Stack<Integer> mSavedStack;
        int mSavedDisplayedChild;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The count written first sizes the array that readIntArray fills.
            int[] stackElements = new int[in.readInt()];
            in.readIntArray(stackElements);
            mSavedStack = new Stack<Integer>();
            // Elements arrive bottom first, so pushing them in order rebuilds the same stack.
            for (int element : stackElements) {
                mSavedStack.push(element);
            }
            mSavedDisplayedChild = in.readInt();
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);

            int[] stackElements = new int[mSavedStack.size()];
            out.writeInt(stackElements.length);
            for (int i = 0; i < mSavedStack.size(); i++) {
                // Stack.get counts from the bottom, giving the order the reader expects.
                stackElements[i] = mSavedStack.get(i);
            }
            out.writeIntArray(stackElements);
            out.writeInt(mSavedDisplayedChild);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
