/*
 * Fragment that shows a non-scrolling grid of media items, either all items or the items of one
 * raw movie set, and lets the user select items of a set and send their full-resolution paths to
 * the active camera as a stitch command. setArguments stores the bundle and filter, onCreate
 * resolves the source id to a raw movie set, and onCreateView builds the adapter, its empty-state
 * observer, the grid and a download message handler. mCurrentRawMovieSetId picks the mode and
 * steers the menu, saved state, loading animation and queries. A pending selection from the
 * arguments or saved state is kept until onBecameVisible applies it. The fragment also builds
 * help-mode tooltips and closes them on request.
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

/**
 * Fragment that displays grid view of Media items either photos or videos
 */
public class HelpModeHistoryFragment extends DaggerInjectingSectionPagerFragment implements HelpModeFragment {

    private static final String TAG = HelpModeHistoryFragment.class.getSimpleName();

    /**
     * Used both as an argument key and as a saved-state key, so either source can supply the
     * pending selection.
     */
    protected static final String SELECTED_ITEMS_KEY = "selectedItemIds";

    private static final String IS_IN_ACTION_MODE_KEY = "inActionMode";

    public static final String SELECTED_ITEM_FILTER_KEY = "selectedItemFilter";

    private static final String MEDIA_ITEM_SOURCE_ID_KEY = "mediaItemSourceId";

    /**
     * Message codes that DownloadNotificationHandler.handleMessage turns into a success or failure
     * update on the adapter.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 1;

    private static final int MSG_DOWNLOAD_FAILED = 2;

    private static final int SUCCESS_HINT_TIME_OUT = 2000;

    /**
     * View fields bound by the ViewInjector in onCreateView and nulled by ButterKnife.reset in
     * onDestroyView.
     */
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

    @Inject
    CameraAdapterIntf mCameraAdapter;

    /**
     * onCreate reads this right after super.onCreate, so injection must be complete by then.
     */
    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;

    @Inject
    MediaDownloadingManager mDownloadManager;

    protected RecyclerView.LayoutManager mLayoutManager;

    /**
     * The three menu items are only assigned when the host is MediaGalleryActivity and a raw movie
     * set is shown.
     */
    private MenuItem mSelectAllMenu;

    private MenuItem mSelectMenu;

    private MenuItem mCancelMenu;

    // ActionMode is null when not in "Selection Mode".
    protected ActionMode mActionMode;

    /**
     * Rebuilt on every onCreateView, which first closes the previous adapter; onDestroy closes the
     * last one.
     */
    protected MediaLibraryItemAdapter mMediaLibraryItemAdapter;

    // Holds Media Item or RawMovieSet Id if the instance of this fragment is displaying Media Items within a RawMovieSet
    protected String mCurrentRawMovieSetId;

    /**
     * Set together with mCurrentRawMovieSetId in onCreate; isRawMovieSet tests this one.
     */
    private String mMediaItemSourceId;

    /**
     * Set by the setArguments override below, which also passes the bundle to super so that it is
     * restored with the fragment.
     */
    private Bundle mArguments;

    private boolean mSavedInstanceIsInActionMode;

    /**
     * Pending selection: applied in onBecameVisible and then set to null, so it is applied at most
     * once.
     */
    protected String[] mSavedInstanceSelectItemIds;

    /**
     * Non-null once the menu is set up; it blocks a second setup and enables
     * onOptionsItemSelected, and onDestroyView clears it.
     */
    private Menu mOptionsMenu;

    /**
     * Taken from the arguments and cast to MediaTypeFilter wherever it is used.
     */
    protected Parcelable mTheSelectedFilter;

    private boolean mRequestCompleted;

    /**
     * Rebuilt in each onCreateView so its weak reference points at the current adapter.
     */
    protected DownloadNotificationHandler mHandler;

    protected List<HelpModeToolTip> mTooltipArrayList = new ArrayList<>();

    public HelpModeHistoryFragment() {
        //Requires empty public constructor for restoring fragments.
    }

    /**
     * Without arguments, setArguments is never called, so mArguments and mTheSelectedFilter stay
     * null and the fragment shows all items.
     */
    public static HelpModeHistoryFragment newInstance() {
        return new HelpModeHistoryFragment();
    }

    /**
     * args must be non-null, because setArguments reads the filter from it.
     */
    public static HelpModeHistoryFragment newInstance(Bundle args) {
        HelpModeHistoryFragment mediaLibraryFragment = new HelpModeHistoryFragment();
        mediaLibraryFragment.setArguments(args);
        return mediaLibraryFragment;
    }

    /**
     * If the id matches no raw movie set, onCreate leaves the fragment in all-items mode.
     */
    public static HelpModeHistoryFragment newInstance(String mediaItemSourceId) {
        HelpModeHistoryFragment mediaLibraryFragment = new HelpModeHistoryFragment();
        Bundle args = new Bundle();
        args.putString(HelpModeHistoryFragment.MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        mediaLibraryFragment.setArguments(args);
        return mediaLibraryFragment;
    }

    /**
     * The selected ids are only taken up when the source id resolves to a raw movie set.
     */
    public static HelpModeHistoryFragment newInstance(String mediaItemSourceId, String[] selectItems) {
        HelpModeHistoryFragment mediaLibraryFragment = new HelpModeHistoryFragment();
        Bundle args = new Bundle();
        args.putString(HelpModeHistoryFragment.MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        args.putStringArray(HelpModeHistoryFragment.SELECTED_ITEMS_KEY, selectItems);
        mediaLibraryFragment.setArguments(args);
        return mediaLibraryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both id fields take rawMovieSet.getId(), not the passed source id.
        if (mArguments != null) {
            final String sourceId = mArguments.getString(MEDIA_ITEM_SOURCE_ID_KEY);
            final RawMovieSetIntf rawMovieSet = mMediaItemDatabase.getRawMovieSet(sourceId);
            if (rawMovieSet != null) {
                // Displaying a RawMovieSet.
                mCurrentRawMovieSetId = rawMovieSet.getId();
                mMediaItemSourceId = rawMovieSet.getId();

                mSavedInstanceSelectItemIds = mArguments.getStringArray(SELECTED_ITEMS_KEY);
            }
        }

        // Saved state replaces the argument selection only when it holds an array; for example,
        // arguments with ["a","b"] and saved state with ["c"] leave ["c"] pending.
        if(savedInstanceState != null) {
            mSavedInstanceIsInActionMode = savedInstanceState.getBoolean(IS_IN_ACTION_MODE_KEY);
            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null) {
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
    }

    /**
     * Needs the adapter created in onCreateView. Selection is saved only for a RawMovieSet view;
     * the filter is saved whenever the adapter exists.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(IS_IN_ACTION_MODE_KEY, mActionMode != null);

        if (null != mCurrentRawMovieSetId) {
            // Keep track of the selected items
            List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            // An empty selection is stored as a zero-length array, which still counts as present
            // when read back, so it overrides any selection from the arguments.
            outState.putStringArray(SELECTED_ITEMS_KEY, selectedIds.toArray(new String[selectedIds.size()]));
            outState.putParcelable(SELECTED_ITEM_FILTER_KEY, mMediaLibraryItemAdapter.getSelectedItemFilter());
        } else if (mMediaLibraryItemAdapter != null) {
            outState.putParcelable(SELECTED_ITEM_FILTER_KEY, mMediaLibraryItemAdapter.getSelectedItemFilter());
        }
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_mode_history, container, false);
        // Must run before any view field is used below, such as mMediaGrid and
        // mSessionDownloadButton.
        ButterKnife.inject(this, view);

        // Lock the activity to portrait orientation
        try{
            // getActivity() may fail here. Any exception is only printed, so the view
            // still gets built.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fragment can outlive its view, so an adapter left from an earlier view is closed
        // before a new one replaces it.
        if (mMediaLibraryItemAdapter != null) {
            try {
                mMediaLibraryItemAdapter.close();
            } catch (IOException e) {
                // Ignore errors on close
            }
        }

        if (null != mCurrentRawMovieSetId) {
            // Laying out a RawMovieSet.
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(), Optional.of(mCurrentRawMovieSetId), mDownloadManager, mMediaItemDatabase);
        } else {
            // In all-items mode the filter from the arguments is applied; a RemoteException is
            // only printed, and the adapter keeps whatever filter it had.
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(), Optional.absent(), mDownloadManager, mMediaItemDatabase);
            try {
                mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter) mTheSelectedFilter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Whether a camera is connected is read once, when the view is built.
        mMediaLibraryItemAdapter.setHasConnectedCamera(mCameraAdapter.hasConnectedCameras());
        // Hook up the adapter data state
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

        // Column count comes from a resource; canScrollVertically returns false, so the grid does
        // not scroll vertically on its own.
        mLayoutManager = new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.media_lib_column_count)) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mMediaGrid.setLayoutManager(mLayoutManager);
        mMediaGrid.setAdapter(mMediaLibraryItemAdapter);

        // Disable change only item animation
        RecyclerView.ItemAnimator ia = mMediaGrid.getItemAnimator();
        // With change animations off, items updated through notifyItemChanged by the handler
        // redraw in place without a cross-fade.
        if (ia instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) ia).setSupportsChangeAnimations(false);
        }

        // Item clicks are consumed and long presses are ignored.
        mMediaGrid.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemLongPress(View view, int position) {}

            @Override
            public boolean onItemClick(View view, int position) {
                return true;
            }
        }));

        if (null != savedInstanceState) {
            // We are recreating this fragment instance from a previous incarnation.
            Parcelable filter = savedInstanceState.getParcelable(SELECTED_ITEM_FILTER_KEY);
            // A saved filter is restored only outside raw-set mode, and it overrides the argument
            // filter applied above.
            if (!isRawMovieSet() && filter != null && filter instanceof MediaTypeFilter) {
                // Used to restore a selectedItemFilter set by the user between view setups.
                try {
                    mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter) filter);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null) {
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        mHandler = new DownloadNotificationHandler(mMediaLibraryItemAdapter);

        // Only children the grid has at this moment are affected; rows it adds later are not
        // touched by this call.
        disableLayout(mMediaGrid);
        return view;
    }

    protected boolean isRawMovieSet() {
        return (mMediaItemSourceId != null);
    }

    /**
     * Runs before onCreate when called from newInstance, so mArguments is ready when onCreate
     * reads it.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
        mTheSelectedFilter = args.getParcelable(SELECTED_ITEM_FILTER_KEY);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // After the reset mLoadingView is null, which makes checkAdapterIsEmpty return early until
        // the next view exists.
        ButterKnife.reset(this);
        mLayoutManager = null;
        // Clearing the menu lets onCreateOptionsMenu set it up again for the next view.
        mOptionsMenu = null;
        super.onDestroyView();

        // Drops pending download messages so none are handled after the view is gone. The adapter
        // itself lives until the next onCreateView or onDestroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            mMediaLibraryItemAdapter.close();
        } catch (IOException e) {
            // Ignore errors on close
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Until onCreateOptionsMenu has stored a menu, no item is handled here.
        if (mOptionsMenu == null) {
            return false;
        }

        switch (item.getItemId()) {
            // Cancel restores the select-only menu, hides the download button, leaves selecting
            // mode in the host activity and clears the selection.
            case R.id.cancel:
                mSelectMenu.setVisible(true);
                mSelectAllMenu.setVisible(false);
                mCancelMenu.setVisible(false);
                mSessionDownloadButton.setVisibility(View.GONE);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(false);
                mMediaLibraryItemAdapter.clearSelection();
                return true;

            case R.id.select:
                mSelectMenu.setVisible(false);
                mSelectAllMenu.setVisible(true);
                mCancelMenu.setVisible(true);
                mSessionDownloadButton.setVisibility(View.VISIBLE);
                // The button is enabled only when something is already selected, for example a
                // restored selection.
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(true);
                return true;

            case R.id.select_all:
                // Clearing first matters because toggleSelection flips state: with three items and
                // item 1 selected, clear then toggling 0, 1 and 2 selects all three, whereas
                // toggling alone would deselect item 1.
                mMediaLibraryItemAdapter.clearSelection();
                for (int i = 0; i < mMediaLibraryItemAdapter.getItemCount(); i++) {
                    mMediaLibraryItemAdapter.toggleSelection(i);
                }
                // An empty grid leaves the button disabled.
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void startLoadingAnimation() {
        // The animation starts only when the loading view is hidden, no request has completed and
        // all items are shown.
        if (mLoadingView.getVisibility() == View.GONE &&
                !mRequestCompleted &&
                null == mCurrentRawMovieSetId) {
            // Show a loading animation if we're not loading a rawmovie set
            mLoadingView.setVisibility(View.VISIBLE);

            // Set the background to the animation xml file in drawable folder
            mLoadingImage.setBackgroundResource(R.drawable.gallery_spinner);

            // Get the background, which has been compiled to an AnimationDrawable object
            AnimationDrawable animationDrawable = (AnimationDrawable)mLoadingImage.getBackground();

            // Start the animation
            animationDrawable.start();
        }
    }

    /**
     * This callback is used to pass information about the fragment to
     * the mediaGalleryActivity when there is a view switch to the visible fragment.
     */
    @Override
    public void onBecameVisible() {
        // The pending ids are toggled rather than set, so an id listed twice ends up unselected.
        if (null != mCurrentRawMovieSetId && mSavedInstanceSelectItemIds != null) {
            boolean bCountEnable = false;
            for (String id: mSavedInstanceSelectItemIds) {
                final int index = mMediaLibraryItemAdapter.getItemIndexFromMediaItemId(id);
                mMediaLibraryItemAdapter.toggleSelection(index);
            }

            // The button is enabled whenever any ids were pending; for example, ["a","b"] toggles
            // both items and enables it.
            if (mSavedInstanceSelectItemIds.length > 0) {
                bCountEnable = true;
            }

            mSessionDownloadButton.setEnabled(bCountEnable);
            // Clearing the pending ids keeps a later visibility change from toggling them off
            // again.
            mSavedInstanceSelectItemIds = null;
        }

        checkAdapterIsEmpty();

        if (null != mMediaItemSourceId) {
            // Displaying a RawMovieSet: pass the Media Item SourceId up to the media gallery activity.
            EventBus.getDefault().post(new DetailFragmentResumeEvent(mMediaItemSourceId));
        }

        // Refresh the displayed media items
        if (mMediaLibraryItemAdapter != null) {
            mMediaLibraryItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This callback is used to pass information about the fragment to
     * the mediaGalleryActivity when there is a view switch away from this fragment.
     * @param bInBackground indicates whether the fragment is in the background.
     */
    @Override
    public void onBecameNotVisible(boolean bInBackground) {
        // Leaving a RawMovieSet view, close action mode if it exists.
        if (isRawMovieSet()) {
            // Only raw-set mode finishes the action mode on leaving.
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is set up once per view. Later calls return early, so the stored MenuItems
        // stay in use.
        if (mOptionsMenu != null) {
            // Menu has already been set up
            return;
        }

        // With MainActivity as host, the menu is stored without inflating anything. With
        // MediaGalleryActivity in all-items mode nothing is stored, so onOptionsItemSelected
        // returns false and a later call tries the setup again.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            mOptionsMenu = menu;
        } else if (activity instanceof MediaGalleryActivity) {
            if (null != mCurrentRawMovieSetId) {
                // Laying out a RawMovieSet, use RawMovieSet array menu items.
                inflater.inflate(R.menu.media_fragment_rawmovieset_menu, menu);

                mSelectMenu = menu.findItem(R.id.select);
                mSelectAllMenu = menu.findItem(R.id.select_all);
                mCancelMenu = menu.findItem(R.id.cancel);

                mOptionsMenu = menu;
                // The initial state shows only Select, with the download button hidden until
                // selecting starts.
                mSelectMenu.setVisible(true);
                mSelectAllMenu.setVisible(false);
                mCancelMenu.setVisible(false);
                mSessionDownloadButton.setVisibility(View.GONE);
                // Without a connected camera, Select is disabled, because the stitch command needs
                // an active camera.
                if (!mCameraAdapter.hasConnectedCameras() && getActivity() instanceof MediaGalleryActivity) {
                    mSelectMenu.setEnabled(false);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Return fragment title
     *
     * @return fragment title
     */

    public String getTitle() {
        // Needs the adapter, so it is valid only after onCreateView.
        return mMediaLibraryItemAdapter.getTitle();
    }

    /**
     * Show the empty view if the adapter has no items and nothing is loading, otherwise show the grid
     */
    protected void checkAdapterIsEmpty() {
        // A null mLoadingView means the view is not bound, either before injection or after
        // onDestroyView.
        if (mLoadingView == null) {
            return;
        }

        // The grid counts as empty only when it has no items and nothing is loading. A filter type
        // other than photosAndVideos hides the description text; a null filter or a null type
        // shows it. The types are compared by enum name.
        if (mMediaLibraryItemAdapter.getItemCount() <= 0 &&
                mLoadingView.getVisibility() == View.GONE) {
            // hide the empty description when filtering on a single media type
            if (mTheSelectedFilter != null && ((MediaTypeFilter) mTheSelectedFilter).getType() != null &&
                    !((MediaTypeFilter)mTheSelectedFilter).getType().name().equals(MediaTypeFilter.Type.photosAndVideos.name())) {
                mEmptyTextView.setVisibility(View.GONE);
            } else {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mMediaGrid.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mMediaGrid.setVisibility(View.VISIBLE);
        }
    }

    private MediaLibraryLoaderQueryIntf getQuery() {
        // In raw-set mode the query is limited to that set; otherwise it covers all data.
        if (null != mCurrentRawMovieSetId) {
            return new RawMovieSetQuery(mCurrentRawMovieSetId);
        }
        return new AllDataQuery();
    }

    private List<MediaItemIntf> getItems() {
        final MediaLibraryLoaderQueryIntf query = getQuery();
        // Runs the chosen query against the injected database.
        return query.getMediaItems(mMediaItemDatabase);
    }

    /**
     * Hide a view with fade out animation
     *
     * @param view1 view to be hide
     */
    private void fadeOutView(@NonNull final View view1) {
        // The view is disabled at once and made INVISIBLE, not GONE, when the fade ends, so it
        // keeps its layout space. If the fade is cancelled it stays visible but disabled, at
        // partial alpha.
        view1.setEnabled(false);
        // setListener replaces the listener on the view's shared animator, so of fadeInView and
        // fadeOutView the latest call decides the visibility change.
        view1.animate()
                .alpha(0.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // nothing to do here
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view1.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // nothing to do here
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // nothing to do here
                    }
                });

    }

    /**
     * Show a view with fade in animation
     *
     * @param view1 view to be shown
     */
    private void fadeInView(@NonNull final View view1) {
        // The view is enabled at once and made VISIBLE when the animation starts, so it fades up
        // from its current alpha, typically 0 after fadeOutView.
        view1.setEnabled(true);
        view1.animate()
                .alpha(1.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // nothing to do here
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // nothing to do here
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // nothing to do here
                    }
                });
    }

    @OnClick(R.id.download_button)
    public void onDownloadclicked() {

        ((MediaGalleryActivity)getActivity()).showVideoStitchProgressDialog();
        // Each selected id is mapped to its raw movie's full-resolution path; for example, ids
        // ["m1","m2"] become two paths and a count of 2.
        List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
        String[] selectedIdsArray = new String[selectedIds.size()];
        for (int k = 0; k <selectedIds.size(); k++) {
            selectedIdsArray[k] = mMediaItemDatabase.getRawMovie(selectedIds.get(k)).getFullResMoviePath();
        }

        // The count passed equals the array length, and the command goes to whichever camera is
        // active.
        mCameraAdapter.videoStitchCommand(mCameraAdapter.getActiveCameraId(), selectedIdsArray.length, selectedIdsArray);

    }

    public String[] getSelectedIds() {
        // Returns null in all-items mode or before an adapter exists; otherwise a new array of the
        // selected ids.
        if (null!=mCurrentRawMovieSetId && mMediaLibraryItemAdapter!=null) {
            List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            return selectedIds.toArray(new String[selectedIds.size()]);
        }
        return null;
    }

    public String getRawMovieSetId() {
        // Null in all-items mode.
        return mCurrentRawMovieSetId;
    }

    protected HelpModeToolTip.Builder getBaseTooltip() {
        TextView tv = new TextView(getContext());
        // Before Android M the context-taking setTextAppearance is used, from M onward the
        // single-argument form.
        tv.setBackgroundColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {
            tv.setTextAppearance(R.style.HelpModeText);
        }

        // The tooltip has no arrow and ignores touches inside and outside, so only closeToolTips
        // or closeTip dismisses it.
        return new HelpModeToolTip.Builder(getContext())
                .contentView(tv)
                .showArrow(false)
                .arrowColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color))
                .dismissOnInsideTouch(false)
                .dismissOnOutsideTouch(false);
    }

    protected HelpModeToolTip.Builder getArrowTooltip() {
        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {
            tv.setTextAppearance(R.style.HelpModeText);
        }

        // Differs from getBaseTooltip only in not calling showArrow(false), which leaves the
        // builder's default arrow setting.
        return new HelpModeToolTip.Builder(getContext())
                .contentView(tv)
                .arrowColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30 : R.color.citroen_blue1Color))
                .dismissOnInsideTouch(false)
                .dismissOnOutsideTouch(false);
    }


    @Override
    public void closeToolTips() {
        // Tips are closed but stay in the list.
        for (HelpModeToolTip tip : mTooltipArrayList) {
            tip.closeTip();
        }
    }

    // find the all the child and prevent user interaction
    void disableLayout(ViewGroup layout) {
        //Set the fragment view to un-clickable
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only direct children are made unclickable; views nested deeper keep their own
            // clickability.
            View child = layout.getChildAt(i);
            child.setClickable(false);

            if (child instanceof Button) {
                // Buttons are kept fully opaque even though they no longer respond to clicks.
                child.setAlpha(1.0f);
            }
        }
    }

    /**
     * Created in onCreateView, so the no-argument Handler constructor binds it to that thread's
     * looper. It holds the adapter only weakly, so a dropped adapter can be collected.
     */
    class DownloadNotificationHandler extends Handler {
        WeakReference<MediaLibraryItemAdapter> mAdapter;

        DownloadNotificationHandler(MediaLibraryItemAdapter adapter) {
            mAdapter = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String URL; any other object makes this cast throw.
            String url = (String) msg.obj;
            // Once the adapter has been collected, the message is dropped.
            if (mAdapter.get() == null) {
                return;
            }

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

            // This runs for unknown message codes too, so any message with a URL refreshes the
            // matching row.
            mAdapter.get().notifyItemChanged(mAdapter.get().getItemIndexByUrl(url));
        }
    }
}
