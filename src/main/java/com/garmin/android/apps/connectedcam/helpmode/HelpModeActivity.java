/*
 * Runs an interactive help tour over a copy of the app's media screen. onCreate sets up a drawer,
 * a media tab pager whose tabs ignore touches, and a five-page help pager. Every help page change
 * goes through onPageSelected, which moves the media pager, toolbar and overlays to match the page
 * and skips page 3 when there is no share history. The arrow buttons and horizontal swipes on the
 * share history list only step the help pager and leave the rest to that listener. Tooltips are
 * closed on page changes and drawer slides. Choosing the library, settings or find-my-car section
 * returns a result to MainActivity.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.DrawerActivity;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.main.ShareHistoryContentProvider;
import com.garmin.android.apps.connectedcam.main.ShareHistoryItem;
import com.garmin.android.apps.connectedcam.main.ShareHistoryItemAdapter;
import com.garmin.android.apps.connectedcam.media.MediaFragmentPagerAdapter;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HelpModeActivity extends DrawerActivity {
    private static final String TAG = "HelpModeActivity";

    /**
     * Intent extra key; when it is absent or false, help page 3 (share history) is skipped.
     */
    public static final String HAS_HISTORY = "hasHistory";
    public static final String START_FROM_TIPS_ACTIVITY = "startFromTipsActivity";
    public static final int TOKEN_FOR_MAINACTIVITY = 999;

    @InjectView(R.id.title_divide_line)
    View mTitleDivideLine;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.helpModeViewPager)
    ViewPager mHelpModeViewPager;
    @InjectView(R.id.help_mode_left_btn)
    Button mHelpModeLeftButton;
    @InjectView(R.id.help_mode_right_btn)
    Button mHelpModeRightButton;
    @InjectView(R.id.pageLayout)
    RelativeLayout mPageLayout;
    @InjectView(R.id.tabLayout)
    TabLayout mTabLayout;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.history_tips_layout)
    LinearLayout mHistoryTipsLayout;
    @InjectView(R.id.share_history_menu_tooltip)
    ImageView mTooltipView;

    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    /**
     * Filled by openShareHistoryLayout, which appends entries on each visit to page 3;
     * closeToolTips closes every entry.
     */
    protected List<HelpModeToolTip> mTooltipArrayList = new ArrayList<>();

    private List<ShareHistoryItem> mItemData;
    private ShareHistoryItemAdapter mHistoryAdapter;
    /**
     * Tooltip anchored to the share history menu icon; it is kept outside mTooltipArrayList but
     * closed by closeToolTips too.
     */
    private HelpModeToolTip mHistoryToolTip;

    private MenuItem mLogoMenu;
    private View mHistoryMenu;
    private HelpModePageAdapter helpModePageAdapter;

    boolean mHasHistory;
    boolean mStartFromTipsActivity;
    /**
     * Height in pixels of one history row plus its divider; stays 0 when the history is empty.
     */
    int mHistoryItemHeight;
    /**
     * Cached layout tops of the reshare and remove icons; 0 means not recorded yet.
     */
    private int mReshareInitLocation = 0;
    private int mRemoveInitLocation = 0;
    /**
     * Last selected help page; onPageSelected uses it to choose the skip direction around page 3.
     */
    int mPrePageIndex = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_help_mode );
        ButterKnife.inject( this );

        // If locking to portrait fails, the error is only printed, so the tour still opens.
        try {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHasHistory = getIntent().getBooleanExtra(HAS_HISTORY, false);
        mStartFromTipsActivity = getIntent().getBooleanExtra(START_FROM_TIPS_ACTIVITY, false);

        // Drawer entry 3 is marked as the current section (and checked at the list below);
        // onSectionSelected later looks up choices in mDrawerItems by this index.
        mCurrentSelectedPosition = 3;
        initializeDrawer();

        mDrawerToggle = new ActionBarDrawerToggle( this,
                                                   mDrawerLayout,
                                                   R.string.citroen_capital,
                                                   R.string.connectedcam_capital ) {
            @Override
            public void onDrawerSlide( final View drawerView, final float slideOffset )
            {
                // Any drag of the drawer hides all tour tooltips, including the help fragments'
                // own.
                closeHelpModeTips();
                closeToolTips();
            }

            @Override
            public void onDrawerOpened( final View drawerView )
            {
                super.onDrawerOpened( drawerView );
                // The first opening is stored in settings so it is only recorded once.
                if ( !mUserLearnedDrawer ) {
                    mUserLearnedDrawer = true;
                    SettingsManager.setUserLearnedDrawer( getApplicationContext(), true );
                }
            }

            @Override
            public void onDrawerClosed( final View drawerView )
            {
                super.onDrawerClosed( drawerView );
                // A drawer choice is acted on only after the drawer has closed;
                // mPreviousSelectedPosition goes in as the id, which onSectionSelected does not
                // use.
                onSectionSelected( null, mCurrentSelectedPosition, mPreviousSelectedPosition );
            }
        };

        mLeftDrawerList.setItemChecked( 3, true );
        setSupportActionBar( mToolbar );
        mToolbar.setTitleTextAppearance(this, R.style.MainToolbarTitleStyle);
        mToolbar.setSubtitleTextAppearance(this, R.style.MainToolbarSubtitleStyle);
        mToolbar.setNavigationIcon( R.drawable.button_menu_white );
        mToolbar.setBackgroundColor( getResources().getColor( R.color.citroen_blue1Color ) );
        // These media tabs sit behind the tour; an offscreen limit of 4 keeps up to four pages on
        // each side alive while onPageSelected switches tabs.
        MediaFragmentPagerAdapter mediaFragmentPagerAdapter = new MediaFragmentPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mediaFragmentPagerAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        // Each tab gets the adapter's custom view, and the last tab's divider is hidden so no line
        // trails the final tab.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mediaFragmentPagerAdapter.getTabView(i));
            }
            if (i == (mTabLayout.getTabCount() - 1)) {
                tab.getCustomView().findViewById(R.id.tabDivider).setVisibility(View.GONE);
            }
        }

        // Swallow touches on the tabs so the page only changes through help mode navigation.
        final LinearLayout tabStrip = ((LinearLayout) mTabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // Disabling the pager does not stop the setCurrentItem calls made from onPageSelected.
        mViewPager.setClickable(false);
        mViewPager.setEnabled(false);
        mViewPager.setCurrentItem(0);

        // The first RawMovieSetIntf id ("" if none) and the first RawMovieIntf (null if none) in
        // the library are handed to the help pages for display; null entries are skipped.
        RawMovieIntf mediaItem = null;
        String rawMovieSetId = "";
        List<MediaItemIntf> mediaItemList = mMediaItemDatabase.getAllMediaLibraryItems();
        for(MediaItemIntf item:mediaItemList) {
            if(item != null){
                if(item instanceof RawMovieSetIntf ) {
                    rawMovieSetId = item.getId();
                    break;
                }
            }
        }

        for(MediaItemIntf item:mediaItemList) {
            if(item != null && item instanceof RawMovieIntf ){
                mediaItem = (RawMovieIntf)item;
                break;
            }
        }

        helpModePageAdapter = new HelpModePageAdapter(getSupportFragmentManager());
        helpModePageAdapter.setDisplayData(rawMovieSetId, mediaItem);
        mHelpModeViewPager.setAdapter( helpModePageAdapter );
        mHelpModeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Without share history the history page is skipped in both directions.
                if (!mHasHistory && position == 3){
                    // Example: on page 2, stepping right selects 3, which is redirected to 4;
                    // stepping left from 4 lands on 2. The nested setCurrentItem fires
                    // onPageSelected again for the target page, which does the UI work, so this
                    // call only records the index. If the previous page was neither 2 nor 4, the
                    // pager stays on 3 and no UI update runs.
                    if (mPrePageIndex == 2) {
                        position = 4;
                        mHelpModeViewPager.setCurrentItem(position);
                    } else if (mPrePageIndex == 4){
                        position = 2;
                        mHelpModeViewPager.setCurrentItem(position);
                    }
                    mPrePageIndex = position;
                    return;
                }

                // The left arrow is greyed on page 0 and the right one on page 4, marking both
                // ends.
                mHelpModeLeftButton.setBackground( position == 0
                                                   ? getResources().getDrawable( R.drawable.help_arrow_l_dsbl )
                                                   : getResources().getDrawable( R.drawable.help_arrow_l ) );
                mHelpModeRightButton.setBackground( position == 4
                                                    ? getResources().getDrawable( R.drawable.help_arrow_r_dsbl )
                                                    : getResources().getDrawable( R.drawable.help_arrow_r ) );
                // Page 0 shows the first media tab and makes visible the share history anchor.
                if (position == 0) {
                    closeToolTips();
                    mViewPager.setCurrentItem(0);
                    mToolbar.setTitle(R.string.connectedcam_capital);
                    mToolbar.setSubtitle(R.string.citroen_capital);
                    mTooltipView.setVisibility(View.VISIBLE);
                } else if (position == 1){
                    closeToolTips();
                    mTitleDivideLine.setVisibility(View.VISIBLE);
                    mPageLayout.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(2);
                    mToolbar.setTitle(R.string.connectedcam_capital);
                    mToolbar.setSubtitle(R.string.citroen_capital);
                    mTooltipView.setVisibility(View.GONE);
                } else if ( position == 2 ) {
                    mHistoryTipsLayout.setVisibility(View.GONE);
                    closeToolTips();
                    mTitleDivideLine.setVisibility(View.GONE);
                    mPageLayout.setVisibility(View.GONE);
                    mRightDrawer.setVisibility( View.GONE );
                    mToolbar.setTitle("");
                    mToolbar.setSubtitle("");
                } else if ( position == 3 ) {
                    closeToolTips();
                    mTitleDivideLine.setVisibility(View.VISIBLE);
                    mPageLayout.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(0);
                    mRightDrawer.setVisibility( View.VISIBLE );
                    openShareHistoryLayout();
                    mToolbar.setTitle(R.string.connectedcam_capital);
                    mToolbar.setSubtitle(R.string.citroen_capital);
                } else if (position == 4) {
                    mHistoryTipsLayout.setVisibility(View.GONE);
                    closeToolTips();
                    mTitleDivideLine.setVisibility(View.GONE);
                    mPageLayout.setVisibility(View.GONE);
                    mRightDrawer.setVisibility( View.GONE );
                    // The title comes from the detail fragment when the adapter has created it;
                    // otherwise it is blank.
                    HelpModeDetailFragment fragment = (HelpModeDetailFragment) (helpModePageAdapter.getFragment(position));
                    if ( fragment != null){
                        mToolbar.setTitle(fragment.getTitle());
                    } else {
                        mToolbar.setTitle("");
                    }
                    mToolbar.setSubtitle("");
                }
                // Tips owned by the help fragments are closed after each page change as well.
                closeHelpModeTips();
                mPrePageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 5 keeps all five help pages, 0 to 4, from being torn down while the tour
        // runs.
        mHelpModeViewPager.setOffscreenPageLimit(5);
        // Selecting page 1 here and page 0 in onPostCreate runs onPageSelected for both; page 0's
        // branch does not touch the divider or page layout, so they stay visible as page 1 set
        // them.
        mHelpModeViewPager.setCurrentItem(1);

        mHelpModeLeftButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( final View v )
            {
                // ViewPager clamps the target to 0..4, so pressing left on page 0 stays there; the
                // arrows are then refreshed from the page actually selected, which takes the page
                // 3 skip into account.
                mHelpModeViewPager.setCurrentItem(mHelpModeViewPager.getCurrentItem() - 1, true);
                mHelpModeLeftButton.setBackground((mHelpModeViewPager.getCurrentItem() == 0)
                                                  ? getResources().getDrawable(R.drawable.help_arrow_l_dsbl)
                                                  : getResources().getDrawable(R.drawable.help_arrow_l));
                mHelpModeRightButton.setBackground((mHelpModeViewPager.getCurrentItem() == 4)
                                                   ? getResources().getDrawable(R.drawable.help_arrow_r_dsbl)
                                                   : getResources().getDrawable(R.drawable.help_arrow_r));
            }
        } );

        mHelpModeRightButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( final View v )
            {
                mHelpModeViewPager.setCurrentItem(mHelpModeViewPager.getCurrentItem() + 1, true);
                mHelpModeLeftButton.setBackground((mHelpModeViewPager.getCurrentItem() == 0)
                                                  ? getResources().getDrawable(R.drawable.help_arrow_l_dsbl)
                                                  : getResources().getDrawable(R.drawable.help_arrow_l));
                mHelpModeRightButton.setBackground((mHelpModeViewPager.getCurrentItem() == 4)
                                                   ? getResources().getDrawable(R.drawable.help_arrow_r_dsbl)
                                                   : getResources().getDrawable(R.drawable.help_arrow_r));
            }
        } );
        // A horizontal swipe over the share history list moves the help pages.
        mRightDrawerList.setOnTouchListener(new View.OnTouchListener() {

            // X positions of the last down and up events of a gesture.
            int downX, upX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Consuming ACTION_DOWN makes the list the touch target, so the matching
                    // ACTION_UP reaches this listener.
                    downX = (int)event.getX();
                    return true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    upX = (int)event.getX();
                    // A finger travel of over 300 pixels counts as a swipe: moving right goes back
                    // a page, moving left goes forward. For example, down at 500 and up at 100
                    // gives 400 and advances; shorter moves change nothing but are still consumed.
                    if(upX-downX > 300)
                    {
                        mHelpModeViewPager.setCurrentItem(mHelpModeViewPager.getCurrentItem() - 1, true);
                        mHelpModeLeftButton.setBackground((mHelpModeViewPager.getCurrentItem() == 0)
                                ? getResources().getDrawable(R.drawable.help_arrow_l_dsbl)
                                : getResources().getDrawable(R.drawable.help_arrow_l));
                        mHelpModeRightButton.setBackground((mHelpModeViewPager.getCurrentItem() == 4)
                                ? getResources().getDrawable(R.drawable.help_arrow_r_dsbl)
                                : getResources().getDrawable(R.drawable.help_arrow_r));
                    }else if(downX-upX > 300)
                    {
                        mHelpModeViewPager.setCurrentItem(mHelpModeViewPager.getCurrentItem() + 1, true);
                        mHelpModeLeftButton.setBackground((mHelpModeViewPager.getCurrentItem() == 0)
                                ? getResources().getDrawable(R.drawable.help_arrow_l_dsbl)
                                : getResources().getDrawable(R.drawable.help_arrow_l));
                        mHelpModeRightButton.setBackground((mHelpModeViewPager.getCurrentItem() == 4)
                                ? getResources().getDrawable(R.drawable.help_arrow_r_dsbl)
                                : getResources().getDrawable(R.drawable.help_arrow_r));
                    }
                    return true;
                } else {
                    // Other actions, such as moves, return false so the list handles them itself.
                    return false;
                }
            }
        });

        mItemData = new ArrayList<>();

        // Rows of the share history provider are read from last to first, so mItemData holds them
        // in reverse provider order. On an empty cursor moveToLast leaves the position before the
        // first row and nothing is added. Columns 0 to 5 are read by position, with 3 and 4 stored
        // as 1 for true.
        Cursor cursor = getContentResolver().query(ShareHistoryContentProvider.URI,
                null, null, null, null);
            if (cursor != null) {
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                mItemData.add(new ShareHistoryItem(cursor.getInt(0),
                        cursor.getLong(1), cursor.getString(2),
                        (cursor.getInt(3) == 1), (cursor.getInt(4) == 1), cursor.getInt(5)));
                cursor.moveToPrevious();
            }
            cursor.close();
        }

        mHistoryAdapter = new ShareHistoryItemAdapter(this, R.layout.share_history_list_item, mItemData);
        mRightDrawerList.setAdapter(mHistoryAdapter);
        mRightDrawerList.setHelpMode(true);
        // Measuring the first row with an unspecified size (0, 0) gives its natural height; adding
        // the divider yields the row pitch used to place the remove and reshare icons.
        if (mHistoryAdapter.getCount() > 0)
        {
            View listItem = mHistoryAdapter.getView(0, null, mRightDrawerList);
            listItem.measure(0, 0);
            mHistoryItemHeight = listItem.getMeasuredHeight() + mRightDrawerList.getDividerHeight();
        }
        // initialize share history menu tooltip.
        mHistoryToolTip = getBaseTooltip()
                .anchorView( mTooltipView )
                .text(getResources().getString( R.string.cc_help_sharing_history))
                .maxWidth( R.dimen.grid_item_template_height )
                .gravity(Gravity.START)
                .build();

        // The toolbar's child at index 1 is treated as its title TextView and set to marquee
        // ellipsizing for long titles.
        Toolbar citroentoolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView title = ( TextView )citroentoolbar.getChildAt(1);
        title.setEllipsize( TextUtils.TruncateAt.MARQUEE );
    }

    @Override
    public void onSectionSelected( final View view, final int index, final long id )
    {
        // index is a position in mDrawerItems; the choice is stored even when the activity stays
        // open.
        final String content = mDrawerItems.get( index );
        mCurrentSelectedPosition = index;

        // These three sections live in MainActivity, so the tour finishes and returns the chosen
        // index as "left_drawer_index" with RESULT_OK.
        if ( getString( R.string.cc_menu_library ).equals( content ) ||
             getString( R.string.cc_menu_settings ).equals( content ) ||
             getString( R.string.cc_menu_find_my_car ).equals( content ) ) {
            final Intent returnIntent = new Intent( this, MainActivity.class );
            returnIntent.putExtra( "left_drawer_index", mCurrentSelectedPosition );
            setResult( RESULT_OK, returnIntent );
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Back first pops any fragment back stack entry. With the left drawer open it exits and
        // returns index -1; otherwise it opens the drawer, so leaving from a closed drawer takes
        // two presses.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if ( mDrawerLayout.isDrawerOpen( mLeftDrawer ) ) {
            final Intent returnIntent = new Intent( this, MainActivity.class );
            returnIntent.putExtra( "left_drawer_index", -1 );
            setResult( RESULT_OK, returnIntent );
            finish();
        } else {
            openDrawer( mLeftDrawer );
        }
        // The slide transition is requested on every back press, even when the activity stays.
        this.overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onPostCreate( final Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );

        // Syncing puts the toggle into the drawer's restored state; the custom menu icon is then
        // set again over the toggle's indicator.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();
        mToolbar.setNavigationIcon( R.drawable.button_menu_white );
        // Both pagers end creation on page 0.
        mViewPager.setCurrentItem(0);
        mHelpModeViewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help_mode_media_fragment_menu, menu);
        // The menu reflects the help page that is current when it is built. From page 2 on, the
        // share history button is hidden; page 2 shows a text title in place of the logo, and page
        // 4 shows a trash icon.
        mHistoryMenu = menu.findItem(R.id.share_history).getActionView();
        mLogoMenu = menu.findItem( R.id.citroen_logo );
        // The logo item is disabled, so it can only be shown and not pressed.
        mLogoMenu.setEnabled( false );
        if (mHelpModeViewPager.getCurrentItem() >= 2) {
            ImageButton sharehistorybtn = (ImageButton)mHistoryMenu.findViewById(R.id.share_history_mnenu_btn);
            sharehistorybtn.setVisibility(View.INVISIBLE);
        }
        if  (mHelpModeViewPager.getCurrentItem() == 2) {
            mLogoMenu.setTitle(getResources().getString(R.string.cc_session_view_select));
            mLogoMenu.setIcon(null);
        } else if (mHelpModeViewPager.getCurrentItem() == 4) {
            mLogoMenu.setIcon(getResources().getDrawable(R.drawable.menu_trash_white));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        // Views are released before the superclass teardown.
        ButterKnife.reset( this );
        super.onDestroy();
    }

    private void closeHelpModeTips()
    {
        if (helpModePageAdapter != null){
            // Pages whose fragment has not been created return null and are skipped.
            for (int i = 0; i < (helpModePageAdapter.getCount()); i++) {
                HelpModeFragment fragment = helpModePageAdapter.getFragment(i);
                if (fragment != null){
                    fragment.closeToolTips();
                }
            }
        }

     }

    private HelpModeToolTip.Builder getBaseTooltip() {
        // Tooltip bodies are plain TextViews with the tour's background colour and the
        // HelpModeText style.
        TextView tv = new TextView(getBaseContext());
        Resources resources = getResources();
        int toolTipBackgroundColor = "ds".equals("ds") ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color;
        tv.setBackgroundColor(resources.getColor(toolTipBackgroundColor));
        // The resource-only setTextAppearance exists from API 23; older releases need the overload
        // that takes a context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv.setTextAppearance(getBaseContext(), R.style.HelpModeText);
        } else {
            tv.setTextAppearance(R.style.HelpModeText);
        }
        // Tooltips show no arrow and ignore touches inside and outside, so they go away only
        // through closeTip calls such as closeToolTips.
        return new HelpModeToolTip.Builder(getBaseContext())
                .contentView(tv)
                .showArrow(false).arrowColor(getResources().getColor(toolTipBackgroundColor))
                .dismissOnInsideTouch(false).dismissOnOutsideTouch(false);
    }

    void openShareHistoryLayout() {
        mHistoryTipsLayout.setVisibility(View.VISIBLE);

        ImageView remove = (ImageView)findViewById(R.id.help_mode_history_remove);
        // -1 means the list has no successful share, so the remove icon is hidden and gets no
        // tooltip.
        if ( mHistoryAdapter.getFirstShareSuccessItemIndex() == -1 ){
            remove.setVisibility(View.INVISIBLE);
        } else{
            remove.setVisibility(View.VISIBLE);
            // The icon's layout top is recorded once it reads above 0, since it can still be 0
            // before layout, and is then reused; setY moves the icon by translation and leaves
            // getTop unchanged.
            if (mRemoveInitLocation <= 0) {
                mRemoveInitLocation = remove.getTop();
            }
            // Example: top 120, first successful item at index 2 and row height 150 give Y = 120 +
            // 2 × 150 = 420, aligning the icon with that row.
            remove.setY(mRemoveInitLocation + mHistoryAdapter.getFirstShareSuccessItemIndex() * mHistoryItemHeight);

            HelpModeToolTip removeToolTip = getBaseTooltip()
                    .anchorView(findViewById(R.id.help_mode_history_remove))
                    .text( getResources().getString( R.string.cc_help_sharing_history_remove))
                    .maxWidth( R.dimen.grid_item_template_height )
                    .gravity(Gravity.BOTTOM)
                    .build();

            mTooltipArrayList.add( removeToolTip );
        }

        ImageView reshare=(ImageView)findViewById(R.id.help_mode_history_reshare);
        // Same placement for the reshare icon, using the first failed share instead.
        if (mHistoryAdapter.getFirstShareFailItemIndex() == -1){
            reshare.setVisibility(View.INVISIBLE);
        } else {
            reshare.setVisibility(View.VISIBLE);
            if (mReshareInitLocation <= 0 ) {
                mReshareInitLocation = reshare.getTop();
            }
            reshare.setY(mReshareInitLocation + mHistoryAdapter.getFirstShareFailItemIndex() * mHistoryItemHeight);

            HelpModeToolTip reshareToolTip = getBaseTooltip()
                    .anchorView(reshare)
                    .text( getResources().getString( R.string.cc_help_sharing_history_reshare))
                    .maxWidth( R.dimen.grid_item_template_height )
                    .gravity(Gravity.BOTTOM)
                    .build();

            mTooltipArrayList.add( reshareToolTip );

        }

        // The leave tooltip is added on every call, whatever the history holds.
        HelpModeToolTip leaveToolTip = getBaseTooltip()
                .anchorView(findViewById(R.id.help_sharing_history_leave))
                .text( getResources().getString( R.string.cc_help_sharing_history_leave))
                .maxWidth( R.dimen.grid_item_template_height )
                .gravity(Gravity.END)
                .build();

        mTooltipArrayList.add( leaveToolTip );

    }

    public void closeToolTips() {
        for (HelpModeToolTip t : mTooltipArrayList) {
            t.closeTip();
        }
        // mHistoryToolTip is still null early in onCreate, when setCurrentItem(1) already runs
        // onPageSelected and this method.
        if (mHistoryToolTip != null) {
            mHistoryToolTip.closeTip();
        }
    }
}
