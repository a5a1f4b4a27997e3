/*
 * Shows a tappable row with a title and the current choice from a list of options; each tap moves
 * to the next option and wraps to the first. The selection is an optional index into the list and
 * is displayed with the option's toString. A listener gets the option and its index whenever an
 * in-range index becomes selected.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmin.android.apps.connectedcam.R;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public class ToggleFilter extends FrameLayout {

    private final TextView mValueText;
    private final TextView mTitleText;
    /**
     * A raw list; any objects work, since only equals and toString are called on them.
     */
    private List mOptions = new ArrayList<>();
    /**
     * Absent until a setter selects something, and taps do nothing while it is absent or the view
     * is disabled.
     */
    private Optional<Integer> mSelectedOption = Optional.absent();
    private ToggleFilterListener mListener = null;

    public ToggleFilter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflated without a parent, then added below with explicit layout params.
        RelativeLayout relativeLayout = (RelativeLayout) inflate(context, R.layout.toggle_filter, null);

        mValueText = (TextView)relativeLayout.findViewById(R.id.filter_current_selection);
        mTitleText = (TextView)relativeLayout.findViewById(R.id.filter_title);

        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedOption.isPresent() && isEnabled()) {
                    // With three options and index 2 selected, 3 is not below 3, so the tap wraps
                    // to 0.
                    if (mSelectedOption.get() + 1 < mOptions.size()) {
                        setCurrentOption(mSelectedOption.get() + 1);
                    } else {
                        setCurrentOption(0);
                    }
                }
            }
        });

        this.addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitleString(String nameString) {
        mTitleText.setText(nameString);
    }

    public void setOptions(List options)
    {
        // Replacing the list changes neither the stored index nor the shown text.
        mOptions = options;
    }

    public void setSelectedOption(Object selectedOption)
    {
        if (selectedOption == null) {
            return;
        }
        for(int i = 0; i < mOptions.size(); i++) {
            // The first equal option is chosen; with no match the selection stays as it was.
            if(mOptions.get(i).equals(selectedOption)) {
                setCurrentOption(i);
                break;
            }
        }
    }

    public void setSelectedOptionIndex(int index)
    {
        setCurrentOption(index);
    }

    public Optional<Integer> getSelectedOptionIndex()
    {
        return mSelectedOption;
    }


    public void setListener(ToggleFilterListener listener) {
        mListener = listener;
    }

    private void setCurrentOption(Integer currentOption)
    {
        if ((mSelectedOption.isPresent() && mSelectedOption.get() == currentOption))
        {
            return;
        }

        mSelectedOption = Optional.fromNullable(currentOption);
        if (mSelectedOption.isPresent() && mSelectedOption.get() >= 0 && mSelectedOption.get() < mOptions.size()) {
            mValueText.setText(mOptions.get(mSelectedOption.get()).toString());
        }
        else
        {
            // An index outside the list is still stored, but it shows empty text and notifies no
            // listener.
            mValueText.setText("");
        }
        if (mListener != null && mSelectedOption.get() >= 0 && mSelectedOption.get() < mOptions.size()) {
            mListener.filterIndexChanged(mOptions.get(mSelectedOption.get()), mSelectedOption.get());
        }
    }

    public interface ToggleFilterListener
    {
        void filterIndexChanged(@NonNull Object currentItem, int index);
    }
}
