/*
 * Lets the user choose a recording length of 20, 30, 40, 50 or 60 seconds for the active camera,
 * shown as five buttons. A button's pressed state serves as the selection marker and is set by
 * hand, never by the framework. onResume reads the saved duration from the camera adapter and
 * marks the matching button. A touch released on an unselected button clears the old selection,
 * sends the new duration to the camera adapter and adds a second description line to the chosen
 * button. Views come from the ButterKnife injector and the camera adapter from the Dagger binding.
 */
package com.garmin.android.apps.connectedcam.video.setting;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import javax.inject.Inject;

public class ManageVideoLengthFragment extends DaggerInjectingFragment implements View.OnTouchListener {
    /**
     * Selectable video lengths, in seconds.
     */
    private static final int VIDEO_LENGTH_20 = 20;
    private static final int VIDEO_LENGTH_30 = 30;
    private static final int VIDEO_LENGTH_40 = 40;
    private static final int VIDEO_LENGTH_50 = 50;
    private static final int VIDEO_LENGTH_60 = 60;
    /**
     * Local object used to read and change the video duration.
     */
    @Inject
    CameraAdapterIntf mCameraAdapter;

    /**
     * These five fields are set by the view injector in onCreateView and nulled in onDestroy.
     */
    @InjectView(R.id.twenty_seconds_button)
    Button mTwentySecondsButton;
    @InjectView(R.id.thirty_seconds_button)
    Button mThirtySecondsButton;
    @InjectView(R.id.forty_seconds_button)
    Button mFortySecondsButton;
    @InjectView(R.id.fifty_seconds_button)
    Button mFiftySecondsButton;
    @InjectView(R.id.sixty_seconds_button)
    Button mSixtySecondsButton;

    private View rootView;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manage_video_length, container, false);
        // Must run before setUpUiListener, which dereferences the button fields this call fills.
        ButterKnife.inject(this, rootView);
        try {
            // The fragment also locks portrait itself; any exception is printed and ignored.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpUiListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The saved duration is read on every resume, so the selection reflects the camera even
        // after changes made elsewhere.
        int durationCurrent = mCameraAdapter.getSaveVideoDuration(mCameraAdapter.getActiveCameraId());

        // All buttons are reset to unpressed single-line text first, so at most the one matched
        // below shows as selected.
        mTwentySecondsButton.setPressed(false);
        mTwentySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_20));
        mThirtySecondsButton.setPressed(false);
        mThirtySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_30));
        mFortySecondsButton.setPressed(false);
        mFortySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_40));
        mFiftySecondsButton.setPressed(false);
        mFiftySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_50));
        mSixtySecondsButton.setPressed(false);
        mSixtySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_60));

        // A duration outside the five choices, such as 45, matches no case and leaves every button
        // unselected.
        switch (durationCurrent) {
            case VIDEO_LENGTH_20:
                mTwentySecondsButton.setPressed(true);
                settingVideoLengthButtonSubstring(mTwentySecondsButton, VIDEO_LENGTH_20);
                break;

            case VIDEO_LENGTH_30:
                mThirtySecondsButton.setPressed(true);
                settingVideoLengthButtonSubstring(mThirtySecondsButton, VIDEO_LENGTH_30);
                break;

            case VIDEO_LENGTH_40:
                mFortySecondsButton.setPressed(true);
                settingVideoLengthButtonSubstring(mFortySecondsButton, VIDEO_LENGTH_40);
                break;

            case VIDEO_LENGTH_50:
                mFiftySecondsButton.setPressed(true);
                settingVideoLengthButtonSubstring(mFiftySecondsButton, VIDEO_LENGTH_50);
                break;

            case VIDEO_LENGTH_60:
                mSixtySecondsButton.setPressed(true);
                settingVideoLengthButtonSubstring(mSixtySecondsButton, VIDEO_LENGTH_60);
                break;
        }
    }

    /**
     * Handles the release of a touch on a video length button that is not yet selected
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Acts only on release, and only when the touched button is not already selected, so
        // tapping the current choice does nothing.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && !v.isPressed()) {
            // Clears the first button found in the selected state and restores its plain text; the
            // chain stops after one match.
            if (mTwentySecondsButton.isPressed()) {
                mTwentySecondsButton.setPressed(false);
                mTwentySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_20));
            } else if (mThirtySecondsButton.isPressed()) {
                mThirtySecondsButton.setPressed(false);
                mThirtySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_30));
            } else if (mFortySecondsButton.isPressed()) {
                mFortySecondsButton.setPressed(false);
                mFortySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_40));
            } else if (mFiftySecondsButton.isPressed()) {
                mFiftySecondsButton.setPressed(false);
                mFiftySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_50));
            } else if (mSixtySecondsButton.isPressed()) {
                mSixtySecondsButton.setPressed(false);
                mSixtySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_60));
            }

            // Selection is marked before the switch, so the touched button shows as pressed even
            // if its id matches no case.
            v.setPressed(true);
            // Each case sends the chosen length for the active camera, then redraws that button
            // with its description line.
            switch (v.getId()) {
                case R.id.twenty_seconds_button:
                    mCameraAdapter.setVideoDurationCommand(mCameraAdapter.getActiveCameraId(), VIDEO_LENGTH_20);
                    settingVideoLengthButtonSubstring(mTwentySecondsButton, VIDEO_LENGTH_20);
                    break;

                case R.id.thirty_seconds_button:
                    mCameraAdapter.setVideoDurationCommand(mCameraAdapter.getActiveCameraId(), VIDEO_LENGTH_30);
                    settingVideoLengthButtonSubstring(mThirtySecondsButton, VIDEO_LENGTH_30);
                    break;

                case R.id.forty_seconds_button:
                    mCameraAdapter.setVideoDurationCommand(mCameraAdapter.getActiveCameraId(), VIDEO_LENGTH_40);
                    settingVideoLengthButtonSubstring(mFortySecondsButton, VIDEO_LENGTH_40);
                    break;

                case R.id.fifty_seconds_button:
                    mCameraAdapter.setVideoDurationCommand(mCameraAdapter.getActiveCameraId(), VIDEO_LENGTH_50);
                    settingVideoLengthButtonSubstring(mFiftySecondsButton, VIDEO_LENGTH_50);
                    break;

                case R.id.sixty_seconds_button:
                    mCameraAdapter.setVideoDurationCommand(mCameraAdapter.getActiveCameraId(), VIDEO_LENGTH_60);
                    settingVideoLengthButtonSubstring(mSixtySecondsButton, VIDEO_LENGTH_60);
                    break;

                default:
                    v.setPressed(true);
                    break;
            }
        }
        // Every event is consumed, so the button's own touch handling never runs and cannot change
        // the manually kept pressed state.
        return true;
    }

    /**
     * To set the text and touch listeners on the video length buttons
     */
    private void setUpUiListener() {
        // Plain labels from the same format string used elsewhere, e.g. the value 20 for the first
        // button.
        mTwentySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_20));
        mThirtySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_30));
        mFortySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_40));
        mFiftySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_50));
        mSixtySecondsButton.setText(String.format(getString(R.string.cc_length_value), VIDEO_LENGTH_60));

        mTwentySecondsButton.setOnTouchListener(this);
        mThirtySecondsButton.setOnTouchListener(this);
        mFortySecondsButton.setOnTouchListener(this);
        mFiftySecondsButton.setOnTouchListener(this);
        mSixtySecondsButton.setOnTouchListener(this);
    }

    /**
     * To set the second line information text on a video length button for the given length
     */
    private void settingVideoLengthButtonSubstring(Button videoLengthButton, int videoLength) {
        // Builds two-line HTML: the plain label, then a line break and a smaller colored
        // description.
        String one = String.format(getString(R.string.cc_length_value), videoLength);
        int color = getResources().getColor(R.color.whiteColor);
        String two = getString(R.string.cc_length_desc);
        // Both description arguments are half the length: for 30 seconds the string is formatted
        // with 15 and 15.
        String three = "<br /><small><small><font color=" + color + ">" + String.format(two, (videoLength / 2), (videoLength / 2)) + "</font></small></small>";

        // Html.fromHtml turns the markup into styled text, so the button shows two lines with the
        // second one smaller.
        videoLengthButton.setText(Html.fromHtml(one + three));
    }

    public void onBackPressed() {
        // Goes through the activity's back handling, so the up arrow gets the same slide animation
        // as the back key.
        getActivity().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up arrow, which the activity enabled.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the injected button fields after the fragment is destroyed.
        ButterKnife.reset(this);
    }
}
