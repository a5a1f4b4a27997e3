/*
 * Shows a rating prompt over a semi-transparent background, optionally with one randomly chosen
 * successfully shared picture and how long ago it was shared. Views are bound in onCreate and
 * released in onDestroy. The four buttons all route to onClick, which either swaps to a second set
 * of buttons, records that the prompt should stay hidden, opens the store page, or just closes.
 * Back and up are ignored, so only the buttons close the screen.
 */
package com.garmin.android.apps.connectedcam.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;
import com.garmin.android.apps.connectedcam.main.ShareHistoryItem;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

import java.io.File;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    private final static String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * These fields are package-private so that the injector in this package can assign them; a
     * private field could not be bound this way.
     */
    @InjectView(R.id.content_linearlayout)
    RelativeLayout mCentralLayout;
    @InjectView(R.id.pic_relativelayout_with_pic)
    LinearLayout mWithPicLayout;
    @InjectView(R.id.btn_relativelayout)
    RelativeLayout mBtnLayout;
    @InjectView(R.id.pic_area_title)
    TextView mPicAreaTitle;
    @InjectView(R.id.feedback_description)
    TextView mFeedbackDescription;
    @InjectView(R.id.feedback_btn_no)
    Button mNoFeedbackBtn;
    @InjectView(R.id.feedback_btn_not_show)
    Button mNotShowFeedbackBtn;
    @InjectView(R.id.feedback_btn_rate)
    Button mRateAppBtn;
    @InjectView(R.id.feedback_btn_remind)
    Button mRemindFeedbackBtn;
    @InjectView(R.id.pic_area_image)
    ImageView mImg;

    /**
     * Path of the shared picture; it is set only when a share history row was found.
     */
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutInflater().inflate(R.layout.activity_feedback, null));

        // Must run after setContentView so the ids resolve in the inflated layout; before it, the
        // fields are null and the listener calls below would throw.
        ButterKnife.inject(this);

        mNoFeedbackBtn.setOnClickListener(this);
        mNotShowFeedbackBtn.setOnClickListener(this);
        mRateAppBtn.setOnClickListener(this);
        mRemindFeedbackBtn.setOnClickListener(this);

        // At most one row is requested, so moving to the last row below lands on that row if one
        // exists.
        Cursor cursor = getContentResolver().query(ShareHistoryContentProvider.URI, null, " WHERE IsShareSuccess='1' ORDER BY RANDOM() LIMIT 1", null, null);
        ShareHistoryItem item = null;

        if (cursor != null) {
            cursor.moveToLast();
            // On an empty cursor moveToLast fails and isBeforeFirst stays true, so this test tells
            // whether a row was actually read.
            if (!cursor.isBeforeFirst()) {
                // Columns are read by index, and columns 3 and 4 become booleans by comparing with
                // 1; this order must match the provider's column layout.
                item = new ShareHistoryItem(cursor.getInt(0), cursor.getLong(1), cursor.getString(2),
                        cursor.getInt(3) == 1, cursor.getInt(4) == 1, cursor.getInt(5));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }

        if (item != null) {
            mImgPath = item.getImgPath();
            File photoFile = new File(mImgPath);

            // If the picture file is missing, the whole picture block is hidden rather than
            // showing an empty image.
            if (photoFile.exists()) {
                Log.d(TAG, "photoFile.exists()");
                Glide.with(this).load(mImgPath).asBitmap().into(mImg);
            } else {
                Log.d(TAG, "!photoFile.exists()");
                mWithPicLayout.setVisibility(View.GONE);
            }

            // With a minimum resolution of 1000 ms and no flags, an upload three minutes before
            // now reads like "3 minutes ago", appended after the shared-picture string and a
            // space.
            mPicAreaTitle.setText(getResources().getText(R.string.cc_setup_snap_pic_shared).toString()
                    + " " + DateUtils.getRelativeTimeSpanString(item.getUploadTime(), System.currentTimeMillis(), 1000, 0));

        } else {
            Log.d(TAG, "no share history item");
            mWithPicLayout.setVisibility(View.GONE);
        }


        // Alpha 0x70 is 112 of 255, roughly 44% opacity, so the underlying screen stays visible
        // behind the prompt.
        ColorDrawable cd = new ColorDrawable(0x70000000); //semi-transparent black
        getWindow().setBackgroundDrawable(cd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "No" does not close the screen: changeLayout hides the description and the no and
            // rate buttons, and shows the not-show and remind choices.
            case R.id.feedback_btn_no:
                changeLayout();
                break;
            case R.id.feedback_btn_not_show:
                // Stores that the prompt should not appear again, then closes.
                SettingsManager.setHideFeedback(getApplicationContext(), true);
                finish();
                break;
            case R.id.feedback_btn_remind:
                // Remind only closes and leaves the hide setting as it was.
                finish();
                break;
            case R.id.feedback_btn_rate:
                // Rating also hides the prompt for good, before the store is opened and whatever
                // the result of that is.
                SettingsManager.setHideFeedback(getApplicationContext(), true);

                // open google play app
                final String appPackageName = getPackageName();
                // The market scheme targets the store app's page for this app's own package name.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "unable to find market app");
                }
                finish();
                break;

            default:
                break;
        }
    }

    private void changeLayout() {
        mFeedbackDescription.setVisibility(View.GONE);
        mNoFeedbackBtn.setVisibility(View.GONE);
        mNotShowFeedbackBtn.setVisibility(View.VISIBLE);
        mRateAppBtn.setVisibility(View.GONE);
        mRemindFeedbackBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Back is swallowed, so the activity closes only through its buttons.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button is routed to the no-op back handler and consumed, so it also leaves the
        // screen open.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Clears the injected view fields before the activity is destroyed.
        ButterKnife.reset(this);
        super.onDestroy();
    }

}
