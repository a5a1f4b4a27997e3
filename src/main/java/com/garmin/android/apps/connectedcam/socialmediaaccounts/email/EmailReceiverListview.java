/*
 * Keeps a ListView from growing past a fraction of the height its parent offers. The fraction
 * comes from the first attribute of the ListViewMaxHeight styleable, and onMeasure scales the
 * offered size by it before handing ListView a smaller spec in the same mode.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.garmin.android.apps.connectedcam.R;

/**
 * ListView whose height is capped to a fraction of the height it is offered.
 */

public class EmailReceiverListview extends ListView {

    /**
     * Zero when the view is built in code without attributes, which turns the cap off because
     * maxHeight then rounds to 0.
     */
    private final float mMaxHeight;

    public EmailReceiverListview(final Context context ) {
        this( context, null );
    }

    public EmailReceiverListview(final Context context, final AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public EmailReceiverListview(final Context context, final AttributeSet attrs, final int defStyleAttr ) {
        super( context, attrs, defStyleAttr );

        if ( attrs != null ) {
            final TypedArray a = getContext().obtainStyledAttributes( attrs, R.styleable.ListViewMaxHeight);
            // Read as a fraction with base 1, so a value of 50% gives 0.5; the default 1f means no
            // cap.
            mMaxHeight = a.getFraction( 0, 1, 1, 1f );
            a.recycle();
        }
        else {
            mMaxHeight = 0;
        }
    }

    @Override
    protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {

        final int heightSpecSize = MeasureSpec.getSize( heightMeasureSpec );
        final int maxHeight = Math.round( mMaxHeight * heightSpecSize );

        // Example: an offered 1000 px at 0.4 gives 400, which is less than 1000, so 400 is passed
        // on in the original mode; a fraction of 1, or an offered size of 0, passes the original
        // spec unchanged.
        super.onMeasure( widthMeasureSpec,
                maxHeight > 0 && maxHeight < heightSpecSize
                        ? MeasureSpec.makeMeasureSpec( maxHeight, MeasureSpec.getMode( heightMeasureSpec ) )
                        : heightMeasureSpec );
    }
}
