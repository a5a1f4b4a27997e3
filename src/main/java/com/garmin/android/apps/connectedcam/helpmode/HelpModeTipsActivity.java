/*
 * Shows a forward-only run of help tips in a pager, inside the shared drawer layout, and skips the
 * pages for content the caller already has. onCreate reads four content flags from the launching
 * intent, builds the pager adapter from them and wires the next-tip and help-mode buttons. Every
 * exit hands a left_drawer_index back to the caller in the result: a drawer section picked on
 * close, the index relayed from HelpModeActivity, or -1 when back is pressed with the drawer open.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.main.DrawerActivity;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.util.SettingsManager;

public class HelpModeTipsActivity extends DrawerActivity {

    /**
     * These are intent extra keys. Each boolean is true when that content already exists, and an
     * absent extra reads as false.
     */
    public final static String HELP_MODE_PHOTO = "Photo";
    public final static String HELP_MODE_RAWMOVIE = "RawMovie";
    public final static String HELP_MODE_RAWMOVIESET = "RawMovieSet";
    public final static String HELP_MODE_HISTORY = "History";

    /**
     * These are the tip page kinds that HelpModeTipsFragment switches on to choose which section
     * to show.
     */
    public final static int HELP_MODE_TIPS_PICTURE = 0;
    public final static int HELP_MODE_TIPS_VIDEO = 1;
    public final static int HELP_MODE_TIPS_SHARE = 2;
    public final static int HELP_MODE_TIPS_SUMMARY = 3;

    /**
     * Passed as the pager's offscreen limit. It equals the number of tip kinds, so every page
     * stays created.
     */
    public final static int INDICATOR_NUM = 4;

    boolean mHasPhoto;
    boolean mHasRawmovie;
    boolean mHasRawmovieset;
    boolean mHasHistory;

    HelpModeTipsPagerAdapter helpModeTipsPagerAdapter;
    
    @InjectView(R.id.helpModeTipsViewPager) ViewPager mHelpModeTipsViewPager;
    @InjectView(R.id.toolbar) Toolbar mToolbar;
    @InjectView(R.id.next_tip) Button mNextTipButton;
    @InjectView(R.id.help_mode) Button mHelpModeButton;

    private View mHistoryMenu;

    private MenuItem mLogoMenu;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_mode_tips);
        ButterKnife.inject(this);
        
        // Force portrait
        try {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	
    	} catch (Exception e) {
    		// A refused orientation request is only printed, so the screen still opens in whatever
    		// orientation it has.
    		e.printStackTrace();
    	}
        
        // Marks drawer row 3 as the current section, the same row checked below, so closing the
        // drawer without a new pick passes row 3 to onSectionSelected.
        mCurrentSelectedPosition = 3;

        Intent src = this.getIntent();
        mHasRawmovieset = src.getBooleanExtra(HELP_MODE_RAWMOVIESET, false);
        mHasRawmovie = src.getBooleanExtra(HELP_MODE_RAWMOVIE, false);
        mHasPhoto = src.getBooleanExtra(HELP_MODE_PHOTO, false);
        mHasHistory = src.getBooleanExtra(HELP_MODE_HISTORY, false);

        initializeDrawer();

        mDrawerToggle = new ActionBarDrawerToggle(
                this,														/* host Activity */
                mDrawerLayout,         										/* DrawerLayout object */
                R.string.citroen_capital, 									/* "open drawer" description for accessibility */
                R.string.connectedcam_capital  								/* "close drawer" description for accessibility */
                ) {
            
        	@Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                
                // The learned flag is saved once, on the first open.
                if(!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    SettingsManager.setUserLearnedDrawer(getApplicationContext(), true);
                } 
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // when drawer closes perform action on the section selected
                onSectionSelected(null, mCurrentSelectedPosition, mPreviousSelectedPosition);
            }
        };
        
        mLeftDrawerList.setItemChecked(HelpModeTipsActivity.HELP_MODE_TIPS_SUMMARY, true);
        // The right drawer is hidden and locked closed; only the left drawer is used on this
        // screen.
        mRightDrawer.setVisibility(View.INVISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightDrawer);

        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.MainToolbarTitleStyle);
        mToolbar.setSubtitleTextAppearance(this, R.style.MainToolbarSubtitleStyle);
        mToolbar.setNavigationIcon(R.drawable.button_menu_white);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.citroen_blue1Color));
        // Overrides the title appearance set just above, since the later call wins.
        mToolbar.setTitleTextAppearance(this, R.style.HelpModeToolbarTitleStyle);
        mToolbar.setTitle(R.string.cc_menu_help_mode);
        mToolbar.setSubtitle("");


        helpModeTipsPagerAdapter = new HelpModeTipsPagerAdapter(getSupportFragmentManager(), mHasRawmovieset, mHasRawmovie, mHasPhoto, mHasHistory);
        
        mHelpModeTipsViewPager.setAdapter(helpModeTipsPagerAdapter);
        // Consuming every touch stops swiping, so pages change only through the next-tip button
        // and only forward.
        mHelpModeTipsViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
              return true;
            }
        });
        mHelpModeTipsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the next button on the last page. Nothing here shows it again, so with
                // forward-only paging it stays hidden; for example, with 3 pages, selecting
                // position 2 hides it.
                if (position == helpModeTipsPagerAdapter.getCount() - 1) {
                    mNextTipButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mHelpModeTipsViewPager.setOffscreenPageLimit(INDICATOR_NUM);
        // With only the summary page there is nowhere to go, so the button starts hidden.
        if (helpModeTipsPagerAdapter.getCount() <= 1) {
            mNextTipButton.setVisibility(View.INVISIBLE);
        }
        mNextTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelpModeTipsViewPager.setCurrentItem(mHelpModeTipsViewPager.getCurrentItem() + 1, true);
            }
        });
        
        // Help mode is offered only when both photo and raw movie set content are present.
        if (!mHasPhoto || !mHasRawmovieset) {
            mHelpModeButton.setEnabled(false);
        }
        
        mHelpModeButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Request code 999 is matched in onActivityResult, which relays the chosen drawer
                // index and closes this screen.
                Intent intent = new Intent(getBaseContext(), HelpModeActivity.class);
                intent.putExtra("hasHistory", mHasHistory);
                intent.putExtra("startFromTipsActivity", true);
            	startActivityForResult(intent, 999);
            }
        });
    }
    
    @Override
    public void onSectionSelected(View view, int position, long id) {

    	// position indexes mDrawerItems directly, and id is ignored. The drawer-close listener
    	// passes mCurrentSelectedPosition here.
    	final String title = mDrawerItems.get(position);
    	mCurrentSelectedPosition = position;
    	
    	// Only these four sections leave the screen; any other title only updates the current
    	// position.
    	if ((getString(R.string.cc_menu_library)).equals(title)
                || (getString(R.string.cc_menu_settings)).equals(title)
                || (getString(R.string.cc_menu_find_my_car)).equals(title)
                || (getString(R.string.cc_product_info)).equals(title)) {
    		// hand the selected section back to the main screen
    		Intent result = new Intent(this, MainActivity.class);
    		result.putExtra("left_drawer_index", mCurrentSelectedPosition);
    		setResult(RESULT_OK, result);
    		finish();
    		
    		return;

    	}
    }

    @Override
    public void onBackPressed() {
        
        FragmentManager fm = getSupportFragmentManager();
        // Back first pops any fragment back stack, then opens the left drawer if it is closed.
        // Only a press with the drawer already open ends the screen, returning -1 so the caller
        // picks no section.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        } else {
            if (!mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                openDrawer(mLeftDrawer);
                return;
            } else {
            	Intent result = new Intent(this, MainActivity.class);
                result.putExtra("left_drawer_index", -1);
                setResult(RESULT_OK, result);
        		finish();
            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        // Runs after super.onPostCreate, so this icon replaces any icon the base class sets during
        // that step.
        mToolbar.setNavigationIcon(R.drawable.button_menu_white);

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.media_fragment_menu, menu);

        // The menu's share-history action view has its indicator and button hidden, which leaves
        // that slot empty here.
        MenuItem item = menu.findItem(R.id.share_history);
        mHistoryMenu = item.getActionView();
        
        TextView indicator = (TextView)mHistoryMenu.findViewById(R.id.share_history_mnenu_indicator);
        indicator.setVisibility(View.INVISIBLE);
        
        ImageButton imgButton = (ImageButton)mHistoryMenu.findViewById(R.id.share_history_mnenu_btn);
        imgButton.setVisibility(View.INVISIBLE);

        mLogoMenu = menu.findItem(R.id.citroen_logo);

        // The logo item stays in the menu but shows no icon.
        mLogoMenu.setIcon(null);
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only the help-mode request started above is handled. Its chosen index, -1 when absent,
        // is forwarded unchanged to this screen's caller, and this screen closes so both screens
        // return together.
        if(resultCode == RESULT_OK && requestCode == 999) {
            
            int index = data.getIntExtra("left_drawer_index", -1);
            Intent result = new Intent(this, MainActivity.class);
            result.putExtra("left_drawer_index", index);
            
            setResult(RESULT_OK, result);
            finish();
            return;
        }
    }
}
