/*
 * Retained DialogFragment that builds an AlertDialog from two sources. The newInstance factories
 * store string resource IDs in the arguments, and setters can store strings, resource IDs, a
 * custom view and click listeners in fields. onCreateDialog resolves the title, the body, the
 * positive button and the negative button by a fixed precedence: explicit string, then explicit
 * resource ID, then argument ID. Any part with no source set is left out. Setters only take effect
 * if they are called before onCreateDialog runs, and the retained instance is what keeps those
 * field values across configuration changes. show adds the fragment in a transaction and can
 * commit while allowing state loss.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AlertDialogFragment extends DialogFragment {

    private static final String TITLE_KEY = "title";
    private static final String MESSAGE_KEY = "message";
    private static final String POSITIVE_BTN_KEY = "positive_btn";
    private static final String NEGATIVE_BTN_KEY = "negative_btn";

    /**
     * For every resource ID field, 0 means unset.
     */
    private int mCustomViewResId = 0;

    /**
     * For every String field, null means unset, and a set string wins over the resource ID of the
     * same part.
     */
    private String mTitle = null;
    private int mTitleResId = 0;

    private String mMessage = null;
    private int mMessageResId = 0;

    private String mPositiveButton = null;
    private int mPositiveButtonResId = 0;

    private String mNegativeButton = null;
    private int mNegativeButtonResId = 0;

    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    /**
     * No arguments are set, so the dialog has no title, message or buttons unless the setters
     * supply them.
     */
    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    public static AlertDialogFragment newInstance(final int titleBarText, final int messageBarText, final int positiveBtnText, final int negativeBtnText) {
        final AlertDialogFragment f = new AlertDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(TITLE_KEY, titleBarText);
        args.putInt(MESSAGE_KEY, messageBarText);
        args.putInt(POSITIVE_BTN_KEY, positiveBtnText);
        args.putInt(NEGATIVE_BTN_KEY, negativeBtnText);
        f.setArguments(args);
        return f;
    }

    /**
     * No negative key is stored, so getInt falls back to 0 and the negative button is left out
     * unless a setter supplies one.
     */
    public static AlertDialogFragment newInstance(final int titleBarText, final int messageBarText, final int positiveBtnText) {
        final AlertDialogFragment f = new AlertDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(TITLE_KEY, titleBarText);
        args.putInt(MESSAGE_KEY, messageBarText);
        args.putInt(POSITIVE_BTN_KEY, positiveBtnText);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the setter fields, including the listeners, across
        // rotation, since the arguments Bundle holds only the integer IDs.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        int titleBarTextId = 0;
        int messageBarTextId = 0;
        int positiveBtnTextId = 0;
        int negativeBtnTextId = 0;

        // Get arguments
        final Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as 0, which means that part is unset from the arguments.
            titleBarTextId = args.getInt(TITLE_KEY, 0);
            messageBarTextId = args.getInt(MESSAGE_KEY, 0);
            positiveBtnTextId = args.getInt(POSITIVE_BTN_KEY, 0);
            negativeBtnTextId = args.getInt(NEGATIVE_BTN_KEY, 0);
        }

        // Explicitly set values take precedence over the ones from the arguments.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (mTitle != null) {
            builder.setTitle(mTitle);
        } else if (mTitleResId != 0) {
            builder.setTitle(mTitleResId);
        } else if (titleBarTextId != 0) {
            builder.setTitle(titleBarTextId);
        }

        // A custom view replaces the message entirely. For example, after setCustomView(layoutId)
        // and setMessage("Hi"), only the inflated layout is shown.
        if (mCustomViewResId != 0) {
            // Inflating with a null root drops the layout_* attributes of the layout's root
            // element.
            builder.setView(getActivity().getLayoutInflater().inflate(mCustomViewResId, null));
        } else if (mMessage != null) {
            builder.setMessage(mMessage);
        } else if (mMessageResId != 0) {
            builder.setMessage(mMessageResId);
        } else if (messageBarTextId != 0) {
            builder.setMessage(messageBarTextId);
        }

        if (mPositiveButton != null) {
            // The listener may be null, and the button is still added with that null listener.
            builder.setPositiveButton(mPositiveButton, mPositiveListener);
        } else if (mPositiveButtonResId != 0) {
            builder.setPositiveButton(mPositiveButtonResId, mPositiveListener);
        } else if (positiveBtnTextId != 0) {
            builder.setPositiveButton(positiveBtnTextId, mPositiveListener);
        }

        if (mNegativeButton != null) {
            builder.setNegativeButton(mNegativeButton, mNegativeListener);
        } else if (mNegativeButtonResId != 0) {
            builder.setNegativeButton(mNegativeButtonResId, mNegativeListener);
        } else if (negativeBtnTextId != 0) {
            builder.setNegativeButton(negativeBtnTextId, mNegativeListener);
        }

        final AlertDialog alertDialog = builder.create();
        // Guards the @NonNull return promised to DialogFragment.
        if (alertDialog == null) {
            throw new IllegalArgumentException("Could not create alert dialog");
        }
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // android.R.id.message is the TextView that AlertDialog uses for setMessage text; the
        // check skips centering when that view is absent or not a TextView.
        final View view = getDialog().findViewById(android.R.id.message);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onDestroyView() {
        // Keep the retained dialog from being dismissed when its view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            // This has to run before super.onDestroyView, because that call dismisses the dialog.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state, where
     * commit would throw an IllegalStateException. The cost is that the transaction can be lost on
     * restore.
     */
    public void show(final FragmentManager fragmentManager, final String tag, final boolean useStateLoss) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        if (useStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /**
     * Like every setter here, this only changes a field, and it is read when onCreateDialog builds
     * the dialog, so calls made after that have no effect on a dialog already shown.
     */
    public void setNegativeListener(final DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void setPositiveListener(final DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setCustomView(final int resId) {
        mCustomViewResId = resId;
    }

    public void setTitle(final String title) {
        mTitle = title;
    }

    public void setTitle(final int resId) {
        mTitleResId = resId;
    }

    public void setMessage(final String message) {
        mMessage = message;
    }

    public void setMessage(final int resId) {
        mMessageResId = resId;
    }

    public void setPositiveButton(final String positiveButton) {
        mPositiveButton = positiveButton;
    }

    public void setPositiveButton(final int resId) {
        mPositiveButtonResId = resId;
    }

    public void setNegativeButton(final String negativeButton) {
        mNegativeButton = negativeButton;
    }

    public void setNegativeButton(final int resId) {
        mNegativeButtonResId = resId;
    }
}
