/*
 * Shows a grid of media items from the media database in help mode. The grid holds either the
 * movies of one raw movie set, when the set id passed in the arguments is found in the database,
 * or all sessions otherwise. Arguments flow from newInstance through setArguments, which caches
 * the bundle and filter, into onCreate, which resolves the set and any pending selection;
 * onCreateView then builds the adapter, grid and download handler, and onBecameVisible reapplies
 * the pending selection. The options menu switches a selecting mode on and off, in which the
 * download button sends the selected movies' full-resolution paths to the camera as a stitch
 * command. Tooltips built in onActivityCreated stay open until closeToolTips.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.events.DetailFragmentResumeEvent;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.media.MediaDownloadingManager;
import com.garmin.android.apps.connectedcam.media.MediaGalleryActivity;
import com.garmin.android.apps.connectedcam.media.MediaLibraryItemAdapter;
import com.garmin.android.apps.connectedcam.media.MediaTypeFilter;
import com.garmin.android.apps.connectedcam.media.MyGridLayoutManager;
import com.garmin.android.apps.connectedcam.util.RecyclerItemClickListener;
import com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.AllDataQuery;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.MediaLibraryLoaderQueryIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;
import com.garmin.android.lib.video.RawMovieSetQuery;
import com.google.common.base.Optional;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HelpModeVideoFragment extends DaggerInjectingSectionPagerFragment implements HelpModeFragment
{
    private static final String TAG = "HelpModeVideoFragment";

    @SuppressWarnings("unused")
    private static final String IS_IN_ACTION_MODE_KEY = "inActionMode";

    /**
     * This key is used both in the creation arguments and in saved instance state, with the saved
     * value taking precedence.
     */
    protected static final String SELECTED_ITEMS_KEY = "selectedItemIds";

    /**
     * This key is read from the arguments in setArguments and from saved state in onCreateView.
     */
    public static final String SELECTED_ITEM_FILTER_KEY = "selectedItemFilter";

    /**
     * This argument key holds the raw movie set id; onCreate only honours it if the database finds
     * the set.
     */
    private static final String MEDIA_ITEM_SOURCE_ID_KEY = "mediaItemSourceId";

    /**
     * The two message codes are the msg.what values that DownloadNotificationHandler recognises.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 1;

    private static final int MSG_DOWNLOAD_FAILED = 2;

    private static final int SUCCESS_HINT_TIME_OUT = 2000;

    /**
     * When non-null, the fragment is in raw-movie-set mode: this id picks the adapter's source,
     * the menu and what is saved on rotation.
     */
    @SuppressWarnings("WeakerAccess")
    protected String mCurrentRawMovieSetId;

    @SuppressWarnings("WeakerAccess")
    protected ActionMode mActionMode;

    @Inject
    @SuppressWarnings("WeakerAccess")
    CameraAdapterIntf mCameraAdapter;

    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    @Inject
    MediaDownloadingManager mDownloadManager;

    @InjectView(R.id.mediaLibrary)
    RecyclerView mMediaGrid;

    @InjectView(R.id.mediaLibraryEmptyView)
    View mEmptyView;

    @InjectView(R.id.emptyViewDesc)
    TextView mEmptyTextView;

    @InjectView(R.id.download_button)
    View mSessionDownloadButton;

    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;

    @InjectView(R.id.loading_view)
    View mLoadingView;

    protected MediaLibraryItemAdapter mMediaLibraryItemAdapter;

    /**
     * A new handler is created in each onCreateView, bound to that view's adapter.
     */
    protected DownloadNotificationHandler mHandler;

    /**
     * This stays null until onCreateOptionsMenu stores a menu, and while it is null
     * onOptionsItemSelected handles nothing.
     */
    private Menu mOptionsMenu;

    private MenuItem mSelectMenu;

    private MenuItem mSelectAllMenu;

    private MenuItem mCancelMenu;

    protected RecyclerView.LayoutManager mLayoutManager;

    /**
     * onCreate sets this together with mCurrentRawMovieSetId, so both are null or both hold the
     * set id.
     */
    private String mMediaItemSourceId;

    /**
     * These are pending selection ids. onBecameVisible applies them once and then nulls them.
     */
    protected String[] mSavedInstanceSelectItemIds;

    /**
     * This is the filter read from the arguments and cast to MediaTypeFilter where used. It is
     * null unless the caller's bundle held SELECTED_ITEM_FILTER_KEY, which none of the id-based
     * factories add.
     */
    protected Parcelable mTheSelectedFilter;

    private boolean mSavedInstanceIsInActionMode;

    private boolean mRequestCompleted;

    /**
     * Tooltips are collected here so closeToolTips can close all of them.
     */
    protected List<HelpModeToolTip> mTooltipArrayList = new ArrayList<>();

    /**
     * The bundle is cached here because onCreate reads it directly; it is null if the fragment was
     * built without arguments.
     */
    private Bundle mArguments;

    public static HelpModeVideoFragment newInstance() {
        //the default constructor for fragment
        return new HelpModeVideoFragment();
    }

    public static HelpModeVideoFragment newInstance(Bundle args) {
        HelpModeVideoFragment fragment = new HelpModeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With only a source id the fragment shows that raw movie set with nothing preselected.
     */
    public static HelpModeVideoFragment newInstance(String mediaItemSourceId) {
        HelpModeVideoFragment fragment = new HelpModeVideoFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The given ids become the pending selection, applied to the set's items on the first
     * onBecameVisible.
     */
    public static HelpModeVideoFragment newInstance(String mediaItemSourceId, String[] selectedItemIds) {
        HelpModeVideoFragment fragment = new HelpModeVideoFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        args.putStringArray(SELECTED_ITEMS_KEY, selectedItemIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment stays in all-sessions mode.
        if (mArguments != null) {
            //If this fragment is used to show a raw movie set
            String mediaItemSourceId = mArguments.getString(MEDIA_ITEM_SOURCE_ID_KEY);
            //then the mediaItemSourceId should be for a RawMovieSet
            RawMovieSetIntf rawMovieSet = mMediaItemDatabase.getRawMovieSet(mediaItemSourceId);
            // If the id is unknown, both set ids stay null, the argument selection is ignored and
            // all sessions are shown.
            if (rawMovieSet != null) {
                mCurrentRawMovieSetId = rawMovieSet.getId();
                mMediaItemSourceId = rawMovieSet.getId();
                mSavedInstanceSelectItemIds = mArguments.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
        // Saved state is read after the arguments, so a saved selection replaces the one passed at
        // creation.
        if (savedInstanceState != null) {
            mSavedInstanceIsInActionMode = savedInstanceState.getBoolean(IS_IN_ACTION_MODE_KEY);
            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null) {
                //check to see if saved instance state has the selected items
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This records only whether an action mode exists, not which items it covers.
        outState.putBoolean(IS_IN_ACTION_MODE_KEY, mActionMode != null);
        // Selection and filter are saved only in raw-set mode; in all-sessions mode nothing beyond
        // the action-mode flag is kept.
        if (mCurrentRawMovieSetId != null) {
            List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            outState.putStringArray(SELECTED_ITEMS_KEY, selectedIds.toArray(new String[selectedIds.size()]));
            outState.putParcelable(SELECTED_ITEM_FILTER_KEY, mMediaLibraryItemAdapter.getSelectedItemFilter());
        }
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_help_mode_video_tab, container, false);
        // Injection must come before any use of mMediaGrid or the other view fields below.
        ButterKnife.inject(this, view);
        //try lock in portrait mode
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A retained fragment may re-create its view, so the previous view's adapter is closed
        // before it is replaced; onDestroy closes the last one.
        if (mMediaLibraryItemAdapter != null) {
            try {
                mMediaLibraryItemAdapter.close();
            } catch (IOException e) {
            }
        }
        // Optional.of(id) limits the adapter to that raw set, while absent() loads all sessions.
        if (mCurrentRawMovieSetId != null) {
            //if we are showing a raw movie set
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(), Optional.of(mCurrentRawMovieSetId), mDownloadManager, mMediaItemDatabase);
        } else {
            //showing all session
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(), Optional.<String>absent(), mDownloadManager, mMediaItemDatabase);
            // Only the all-sessions adapter receives the argument filter.
            try {
                mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter) mTheSelectedFilter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The connected-camera state is sampled once per view creation and not refreshed here.
        mMediaLibraryItemAdapter.setHasConnectedCamera(mCameraAdapter.hasConnectedCameras());
        // Every kind of change, whether a full refresh, insert, remove, move or range update,
        // re-evaluates whether the empty view or the grid is shown.
        mMediaLibraryItemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                checkAdapterIsEmpty();
            }
        });
        // The column count comes from a resource, and vertical scrolling is turned off so the grid
        // itself never scrolls.
        mLayoutManager = new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.media_lib_column_count)) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mMediaGrid.setLayoutManager(mLayoutManager);
        mMediaGrid.setAdapter(mMediaLibraryItemAdapter);

        // this is for multi-select animation, the default item animator will look weird for changing item
        RecyclerView.ItemAnimator animator = mMediaGrid.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // disable click gesture
        mMediaGrid.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                return true;
            }

            // Long presses are ignored as well, so items cannot be selected by gesture.
            @Override
            public void onItemLongPress(View view, int position) {
            }
        }));

        // A saved filter is applied only in all-sessions mode, and it overrides the argument
        // filter set above.
        if (savedInstanceState != null) {
            Parcelable parc = savedInstanceState.getParcelable(SELECTED_ITEM_FILTER_KEY);
            //if we are laying out session and not raw then try to set the filter
            if (!isRawMovieSet() && parc != null && parc instanceof MediaTypeFilter) {
                try {
                    mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter) parc);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // A selection saved in state overrides whatever onCreate stored.
            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null) {
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }

        setHasOptionsMenu(true);

        // The handler refers to this view's adapter only weakly, so a pending message does not
        // keep an old adapter alive.
        mHandler = new DownloadNotificationHandler(mMediaLibraryItemAdapter);
        // This affects only the grid's children that exist at this moment.
        disableLayout(mMediaGrid);
        return view;
    }

    /**
     * This tests mMediaItemSourceId, so it is true only when the database found the raw set in
     * onCreate.
     */
    protected boolean isRawMovieSet() {
        return mMediaItemSourceId != null;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
        // The filter is taken from every bundle set here, including one built by
        // newInstance(Bundle).
        mTheSelectedFilter = args.getParcelable(SELECTED_ITEM_FILTER_KEY);
    }

    @Override
    public void onDestroyView() {
        // Views are unbound after this point, which is why checkAdapterIsEmpty returns early when
        // mLoadingView is null.
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
        mLayoutManager = null;
        super.onDestroyView();
        // A null token removes every pending message and callback, so no download refresh arrives
        // for a view that is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The last adapter lives until the fragment is destroyed; an IOException on close is
            // ignored.
            mMediaLibraryItemAdapter.close();
        } catch (IOException e) {
        }
    }

    /**
     * Item clicks are ignored until onCreateOptionsMenu has stored a menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mOptionsMenu == null) {
            return false;
        }

        switch (item.getItemId()) {

            case R.id.select_all: { //selectall all items
                // Clearing before toggling makes each item end up selected exactly once; toggling
                // alone would deselect items already chosen.
                mMediaLibraryItemAdapter.clearSelection(); //deselect all first
                for (int i = 0; i < mMediaLibraryItemAdapter.getItemCount(); i++) {
                    mMediaLibraryItemAdapter.toggleSelection(i);
                }
                // The button is enabled only if something was selected; with zero items it stays
                // disabled.
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0 ? true : false);
                return true;
            }

            // This enters selecting mode: Select is hidden, Select all and Cancel appear, and the
            // download button shows, enabled only if items are already selected.
            case R.id.select: { //show actionmode
                mSelectMenu.setVisible(false);
                mSelectAllMenu.setVisible(true);
                mCancelMenu.setVisible(true);
                mSessionDownloadButton.setVisibility(View.VISIBLE);
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0 ? true : false);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(true);
                return true;
            }

            // Cancelling hides the download button and clears the selection, so re-entering
            // selecting mode starts empty.
            case R.id.cancel: { // reverse the select case
                mSelectMenu.setVisible(true);
                mSelectAllMenu.setVisible(false);
                mCancelMenu.setVisible(false);
                mSessionDownloadButton.setVisibility(View.GONE);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(false);
                mMediaLibraryItemAdapter.clearSelection();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void startLoadingAnimation() {
        // The spinner starts only when the loading view is hidden, no request has completed and
        // the fragment is in all-sessions mode.
        if (mLoadingView.getVisibility() == View.GONE && !mRequestCompleted && mCurrentRawMovieSetId == null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingImage.setBackgroundResource(R.drawable.gallery_spinner);
            AnimationDrawable frameAnimation = (AnimationDrawable) mLoadingImage.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void onBecameVisible() {
        // The saved ids are applied once and then dropped, because toggling them again on a later
        // visibility change would deselect them.
        if (mCurrentRawMovieSetId != null && mSavedInstanceSelectItemIds != null) {
            for (String id : mSavedInstanceSelectItemIds) {
                int itemIndex = mMediaLibraryItemAdapter.getItemIndexFromMediaItemId(id);
                mMediaLibraryItemAdapter.toggleSelection(itemIndex);
            }
            // The enabled state follows the count of saved ids, not the number of toggles that
            // matched.
            mSessionDownloadButton.setEnabled(mSavedInstanceSelectItemIds.length > 0 ? true : false);
            mSavedInstanceSelectItemIds = null;
        }
        checkAdapterIsEmpty();
        // The resume event carries the raw set id and is posted only in raw-set mode.
        if (mMediaItemSourceId != null) {
            EventBus.getDefault().post(new DetailFragmentResumeEvent(mMediaItemSourceId));
        }
        // notifyDataSetChanged also reaches the observer, which re-checks the empty state.
        if (mMediaLibraryItemAdapter != null) {
            mMediaLibraryItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBecameNotVisible(boolean isCSConnected) {
        // We don't allow actionmode if user is in raw movie set fragment and navigate out
        if (isRawMovieSet() && mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // We just check here for true singletons of the menu and also to ensure that we only do this once.
        if (mOptionsMenu == menu && menu.findItem(R.id.select) != null) {
            // This returns early when the same menu already holds the Select item, so the items
            // are not inflated twice.
            return;
        }

        FragmentActivity activity = getActivity();
        // Under MainActivity the menu is only remembered, and no items are added.
        if (activity instanceof MainActivity) {
            mOptionsMenu = menu;
        } else if (activity instanceof MediaGalleryActivity && mCurrentRawMovieSetId != null) {

            // The raw-set menu is inflated only in MediaGalleryActivity. Its initial state shows
            // only Select, with the download button hidden until selecting mode begins.
            inflater.inflate(R.menu.media_fragment_rawmovieset_menu, menu);

            mSelectMenu = menu.findItem(R.id.select);
            mSelectAllMenu = menu.findItem(R.id.select_all);
            mCancelMenu = menu.findItem(R.id.cancel);
            mOptionsMenu = menu;

            mSelectMenu.setVisible(true);
            mSelectAllMenu.setVisible(false);
            mCancelMenu.setVisible(false);
            mSessionDownloadButton.setVisibility(View.GONE);

            // Without a connected camera, Select is disabled, so selecting mode and stitching
            // cannot begin.
            if (!mCameraAdapter.hasConnectedCameras()) {
                if (getActivity() instanceof MediaGalleryActivity) {
                    // disable select button when no camera is connected
                    mSelectMenu.setEnabled(false);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * This delegates to the adapter, so it needs onCreateView to have run first.
     */
    public String getTitle() {
        return mMediaLibraryItemAdapter.getTitle();
    }

    @SuppressWarnings("WeakerAccess")
    protected void checkAdapterIsEmpty() {
        // After ButterKnife.reset the views are null while observer callbacks can still arrive, so
        // nothing is touched then.
        if (mLoadingView == null) {
            return;
        }
        // The grid stays visible while it has items or while the loading view is not GONE, even if
        // that view is only INVISIBLE.
        if (mMediaLibraryItemAdapter.getItemCount() > 0 || mLoadingView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
            mMediaGrid.setVisibility(View.VISIBLE);
        } else {
            // The description is hidden only when a specific filter other than photosAndVideos is
            // active; with no filter or photosAndVideos it shows.
            if (mTheSelectedFilter != null && ((MediaTypeFilter) mTheSelectedFilter).getType() != null
                    && !((MediaTypeFilter) mTheSelectedFilter).getType().name().equals(MediaTypeFilter.Type.photosAndVideos.name())) {
                mEmptyTextView.setVisibility(View.GONE);
            } else {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mMediaGrid.setVisibility(View.GONE);
        }
    }

    /**
     * A set id gives a query over that raw set, and otherwise the query covers all data.
     */
    private MediaLibraryLoaderQueryIntf getQuery() {
        if (mCurrentRawMovieSetId != null) {
            return new RawMovieSetQuery(mCurrentRawMovieSetId);
        } else {
            return new AllDataQuery();
        }
    }

    private List<MediaItemIntf> getItems() {
        return getQuery().getMediaItems(mMediaItemDatabase);
    }

    /**
     * The view is disabled at once and made INVISIBLE only when the fade to alpha 0 ends, so it
     * keeps its layout space.
     */
    private void fadeOutView(final @NonNull View view) {
        view.setEnabled(false);
        view.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The view is enabled and made VISIBLE when the fade starts, so the alpha rise to 1 is seen.
     */
    private void fadeInView(final @NonNull View view) {
        view.setEnabled(true);
        view.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @OnClick(R.id.download_button)
    public void onDownloadclicked() {
        ((MediaGalleryActivity) getActivity()).showVideoStitchProgressDialog();

        // Each selected id is looked up as a raw movie, and its full-resolution path is placed at
        // the same index. For example, two selected ids give an array of length 2, sent with count
        // 2.
        List<String> itemIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
        String[] argmFileNames = new String[itemIds.size()];
        for (int i = 0; i < itemIds.size(); i++) {
            argmFileNames[i] = mMediaItemDatabase.getRawMovie(itemIds.get(i)).getFullResMoviePath();
        }
        // The command targets whichever camera the adapter reports as active.
        mCameraAdapter.videoStitchCommand(mCameraAdapter.getActiveCameraId(), argmFileNames.length, argmFileNames);
    }

    /**
     * This returns null in all-sessions mode or before an adapter exists, and an empty array when
     * nothing is selected.
     */
    @SuppressWarnings("WeakerAccess")
    public String[] getSelectedIds() {
        if (mCurrentRawMovieSetId != null && mMediaLibraryItemAdapter != null) {
            List<String> itemIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            return itemIds.toArray(new String[itemIds.size()]);
        }
        return null;
    }

    public String getRawMovieSetId() {
        return mCurrentRawMovieSetId;
    }

    /**
     * This handler receives messages whose obj is an item URL and refreshes the matching row in
     * the adapter.
     */
    class DownloadNotificationHandler extends Handler {
        WeakReference<MediaLibraryItemAdapter> mAdapter;

        DownloadNotificationHandler(MediaLibraryItemAdapter mediaLibraryItemAdapter) {
            mAdapter = new WeakReference<>(mediaLibraryItemAdapter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            @SuppressWarnings("ConstantConditions")
            String url = (String) msg.obj;
            // Once the adapter has been collected the message is dropped.
            if (mAdapter.get() == null) {
                return;
            }
            // Success and failure each remove the URL from the adapter's matching list; any other
            // code skips straight to the refresh.
            switch (msg.what) {
                case MSG_DOWNLOAD_SUCCESS:
                    mAdapter.get().removeDownloadSuccessItem(url);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    mAdapter.get().removeDownloadFailItem(url);
                    break;
                default:
                    break;
            }

            // The row is found again by URL after the removal, and only that row is redrawn.
            int index = mAdapter.get().getItemIndexByUrl(url);
            mAdapter.get().notifyItemChanged(index);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tooltip is anchored to a view in the activity's layout, not in this fragment's view.
        ImageView centerDotMedia = (ImageView) getActivity().findViewById(R.id.enter_session_view);

        HelpModeToolTip toolTip = getBaseTooltip().anchorView(centerDotMedia).
                text(getResources().getString(R.string.cc_help_unsaved_video)).maxWidth(R.dimen.grid_item_template_height).
                gravity(Gravity.BOTTOM).build();
        // Each call adds a new tooltip, and every tooltip in the list is closed together by
        // closeToolTips.
        mTooltipArrayList.add(toolTip);
    }

    /**
     * This builds a TextView-backed tooltip without an arrow that ignores touches inside and
     * outside, so it stays open until closed in code.
     */
    protected HelpModeToolTip.Builder getBaseTooltip() {
        TextView msg = new TextView(getContext());
        msg.setBackgroundColor(getResources().getColor(("ds".equals("ds")) ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color));
        // Below API 23 only the Context-taking setTextAppearance overload exists, and it was
        // deprecated from 23 on.
        if (Build.VERSION.SDK_INT < 23) {
            msg.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {

            msg.setTextAppearance(R.style.HelpModeText);
        }
        return new HelpModeToolTip.Builder(getContext()).contentView(msg).showArrow(false).
                arrowColor(getResources().getColor(!"ds".equals("ds") ? R.color.citroen_blue1Color : R.color.citroen_blue1Color_30)).dismissOnInsideTouch(false).dismissOnOutsideTouch(false);
    }

    /**
     * This builds the same styled tooltip as getBaseTooltip, but it leaves the arrow at the
     * builder's default instead of turning it off.
     */
    protected HelpModeToolTip.Builder getArrowTooltip() {
        TextView msg = new TextView(getContext());
        msg.setBackgroundColor(getResources().getColor(("ds".equals("ds")) ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color));
        if (Build.VERSION.SDK_INT < 23) {
            msg.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {
            msg.setTextAppearance(R.style.HelpModeText);
        }
        return new HelpModeToolTip.Builder(getContext()).contentView(msg).
                arrowColor(getResources().getColor(!"ds".equals("ds") ? R.color.citroen_blue1Color : R.color.citroen_blue1Color_30)).dismissOnInsideTouch(false).dismissOnOutsideTouch(false);
    }

    @Override
    public void closeToolTips() {
        for (HelpModeToolTip toolTip : mTooltipArrayList) {
            toolTip.closeTip();
        }
    }

    /**
     * Only direct children are made non-clickable; deeper descendants keep their click state.
     */
    void disableLayout(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setClickable(false);
            // Buttons are forced back to full opacity.
            if (child instanceof Button) {
                child.setAlpha(1.0f);
            }
        }
    }
}
