/*
 * Shows one of four setup sections in a pager page and plays that section's looping video only
 * while the page is visible. The page number from newInstance is kept in the arguments. In
 * onCreateView it decides which of the four layouts stays visible and which video view gets a
 * resource URI, and playPauseVideo later maps the same number back to that video view.
 * onCreateView must run before any playback call, since it binds the views through ButterKnife and
 * sets the URIs. onDestroyView clears those bindings, after which playPauseVideo finds a null view
 * and does nothing.
 */
package com.garmin.android.apps.connectedcam.setup;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.widget.SectionPagerFragment;

public class SetupOverviewFragment extends SectionPagerFragment
{
    // Overview page
    private static final int OVERVIEW_PAGE_OVERVIEW  = 0;
    // Autoshare page
    private static final int OVERVIEW_PAGE_AUTOSHARE = 1;
    // Accident page
    private static final int OVERVIEW_PAGE_ACCIDENT  = 2;
    // Bump page
    private static final int OVERVIEW_PAGE_BUMP      = 3;

    // Android RAW resource path
    private static final String VIDEO_RESOURCE_PATH = "android.resource://com.psa.ds.connectedcam/";

    // Argument key holding the page number
    private static final String ARG_PAGE_NUM = "page_num";

    /**
     * Holds the inflated layout that onCreateView returns and that the injected fields point into.
     */
    private View            rootView;
    @InjectView(R.id.fg_setup_overview_linearlayout)
    LinearLayout            mOverviewLayout;
    @InjectView(R.id.fg_setup_autoshare_linearlayout)
    LinearLayout            mAutoshareLayout;
    @InjectView(R.id.fg_setup_accident_linearlayout)
    LinearLayout            mAccidentLayout;
    @InjectView(R.id.fg_setup_bump_linearlayout)
    LinearLayout            mBumpLayout;

    @InjectView(R.id.fg_setup_overview_videoview)
    VideoView mOverviewVideoView;
    @InjectView(R.id.fg_setup_autoshare_videoview)
    VideoView mAutoshareVideoView;
    @InjectView(R.id.fg_setup_bump_videoview)
    VideoView mBumpVideoView;
    @InjectView(R.id.text_welcome)
    TextView                mTitlePaddingView;
    /**
     * Defaults to 0, the overview page. onCreateView reloads it from the arguments, which survive
     * when the framework recreates the fragment with the no-argument constructor and this field
     * starts at 0 again.
     */
    private                 int mPageNum = 0;
    /**
     * The page number is kept in this field and in the fragment arguments. Values 0 to 3 pick a section; any other value
     * leaves every layout as inflated and plays no video.
     */
    public static SetupOverviewFragment newInstance(int pageNum)
    {
        SetupOverviewFragment setupOverviewFragment = new SetupOverviewFragment();
        setupOverviewFragment.mPageNum = pageNum;
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUM, pageNum);
        setupOverviewFragment.setArguments(args);
        return setupOverviewFragment;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A stored page number wins over the field; if the key is missing, the current value is
        // kept.
        Bundle args = getArguments();
        if (args != null) {
            mPageNum = args.getInt(ARG_PAGE_NUM, mPageNum);
        }
        // Inflated with attachToRoot false because the fragment's container attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_setup_overview, container, false);
        // Must come before the switch, which uses the injected fields.
        ButterKnife.inject(this, rootView);
        // getActivity() can return null when the fragment is detached. Any exception here is only
        // printed, so the view is still built without the portrait lock.
        try{
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every case sets all four visibilities, so none depends on the inflated defaults. For
        // example, page 1 shows only the autoshare layout and loads its video, while page 2 shows
        // the accident layout and loads no video.
        switch(mPageNum) {
            case OVERVIEW_PAGE_OVERVIEW:
                mOverviewLayout.setVisibility(View.VISIBLE);
                mAutoshareLayout.setVisibility(View.GONE);
                mAccidentLayout.setVisibility(View.GONE);
                mBumpLayout.setVisibility(View.GONE);
                // Puts the video's surface above the window so the layout drawn around it cannot
                // cover it.
                mOverviewVideoView.setZOrderOnTop(true);
                mOverviewVideoView.setVideoURI(Uri.parse(VIDEO_RESOURCE_PATH + R.raw.setup_video_01_overview));
                // Looping can only be set on the MediaPlayer once it is prepared; playback itself
                // waits for onBecameVisible.
                mOverviewVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                    }
                });
                break;
            case OVERVIEW_PAGE_AUTOSHARE:
                mOverviewLayout.setVisibility(View.GONE);
                mAutoshareLayout.setVisibility(View.VISIBLE);
                mAccidentLayout.setVisibility(View.GONE);
                mBumpLayout.setVisibility(View.GONE);
                mAutoshareVideoView.setZOrderOnTop(true);
                mAutoshareVideoView.setVideoURI(Uri.parse(VIDEO_RESOURCE_PATH + R.raw.setup_video_02_autoshare));
                mAutoshareVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                    }
                });
                break;
            case OVERVIEW_PAGE_ACCIDENT:
                mOverviewLayout.setVisibility(View.GONE);
                mAutoshareLayout.setVisibility(View.GONE);
                mAccidentLayout.setVisibility(View.VISIBLE);
                mBumpLayout.setVisibility(View.GONE);
                break;
            case OVERVIEW_PAGE_BUMP:
                mOverviewLayout.setVisibility(View.GONE);
                mAutoshareLayout.setVisibility(View.GONE);
                mAccidentLayout.setVisibility(View.GONE);
                mBumpLayout.setVisibility(View.VISIBLE);
                mBumpVideoView.setZOrderOnTop(true);
                mBumpVideoView.setVideoURI(Uri.parse(VIDEO_RESOURCE_PATH + R.raw.setup_video_04_warning));
                mBumpVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        // Only the bump page changes the welcome text size, to 20 scaled pixels,
                        // and only once its video is prepared.
                        mTitlePaddingView.setTextSize(20);
                    }
                });
                break;
            // Any number outside 0 to 3 leaves the layouts as inflated and sets no video.
            default:;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts this page's video through playPauseVideo; nothing is played for the accident page or
     * an unknown page number.
     */
    @Override
    protected void onBecameVisible() {
        // Start playing the video
        playPauseVideo(true);
    }

    /**
     * Pauses rather than stops, so the video keeps its position and continues from there when
     * shown again.
     */
    @Override
    protected void onBecameNotVisible(boolean firstTime) {
        // Pause the video
        playPauseVideo(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views before super. The adapter keeps this fragment for reuse, so
        // without this it would still hold views of a destroyed hierarchy.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    /**
     * Uses the same page mapping as onCreateView. The accident page and any other number leave
     * video null, so neither start nor pause is called.
     */
    private void playPauseVideo(boolean play) {
        VideoView video = null;

        switch(mPageNum) {
            case OVERVIEW_PAGE_OVERVIEW:
                video = mOverviewVideoView;
                break;
            case OVERVIEW_PAGE_AUTOSHARE:
                video = mAutoshareVideoView;
                break;
            case OVERVIEW_PAGE_ACCIDENT:
                break;
            case OVERVIEW_PAGE_BUMP:
                video = mBumpVideoView;
                break;
            default:;
        }
        if (video != null) {
            if (play) {
                video.start();
            } else {
                video.pause();
            }
        }
    }
}
