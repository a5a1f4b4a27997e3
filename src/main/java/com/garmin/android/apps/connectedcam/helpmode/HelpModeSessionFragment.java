/*
 * Shows a media library grid, either the items of one raw movie set or all items under an optional
 * media-type filter, inside a section pager. onCreate resolves the raw movie set from the
 * arguments stored by setArguments, onCreateView builds the adapter, grid and download handler,
 * and onBecameVisible reapplies any pending selection once the page is shown. For a raw movie set
 * opened in MediaGalleryActivity, the Select, Select all and Cancel menu items switch a selecting
 * mode whose download button sends the full-resolution paths of the chosen movies to the camera as
 * one video stitch command. Help-mode tooltips are built once the activity exists and are closed
 * together through closeToolTips.
 */
package com.garmin.android.apps.connectedcam.helpmode;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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

public class HelpModeSessionFragment extends DaggerInjectingSectionPagerFragment implements HelpModeFragment {
    private static final String TAG = HelpModeSessionFragment.class.getSimpleName();
    /**
     * Bundle key for a MediaTypeFilter; it is read from the arguments in setArguments and written
     * to saved state whenever the adapter exists, so the filter survives recreation.
     */
    public static final String SELECTED_ITEM_FILTER_KEY = "selectedItemFilter";

    /**
     * Key used both in the arguments and in saved state for selected media item ids; in onCreate a
     * saved array replaces the one from the arguments.
     */
    protected static final String SELECTED_ITEMS_KEY = "selectedItemIds";
    private static final String MEDIA_ITEM_SOURCE_ID_KEY = "mediaItemSourceId";
    /**
     * Records whether an action mode was open when state was saved; it is read back only in
     * onCreate.
     */
    private static final String IS_IN_ACTION_MODE_KEY = "inActionMode";

    /**
     * Message codes handled by DownloadNotificationHandler; success and failure remove the url
     * from different adapter lists, and both then redraw the item's cell.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 1;
    private static final int MSG_DOWNLOAD_FAILED = 2;
    private static final int SUCCESS_HINT_TIME_OUT = 2000;

    /**
     * Views bound by ButterKnife.inject in onCreateView and reset in onDestroyView, so code that
     * can run outside that window has to check them, as checkAdapterIsEmpty does with
     * mLoadingView.
     */
    @InjectView(R.id.mediaLibrary) RecyclerView mMediaGrid;
    @InjectView(R.id.mediaLibraryEmptyView) View mEmptyView;
    @InjectView(R.id.emptyViewDesc)         TextView mEmptyTextView;
    @InjectView(R.id.download_button)       View mSessionDownloadButton;
    @InjectView(R.id.loading_image)         ImageView mLoadingImage;
    @InjectView(R.id.loading_view)          View mLoadingView;

    /**
     * Reports whether a camera is connected, which enables the Select item and is passed to the
     * adapter, and receives the stitch command.
     */
    @Inject
    CameraAdapterIntf mCameraAdapter;
    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;
    @Inject
    MediaDownloadingManager mDownloadManager;

    protected RecyclerView.LayoutManager mLayoutManager;
    protected MediaLibraryItemAdapter mMediaLibraryItemAdapter;
    private Menu mOptionsMenu;
    private MenuItem mSelectMenu;
    private MenuItem mSelectAllMenu;
    private MenuItem mCancelMenu;
    private Bundle mArguments;
    /**
     * Blocks the loading spinner once true; it starts false.
     */
    private boolean mRequestCompleted;
    /**
     * Set together with mCurrentRawMovieSetId, and only when the database resolves the argument
     * id; isRawMovieSet tests this field.
     */
    private String mMediaItemSourceId;
    private boolean mSavedInstanceIsInActionMode;
    /**
     * Item ids waiting to be selected: seeded from the arguments, replaced by saved state, then
     * consumed and cleared by the first onBecameVisible for a raw movie set.
     */
    protected String[] mSavedInstanceSelectItemIds;
    /**
     * Filter for the unscoped library, taken from the arguments; it may be null, which the cast in
     * onCreateView and the checks in checkAdapterIsEmpty allow.
     */
    protected Parcelable mTheSelectedFilter;

    // For help mode begin.
    protected List<HelpModeToolTip> mTooltipArrayList = new ArrayList<>();
    // For help mode end.


    protected ActionMode mActionMode;
    /**
     * Non-null only when the argument id named a raw movie set the database found; it decides the
     * adapter scope, the query, the menu and whether the selection is saved.
     */
    protected String mCurrentRawMovieSetId;

    /**
     * Creates the fragment with no arguments, so it shows the whole library with no filter and no
     * raw movie set.
     */
    public static HelpModeSessionFragment newInstance() {
        return new HelpModeSessionFragment();
    }

    /**
     * Passes a caller-built bundle through setArguments; this is the only factory that can carry a
     * filter under SELECTED_ITEM_FILTER_KEY.
     */
    public static HelpModeSessionFragment newInstance(Bundle arguments) {
        HelpModeSessionFragment helpModeSessionFragmentView = new HelpModeSessionFragment();
        helpModeSessionFragmentView.setArguments(arguments);
        return helpModeSessionFragmentView;
    }

    /**
     * Scopes the fragment to one raw movie set; if the database does not find the id, onCreate
     * leaves the fragment unscoped.
     */
    public static HelpModeSessionFragment newInstance(String rawMovieSetId) {
        HelpModeSessionFragment HelpModeSessionFragmentView = new HelpModeSessionFragment();
        Bundle arguments = new Bundle();
        arguments.putString(MEDIA_ITEM_SOURCE_ID_KEY, rawMovieSetId);
        HelpModeSessionFragmentView.setArguments(arguments);
        return HelpModeSessionFragmentView;
    }

    /**
     * Like the single-id factory, but also preselects the given item ids; they are kept only if
     * the raw movie set resolves, and are applied in onBecameVisible.
     */
    public static HelpModeSessionFragment newInstance(String rawMovieSetId, String[] selectedItemIds) {
        HelpModeSessionFragment HelpModeSessionFragmentView = new HelpModeSessionFragment();
        Bundle arguments = new Bundle();
        arguments.putString(MEDIA_ITEM_SOURCE_ID_KEY, rawMovieSetId);
        arguments.putStringArray(SELECTED_ITEMS_KEY, selectedItemIds);
        HelpModeSessionFragmentView.setArguments(arguments);
        return HelpModeSessionFragmentView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mArguments is filled by setArguments, which a factory calls before the fragment reaches
        // onCreate.
        if (mArguments != null) {
            final String mediaItemId = mArguments.getString(MEDIA_ITEM_SOURCE_ID_KEY);
            // Resolving the id through the database means an unknown id leaves both id fields null
            // and the fragment unscoped.
            RawMovieSetIntf mediaItem = mMediaItemDatabase.getRawMovieSet(mediaItemId);
            if (mediaItem != null) {
                mCurrentRawMovieSetId = mediaItem.getId();
                mMediaItemSourceId = mediaItem.getId();
                mSavedInstanceSelectItemIds = mArguments.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
        // After recreation the saved selection replaces the one from the arguments; a missing
        // array keeps the argument ids.
        if (savedInstanceState != null) {
            mSavedInstanceIsInActionMode = savedInstanceState.getBoolean(IS_IN_ACTION_MODE_KEY);
            String[] savedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            if (savedInstanceSelectItemIds != null) {
                mSavedInstanceSelectItemIds = savedInstanceSelectItemIds;
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only whether an action mode is open is stored, as a flag.
        outState.putBoolean(IS_IN_ACTION_MODE_KEY, mActionMode != null);
        // Selection is saved only for a raw movie set, the filter whenever the adapter exists.
        // This needs the adapter built in onCreateView.
        if (mCurrentRawMovieSetId != null) {
            // The adapter's selected ids become an array, which onCreate and onCreateView read
            // back into mSavedInstanceSelectItemIds.
            final List<String> selectedMediaItems = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            outState.putStringArray(SELECTED_ITEMS_KEY,
                    selectedMediaItems.toArray(new String[selectedMediaItems.size()]));
        }
        if (mMediaLibraryItemAdapter != null) {
            outState.putParcelable(SELECTED_ITEM_FILTER_KEY,
                    mMediaLibraryItemAdapter.getSelectedItemFilter());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_mode_session_view, container, false);
        ButterKnife.inject(this, view);
        try {
            // Locks the host activity to portrait; any exception, such as one from having no
            // attached activity, is printed and the view is still built.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A view recreated while the fragment lives still holds the previous adapter, so that
        // adapter is closed before a new one replaces it; an IOException is ignored.
        if (mMediaLibraryItemAdapter != null) {
            try {
                mMediaLibraryItemAdapter.close();
            } catch (IOException e) {
            }
        }
        // A raw movie set scopes the adapter to that set and ignores any filter; otherwise the
        // filter from the arguments applies, and a null filter passes through the cast.
        if (mCurrentRawMovieSetId != null) {
            mMediaLibraryItemAdapter =
                    new MediaLibraryItemAdapter(getActivity(), Optional.of(mCurrentRawMovieSetId),
                            mDownloadManager, mMediaItemDatabase);
        } else {
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(), Optional.absent(),
                    mDownloadManager, mMediaItemDatabase);
            try {
                mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter) mTheSelectedFilter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mMediaLibraryItemAdapter.setHasConnectedCamera(mCameraAdapter.hasConnectedCameras());
        // Every kind of data change re-runs checkAdapterIsEmpty, so the empty view and the grid
        // swap as soon as the item count reaches or leaves zero.
        mMediaLibraryItemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeChanged(final int positionStart, final int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeRemoved(final int positionStart, final int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                checkAdapterIsEmpty();
            }
        });

        // The column count comes from a resource, and vertical scrolling is turned off for this
        // grid.
        mLayoutManager = new MyGridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.media_lib_column_count)) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mMediaGrid.setLayoutManager(mLayoutManager);
        mMediaGrid.setAdapter(mMediaLibraryItemAdapter);
        RecyclerView.ItemAnimator itemAnimator = mMediaGrid.getItemAnimator();
        // Turning off change animations stops notifyItemChanged from cross-fading a cell, which
        // the download handler triggers for each finished or failed download.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // The click callback only returns true and long presses are ignored, so tapping grid items
        // has no effect here.
        mMediaGrid.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position) {
                        return true;
                    }

                    @Override
                    public void onItemLongPress(View view, int position) {
                    }
                }));

        // The saved filter is restored only for the unscoped library; the selection array is read
        // again with the same rule as in onCreate.
        if (savedInstanceState != null) {
            final Parcelable savedSelectedItemTypeFilter = savedInstanceState.getParcelable(SELECTED_ITEM_FILTER_KEY);
            if (!isRawMovieSet() && savedSelectedItemTypeFilter != null &&
                    savedSelectedItemTypeFilter instanceof MediaTypeFilter) {
                try {
                    mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter)
                            savedSelectedItemTypeFilter);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            String[] savedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            if (savedInstanceSelectItemIds != null) {
                mSavedInstanceSelectItemIds = savedInstanceSelectItemIds;
            }
        }
        setHasOptionsMenu(true);

        // Each new view gets a handler bound to the new adapter; the handler's weak reference lets
        // that adapter be collected.
        mHandler = new DownloadNotificationHandler(mMediaLibraryItemAdapter);
        // Only direct children of the grid present at this point are made unclickable.
        disableLayout(mMediaGrid);

        return view;
    }

    /**
     * True when onCreate resolved a raw movie set, since both id fields are set to the same id.
     */
    protected boolean isRawMovieSet() {
        return mMediaItemSourceId != null;
    }

    /**
     * The bundle is kept in mArguments and the filter is read here. onCreate and onCreateView use
     * these fields. A null bundle leaves no filter.
     */
    @Override
    public void setArguments(final Bundle arguments) {
        super.setArguments(arguments);
        mArguments = arguments;
        mTheSelectedFilter = arguments != null ? arguments.getParcelable(SELECTED_ITEM_FILTER_KEY) : null;
    }

    /**
     * Removing callbacks and messages here means no queued download message runs after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
        mLayoutManager = null;
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Closes the adapter last built in onCreateView; an IOException is ignored.
            mMediaLibraryItemAdapter.close();
        } catch (IOException e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are ignored until onCreateOptionsMenu has stored a menu.
        if (mOptionsMenu == null) {
            return false;
        }

        final int menuItem = item.getItemId();
        switch (menuItem) {
            // Entering select mode swaps Select for Select all and Cancel, shows the download
            // button enabled only if something is already selected, and puts MediaGalleryActivity
            // into selecting mode.
            case R.id.select:
                mSelectMenu.setVisible(false);
                mSelectAllMenu.setVisible(true);
                mCancelMenu.setVisible(true);
                mSessionDownloadButton.setVisibility(View.VISIBLE);
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0 ? true : false);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(true);
                return true;
            case R.id.select_all:
                // Clearing first makes the toggles select every item: with three items and item 1
                // already selected, toggling without the clear would leave item 1 unselected.
                mMediaLibraryItemAdapter.clearSelection();
                for (int i = 0; i < mMediaLibraryItemAdapter.getItemCount(); i++) {
                    mMediaLibraryItemAdapter.toggleSelection(i);
                }
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0 ? true : false);
                return true;
            // Cancel reverses select mode and drops the whole selection.
            case R.id.cancel:
                mSelectMenu.setVisible(true);
                mSelectAllMenu.setVisible(false);
                mCancelMenu.setVisible(false);
                mSessionDownloadButton.setVisibility(View.GONE);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(false);
                mMediaLibraryItemAdapter.clearSelection();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows and starts the spinner only for the unscoped library, while no request has completed
     * and the spinner is not already showing.
     */
    private void startLoadingAnimation() {
        if (mLoadingView.getVisibility() == View.GONE && !mRequestCompleted && mCurrentRawMovieSetId == null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // The drawable is set as the background so it can be cast to AnimationDrawable and
            // started, which requires gallery_spinner to be an animation list.
            mLoadingImage.setBackgroundResource(R.drawable.gallery_spinner);
            ((AnimationDrawable) mLoadingImage.getBackground()).start();
        }
    }

    @Override
    public void onBecameVisible() {
        // Applies the pending selection once: each id is mapped to an adapter index and toggled,
        // the download button is enabled if the array was non-empty, then the array is cleared so
        // that showing the page again does not toggle those items back off.
        if (mCurrentRawMovieSetId != null && mSavedInstanceSelectItemIds != null) {
            for (final String selectedMediaItem : mSavedInstanceSelectItemIds) {
                final int index = mMediaLibraryItemAdapter.getItemIndexFromMediaItemId(selectedMediaItem);
                mMediaLibraryItemAdapter.toggleSelection(index);
            }
            mSessionDownloadButton.setEnabled(mSavedInstanceSelectItemIds.length > 0 ? true : false);
            mSavedInstanceSelectItemIds = null;
        }
        checkAdapterIsEmpty();

        // Announces with the set's id that this raw movie set's detail page is showing.
        if (mMediaItemSourceId != null) {
            EventBus.getDefault().post(new DetailFragmentResumeEvent(mMediaItemSourceId));
        }

        if (mMediaLibraryItemAdapter != null) {
            // Rebinds all cells so they reflect changes made while the page was hidden.
            mMediaLibraryItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBecameNotVisible(final boolean fromLifecycle) {
        // Leaving the page ends any open action mode, but only for a raw movie set.
        if (isRawMovieSet()) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is set up only once per menu; AppCompat clears and reuses the same instance.
        if (mOptionsMenu == menu && menu.findItem(R.id.select) != null) {
            return;
        }

        // Under MainActivity the menu is only recorded and nothing is inflated; under
        // MediaGalleryActivity the raw-movie-set menu is inflated only when a set is shown.
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            mOptionsMenu = menu;
        } else if (activity instanceof MediaGalleryActivity) {
            if (mCurrentRawMovieSetId != null) {
                inflater.inflate(R.menu.media_fragment_rawmovieset_menu, menu);
                mSelectMenu = menu.findItem(R.id.select);
                mSelectAllMenu = menu.findItem(R.id.select_all);
                mCancelMenu = menu.findItem(R.id.cancel);
                mOptionsMenu = menu;

                // The menu starts outside select mode: only Select is visible and the download
                // button is hidden.
                mSelectMenu.setVisible(true);
                mSelectAllMenu.setVisible(false);
                mCancelMenu.setVisible(false);
                mSessionDownloadButton.setVisibility(View.GONE);

                // Select stays disabled when no camera is connected, since the stitch command goes
                // to the active camera.
                if (!mCameraAdapter.hasConnectedCameras() && getActivity() instanceof MediaGalleryActivity) {
                    mSelectMenu.setEnabled(false);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Delegates to the adapter, so it needs onCreateView to have run.
     */
    public String getTitle() {
        return mMediaLibraryItemAdapter.getTitle();
    }

    protected void checkAdapterIsEmpty() {
        // Returns early while the views are not bound.
        if (mLoadingView == null) return;

        // The empty state shows only when there are no items and no loading spinner; the
        // description text appears for no filter, a filter without a type, or photosAndVideos,
        // while any other filter type shows the empty view without that text.
        if (mMediaLibraryItemAdapter.getItemCount() <= 0 &&
                mLoadingView.getVisibility() == View.GONE) {
            if (mTheSelectedFilter == null || ((MediaTypeFilter) mTheSelectedFilter).getType() == null ||
                    ((MediaTypeFilter) mTheSelectedFilter).getType().name().equals(
                            MediaTypeFilter.Type.photosAndVideos.name())) {
                mEmptyTextView.setVisibility(View.VISIBLE);
            } else {
                mEmptyTextView.setVisibility(View.GONE);
            }

            mEmptyView.setVisibility(View.VISIBLE);
            mMediaGrid.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mMediaGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the query that matches the adapter scope: one raw movie set, or all data.
     */
    private MediaLibraryLoaderQueryIntf getQuery() {
        if (mCurrentRawMovieSetId != null) {
            return new RawMovieSetQuery(mCurrentRawMovieSetId);
        }

        return new AllDataQuery();
    }

    /**
     * Runs the chosen query against the injected database.
     */
    private List<MediaItemIntf> getItems() {
        return getQuery().getMediaItems(mMediaItemDatabase);
    }

    /**
     * Disables the view before fading it to alpha 0 and makes it INVISIBLE at the end, so it keeps
     * its layout space; setListener replaces any earlier listener on the view's animator.
     */
    private void fadeOutView(@NonNull final View aView) {
        aView.setEnabled(false);
        aView.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                aView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Enables the view and makes it VISIBLE when the fade to alpha 1 starts, so a view left
     * INVISIBLE by fadeOutView is seen while it fades in.
     */
    private void fadeInView(@NonNull final View aView) {
        aView.setEnabled(true);
        aView.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                aView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Shows the stitch progress dialog, then maps each selected id to its raw movie's
     * full-resolution path in selection order and sends all of them as one stitch command to the
     * active camera; for two selected ids the command gets a count of 2 and a two-element path
     * array.
     */
    @OnClick(R.id.download_button)
    public void onDownloadclicked() {
        ((MediaGalleryActivity) getActivity()).showVideoStitchProgressDialog();
        
        List<String> selectedMediaItems = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
        String[] rawMovieUrls = new String[selectedMediaItems.size()];
        for (int i = 0; i < selectedMediaItems.size(); i++) {
            rawMovieUrls[i] = mMediaItemDatabase.getRawMovie(selectedMediaItems.get(i)).getFullResMoviePath();
        }

        mCameraAdapter.videoStitchCommand(mCameraAdapter.getActiveCameraId(), rawMovieUrls.length,
                rawMovieUrls);
    }

    /**
     * Returns the current selection as an array for a raw movie set, and null for the unscoped
     * library or before the adapter exists.
     */
    public String[] getSelectedIds() {
        if (mCurrentRawMovieSetId != null && mMediaLibraryItemAdapter != null) {
            List<String> selectedMediaItems = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            return selectedMediaItems.toArray(new String[selectedMediaItems.size()]);
        }
        return null;
    }

    public String getRawMovieSetId() {
        return mCurrentRawMovieSetId;
    }

    // For help mode begin

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tooltip anchors are looked up in the activity's view hierarchy, not the fragment's view,
        // so this runs only after the activity has been created.
        HelpModeToolTip stitchHelpModeTip = getBaseTooltip()
                .anchorView(getActivity().findViewById(R.id.help_mode_session_view_select))
                .text(getResources().getString(R.string.cc_help_unsaved_video_stitch))
                .maxWidth(R.dimen.grid_item_template_height)
                .gravity(Gravity.BOTTOM)
                .build();
        mTooltipArrayList.add(stitchHelpModeTip);

        HelpModeToolTip detailHelpModeTip = getBaseTooltip()
                .anchorView(getActivity().findViewById(R.id.enter_detail_view))
                .text(getResources().getString(R.string.cc_help_unsaved_video_detail))
                .maxWidth(R.dimen.grid_item_template_height)
                .gravity(Gravity.BOTTOM)
                .build();
        mTooltipArrayList.add(detailHelpModeTip);
    }

    /**
     * Base tooltip builder: a TextView with the help-mode text style and background, no arrow, and
     * no dismissal on inside or outside touch, so tips stay up until closeToolTips.
     */
    protected HelpModeToolTip.Builder getBaseTooltip() {
        final TextView contentView = new TextView(getContext());
        Resources resources = getResources();
        contentView.setBackgroundColor(resources.getColor("ds".equals("ds") ?
                R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color));
        // The Context overload of setTextAppearance is used below API 23, where the
        // single-argument form is not available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            contentView.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {
            contentView.setTextAppearance(R.style.HelpModeText);
        }

        return new HelpModeToolTip.Builder(getContext())
                .contentView(contentView)
                .showArrow(false)
                .arrowColor(getResources().getColor("ds".equals("ds") ?
                        R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color))
                .dismissOnInsideTouch(false)
                .dismissOnOutsideTouch(false);
    }

    /**
     * Same content view and colors as getBaseTooltip, but without showArrow(false), so arrow
     * display is left to the builder's default.
     */
    protected HelpModeToolTip.Builder getArrowTooltip() {
        final TextView contentView = new TextView(getContext());
        Resources resources = getResources();
        contentView.setBackgroundColor(resources.getColor("ds".equals("ds") ?
                R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            contentView.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {
            contentView.setTextAppearance(R.style.HelpModeText);
        }

        return new HelpModeToolTip.Builder(getContext())
                .contentView(contentView)
                .arrowColor(getResources().getColor("ds".equals("ds") ?
                        R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color))
                .dismissOnInsideTouch(false)
                .dismissOnOutsideTouch(false);
    }

    /**
     * Closes every tooltip added in onActivityCreated; the list itself is kept, not emptied.
     */
    @Override
    public void closeToolTips() {
        for (HelpModeToolTip tip : mTooltipArrayList) {
            tip.closeTip();
        }
    }

    /**
     * Makes each direct child unclickable without descending into nested groups; Button children
     * are also set to full opacity.
     */
    void disableLayout(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setClickable(false);
            if (child instanceof Button) {
                child.setAlpha((float) 1.0);
            }
        }
    }

    // For help mode end

    protected DownloadNotificationHandler mHandler;

    /**
     * Applies download results to the adapter on the handler's thread; it holds the adapter only
     * weakly and does nothing once that adapter has been collected.
     */
    class DownloadNotificationHandler extends Handler {
        WeakReference<MediaLibraryItemAdapter> mAdapter;

        DownloadNotificationHandler(MediaLibraryItemAdapter mediaLibraryItemAdapter) {
            mAdapter = new WeakReference<>(mediaLibraryItemAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to be the item's url string.
            String url = (String) msg.obj;
            if (mAdapter.get() == null) return;

            // Message codes other than the two handled skip removal but still redraw the cell.
            switch (msg.what) {
                case MSG_DOWNLOAD_SUCCESS:
                    mAdapter.get().removeDownloadSuccessItem(url);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    mAdapter.get().removeDownloadFailItem(url);
                    break;
            }

            // The cell is located by url after removal, and only that position is redrawn.
            int index = mAdapter.get().getItemIndexByUrl(url);
            mAdapter.get().notifyItemChanged(index);
        }
    }
}
