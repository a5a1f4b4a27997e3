/*
 * Shows a help-mode copy of the media library: a grid of media items that cannot scroll or react
 * to taps, overlaid with tooltips that explain the surrounding controls. setArguments stores the
 * bundle and any media filter; onCreate turns the source id into a raw movie set id and a pending
 * selection; onCreateView builds the adapter, the grid and the download handler; onActivityCreated
 * builds the tooltips. onBecameVisible applies the pending selection once. When a raw movie set is
 * shown, the select menu and the download button send the selected movies' full-resolution paths
 * to the active camera as a stitch command.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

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

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HelpModeMyMediaFragment extends DaggerInjectingSectionPagerFragment implements HelpModeFragment {

    /**
     * Bundle key for the media type filter, read both from the arguments in setArguments and from
     * saved state in onCreateView.
     */
    public static final String SELECTED_ITEM_FILTER_KEY = "selectedItemFilter";
    /**
     * Bundle key for the selected media item ids, used in the arguments, in saved state and in
     * newInstance.
     */
    protected static final String SELECTED_ITEMS_KEY = "selectedItemIds";
    private static final String MEDIA_ITEM_SOURCE_ID_KEY = "mediaItemSourceId";
    private static final String IS_IN_ACTION_MODE_KEY = "inActionMode";
    private static final String TAG = "HelpModeMyMediaFragment";
    /**
     * Values of Message.what that DownloadNotificationHandler uses to tell a finished download
     * from a failed one.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 1;
    private static final int MSG_DOWNLOAD_FAILED = 2;
    private static final int SUCCESS_HINT_TIME_OUT = 2000;

    /**
     * Replaced with a fresh grid layout manager on each onCreateView and set to null in
     * onDestroyView.
     */
    protected RecyclerView.LayoutManager mLayoutManager;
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
    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;
    @Inject
    MediaDownloadingManager mDownloadManager;

    /**
     * Read by onSaveInstanceState to record whether action mode is on, and finished in
     * onBecameNotVisible.
     */
    protected ActionMode mActionMode;

    private boolean mRequestCompleted;

    protected MediaLibraryItemAdapter mMediaLibraryItemAdapter;

    private String mMediaItemSourceId;
    /**
     * Non-null only when the source id from the arguments matched a raw movie set; many methods
     * use this to choose between set mode and the all-media mode.
     */
    protected String mCurrentRawMovieSetId;
    /**
     * Selection waiting to be applied; onBecameVisible applies it once and then clears it.
     */
    protected String[] mSavedInstanceSelectItemIds;
    protected DownloadNotificationHandler mHandler;
    private Bundle mArguments;
    private MenuItem mSelectAllMenu;
    private MenuItem mCancelMenu;
    private MenuItem mSelectMenu;
    private boolean mSavedInstanceIsInActionMode;
    private Menu mOptionsMenu;
    /**
     * Filter taken from the arguments in setArguments; it is given to the adapter in all-media
     * mode and decides the empty-view text.
     */
    protected Parcelable mTheSelectedFilter;
    @InjectView(R.id.my_media_tips_layout)
    LinearLayout mMyMediaLayout;
    @InjectView(R.id.session_tips_layout)
    @Optional
    LinearLayout mSessionLayout;
    @InjectView(R.id.history_tips_layout)
    @Optional
    LinearLayout mHistoryLayout;
    /**
     * Every tooltip built in onActivityCreated, kept so that closeToolTips can close them all.
     */
    protected List<HelpModeToolTip> mTooltipArrayList = new ArrayList<>();


    /**
     * Creates the fragment with no arguments, so mArguments stays null and the fragment shows all
     * media.
     */
    public static HelpModeMyMediaFragment newInstance() {
        return new HelpModeMyMediaFragment();
    }

    public static HelpModeMyMediaFragment newInstance(@NonNull Bundle args) {
        HelpModeMyMediaFragment mediaGalleryFragment = new HelpModeMyMediaFragment();
        mediaGalleryFragment.setArguments(args);
        return mediaGalleryFragment;
    }

    /**
     * Wraps the source id in a bundle; onCreate later looks it up as a raw movie set.
     */
    public static HelpModeMyMediaFragment newInstance(final String mediaItemSourceId) {
        HelpModeMyMediaFragment fragment = new HelpModeMyMediaFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also passes ids to preselect; onCreate keeps them only if the source id resolves to a raw
     * movie set.
     */
    public static HelpModeMyMediaFragment newInstance(final String mediaItemSourceId, final String[] selectedItemIds) {
        HelpModeMyMediaFragment fragment = new HelpModeMyMediaFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        args.putStringArray(SELECTED_ITEMS_KEY, selectedItemIds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses mArguments, which setArguments fills, and reads the injected database, so injection
     * must be done before this point. Saved state is read after the arguments, so a saved
     * selection replaces the one from the arguments.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mArguments != null) {
            String mediaItemSourceId = mArguments.getString(MEDIA_ITEM_SOURCE_ID_KEY);

            // Both the set id and the source id are taken from the returned set, not from the raw
            // argument, so an unknown id leaves the fragment in all-media mode.
            RawMovieSetIntf set = mMediaItemDatabase.getRawMovieSet(mediaItemSourceId);
            if (set != null) {
                mCurrentRawMovieSetId = set.getId();
                mMediaItemSourceId = set.getId();
                mSavedInstanceSelectItemIds = mArguments.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
        // A saved array replaces the pending selection only when one was actually saved; if none
        // was saved, the selection from the arguments stays.
        if (savedInstanceState != null) {
            mSavedInstanceIsInActionMode = savedInstanceState.getBoolean(IS_IN_ACTION_MODE_KEY);
            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null) {
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
    }

    /**
     * Builds the tooltips once the activity views exist, because every anchor is looked up in the
     * activity and not in this fragment's layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView myMediaImage = (ImageView) getActivity().findViewById(R.id.help_my_media);
        HelpModeToolTip myMediaTip = getArrowTooltip().anchorView(myMediaImage).text(getResources().getString(R.string.cc_help_my_media))
                .maxWidth(R.dimen.grid_item_template_height)
                .gravity(Gravity.BOTTOM)
                .build();
        mTooltipArrayList.add(myMediaTip);

        ImageView photosImage = (ImageView) getActivity().findViewById(R.id.help_photos);
        HelpModeToolTip photosTip = getArrowTooltip().anchorView(photosImage).text(getResources().getString(R.string.cc_help_photos))
                .maxWidth(R.dimen.grid_item_template_height)
                .gravity(Gravity.BOTTOM)
                .build();
        mTooltipArrayList.add(photosTip);

        ImageView videosImage = (ImageView) getActivity().findViewById(R.id.help_videos);
        HelpModeToolTip videosTip = getArrowTooltip().anchorView(videosImage).text(getResources().getString(R.string.cc_help_videos))
                .maxWidth(R.dimen.grid_item_template_height)
                .gravity(Gravity.BOTTOM)
                .build();
        mTooltipArrayList.add(videosTip);

        ImageView eventsImage = (ImageView) getActivity().findViewById(R.id.help_events);
        HelpModeToolTip eventsTip = getArrowTooltip().anchorView(eventsImage).text(getResources().getString(R.string.cc_help_events))
                .maxWidth(R.dimen.grid_item_template_height)
                .gravity(Gravity.BOTTOM)
                .build();
        mTooltipArrayList.add(eventsTip);

        // Links the four arrow tooltips into one group: each tip registers the other three with
        // their anchor views, so each of the four knows all its siblings.
        myMediaTip.insertGroupTooltip(photosImage, photosTip);
        myMediaTip.insertGroupTooltip(videosImage, videosTip);
        myMediaTip.insertGroupTooltip(eventsImage, eventsTip);

        photosTip.insertGroupTooltip(myMediaImage, myMediaTip);
        photosTip.insertGroupTooltip(videosImage, videosTip);
        photosTip.insertGroupTooltip(eventsImage, eventsTip);

        videosTip.insertGroupTooltip(myMediaImage, myMediaTip);
        videosTip.insertGroupTooltip(photosImage, photosTip);
        videosTip.insertGroupTooltip(eventsImage, eventsTip);

        eventsTip.insertGroupTooltip(myMediaImage, myMediaTip);
        eventsTip.insertGroupTooltip(photosImage, photosTip);
        eventsTip.insertGroupTooltip(videosImage, videosTip);

        // A fifth tooltip without an arrow, anchored to a view that only marks a position; it is
        // not added to the group.
        HelpModeToolTip mediaGalleryTip = getBaseTooltip().anchorView(getActivity().findViewById(R.id.arrow_nw_point_location)).text(getResources().getString(R.string.cc_help_media))
                .maxWidth(R.dimen.grid_item_template_height)
                .gravity(Gravity.BOTTOM)
                .build();
        mTooltipArrayList.add(mediaGalleryTip);
    }

    /**
     * Action mode is saved as a flag only. Selected ids and the filter are saved only in set mode,
     * and this reads the adapter, so it relies on onCreateView having run.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(IS_IN_ACTION_MODE_KEY, mActionMode != null);
        if (mCurrentRawMovieSetId != null) {
            List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            outState.putStringArray(SELECTED_ITEMS_KEY, selectedIds.toArray(new String[selectedIds.size()]));
            Parcelable selectedItemFilter = mMediaLibraryItemAdapter.getSelectedItemFilter();
            outState.putParcelable(SELECTED_ITEM_FILTER_KEY, selectedItemFilter);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates the layout, binds views, locks the activity to portrait, then replaces any old
     * adapter with a new one for the current mode before setting up the grid.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_mode_media_library, container, false);

        ButterKnife.inject(this, rootView);

        // Errors from the orientation request are printed and ignored, so the view is still built.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set up data source
        if (mMediaLibraryItemAdapter != null) {
            // Closes the adapter from an earlier view before a new one replaces it; an IOException
            // on close is ignored.
            try {
                mMediaLibraryItemAdapter.close();
            } catch (IOException ignored) {
            }
        }
        // In set mode the adapter gets the set id; otherwise it gets an absent Optional and the
        // filter from the arguments.
        if (mCurrentRawMovieSetId != null) {
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(),
                    com.google.common.base.Optional.of(mCurrentRawMovieSetId), mDownloadManager, mMediaItemDatabase);
        } else {
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(), com.google.common.base.Optional.<String>absent(), mDownloadManager,
                    mMediaItemDatabase);
            try {
                // The cast passes when mTheSelectedFilter is null, so with no filter argument the
                // adapter gets null here.
                mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter)mTheSelectedFilter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Tells the adapter whether a camera is connected at the moment the view is built.
        mMediaLibraryItemAdapter.setHasConnectedCamera(mCameraAdapter.hasConnectedCameras());
        // Any change to the adapter's data re-checks whether the empty view or the grid should be
        // shown.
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

        // Set up recyclerView
        mLayoutManager = new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.media_lib_column_count)) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mMediaGrid.setLayoutManager(mLayoutManager);
        mMediaGrid.setAdapter(mMediaLibraryItemAdapter);
        RecyclerView.ItemAnimator animator = mMediaGrid.getItemAnimator();
        // Turning off change animations keeps items from flashing when notifyItemChanged runs
        // after a download message.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) (animator)).setSupportsChangeAnimations(false);
        }

        // Taps are consumed and do nothing, and long presses are ignored, so the help grid cannot
        // open items.
        mMediaGrid.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, final int position) {
                return true;
            }

            @Override
            public void onItemLongPress(View view, final int position) {

            }
        }));


        // A saved filter is applied only in all-media mode and only if it is a MediaTypeFilter; a
        // saved selection replaces the pending one, as in onCreate.
        if (savedInstanceState != null) {
            Parcelable selectedItemFilter = savedInstanceState.getParcelable(SELECTED_ITEM_FILTER_KEY);
            if (!isRawMovieSet() && selectedItemFilter != null && selectedItemFilter instanceof MediaTypeFilter) {
                try {
                    mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter) selectedItemFilter);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null) {
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }

        setHasOptionsMenu(true);

        // The handler holds only a weak reference to this adapter, so a new handler is built for
        // each new adapter.
        mHandler = new DownloadNotificationHandler(mMediaLibraryItemAdapter);

        // Only the grid children that exist at this moment are made non-clickable; see
        // disableLayout.
        disableLayout(mMediaGrid);
        return rootView;
    }

    /**
     * True when onCreate resolved a raw movie set from the arguments.
     */
    protected boolean isRawMovieSet() {
        return mMediaItemSourceId != null;
    }

    /**
     * Arguments are kept in mArguments and are also passed to super so that they are restored with
     * the fragment. args may be null.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.mArguments = args;
        // A null bundle clears the filter as well as the stored arguments.
        mTheSelectedFilter = args != null ? args.getParcelable(HelpModeMyMediaFragment.SELECTED_ITEM_FILTER_KEY) : null;
    }

    /**
     * Views are unbound before the handler is cleared. Passing null removes every pending download
     * message, so none can reach the adapter after the view is gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
        mLayoutManager = null;
        super.onDestroyView();

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Releases the adapter's resources when the fragment is destroyed; an IOException is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mMediaLibraryItemAdapter.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns false until onCreateOptionsMenu has stored a menu. The select case shows the
     * select-all and cancel items and the download button, and tells the gallery activity it is in
     * selecting mode; cancel reverses this and clears the selection.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (mOptionsMenu == null) {
            return false;
        }

        switch (item.getItemId()) {
            case (R.id.select):
                mSelectMenu.setVisible(false);
                mSelectAllMenu.setVisible(true);
                mCancelMenu.setVisible(true);
                mSessionDownloadButton.setVisibility(View.VISIBLE);
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(true);
                return true;
            case R.id.select_all:
                // The selection is cleared before each index is toggled, so toggling gives a full
                // selection and not an inverted one: with 3 items, after clearing, toggling 0, 1
                // and 2 selects all three.
                mMediaLibraryItemAdapter.clearSelection();
                for (int i = 0; i < mMediaLibraryItemAdapter.getItemCount(); i++) {
                    mMediaLibraryItemAdapter.toggleSelection(i);
                }
                mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0);
                return true;
            case R.id.cancel:
                mSelectMenu.setVisible(true);
                mSelectAllMenu.setVisible(false);
                mCancelMenu.setVisible(false);
                mSessionDownloadButton.setVisibility(View.GONE);
                ((MediaGalleryActivity) getActivity()).setSelectingMode(false);
                mMediaLibraryItemAdapter.clearSelection();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Shows the spinner only if the loading view is hidden, the request has not completed, and the
     * fragment is in all-media mode; the background is set before it is read as an
     * AnimationDrawable.
     */
    private void startLoadingAnimation() {
        if (mLoadingView.getVisibility() == View.GONE && !mRequestCompleted && (mCurrentRawMovieSetId == null)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingImage.setBackgroundResource(R.drawable.gallery_spinner);
            AnimationDrawable anim = (AnimationDrawable) mLoadingImage.getBackground();
            anim.start();
        }
    }

    /**
     * In set mode, selects the ids from the arguments or saved state, enables the download button
     * if there were any, and clears them so a later call does not toggle them off again.
     */
    @Override
    public void onBecameVisible() {
        if (mCurrentRawMovieSetId != null && mSavedInstanceSelectItemIds != null) {
            for (String selectedId : mSavedInstanceSelectItemIds) {
                // Each id is turned into an adapter position; toggleSelection then uses that
                // index.
                int index = mMediaLibraryItemAdapter.getItemIndexFromMediaItemId(selectedId);
                mMediaLibraryItemAdapter.toggleSelection(index);
            }
            mSessionDownloadButton.setEnabled(mSavedInstanceSelectItemIds.length > 0);
            mSavedInstanceSelectItemIds = null;
        }
        checkAdapterIsEmpty();
        // Posts a resume event with the source id, so only set mode sends it.
        if (mMediaItemSourceId != null) {
            EventBus.getDefault().post(new DetailFragmentResumeEvent(mMediaItemSourceId));
        }

        if (mMediaLibraryItemAdapter != null) {
            mMediaLibraryItemAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Leaving the page in set mode ends any active action mode, so the selection bar does not stay
     * open on another page.
     */
    @Override
    public void onBecameNotVisible(boolean removeFragment) {
        if (isRawMovieSet()) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    /**
     * Runs its setup only once, because a stored mOptionsMenu returns early. Under MainActivity
     * the menu is only stored, and nothing is inflated.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (mOptionsMenu != null) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            mOptionsMenu = menu;
        } else if (activity instanceof MediaGalleryActivity) {
            // The select menu is inflated only for a raw movie set in the gallery activity; it
            // starts with only select visible and the download button hidden.
            if (mCurrentRawMovieSetId != null) {
                inflater.inflate(R.menu.media_fragment_rawmovieset_menu, menu);
                mSelectMenu = menu.findItem(R.id.select);
                mSelectAllMenu = menu.findItem(R.id.select_all);
                mCancelMenu = menu.findItem(R.id.cancel);
                mOptionsMenu = menu;
                mSelectMenu.setVisible(true);
                mSelectAllMenu.setVisible(false);
                mCancelMenu.setVisible(false);
                mSessionDownloadButton.setVisibility(View.GONE);
                // Selecting is only possible with a connected camera.
                if (!mCameraAdapter.hasConnectedCameras() && (getActivity() instanceof MediaGalleryActivity)) {
                    mSelectMenu.setEnabled(false);
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Gives the adapter's title, so onCreateView must have created the adapter before this is
     * called.
     */
    public String getTitle() {
        return mMediaLibraryItemAdapter.getTitle();
    }

    /**
     * Shows the empty view when the adapter has no items and the loading view is gone; otherwise
     * shows the grid.
     */
    protected void checkAdapterIsEmpty() {
        // mLoadingView is null before binding and after onDestroyView resets the views, so adapter
        // changes then are ignored.
        if (mLoadingView == null) {
            return;
        }

        // Don't manage empty view here if loading view is still visible
        if (mMediaLibraryItemAdapter.getItemCount() <= 0 && mLoadingView.getVisibility() == View.GONE) {
            // The explanation text shows only when no filter is set, the filter has no type, or
            // the type is photosAndVideos; for any other type only the empty view shows.
            if ((mTheSelectedFilter == null) || (((MediaTypeFilter) mTheSelectedFilter).getType() == null)
                    || ((MediaTypeFilter) mTheSelectedFilter).getType().name().equals(MediaTypeFilter.Type.photosAndVideos.name())) {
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
     * Handles download results sent as messages whose obj is the item URL. It removes that URL
     * from the adapter's success or failure list and redraws the matching item.
     */
    class DownloadNotificationHandler extends Handler {
        /**
         * Weak, so pending messages do not keep the adapter alive; once the adapter is collected,
         * messages are dropped.
         */
        WeakReference<MediaLibraryItemAdapter> mAdapter;

        DownloadNotificationHandler(MediaLibraryItemAdapter adapter) {
            super();
            mAdapter = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(final Message msg) {
            String url = (String) msg.obj;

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
            }

            // Runs for every message that passed the null check, including a what value that is
            // neither success nor failure; the item is found by its URL.
            mAdapter.get().notifyItemChanged(mAdapter.get().getItemIndexByUrl(url));
        }
    }

    /**
     * Chooses a query for one raw movie set when a set id exists, and a query over all data
     * otherwise.
     */
    private MediaLibraryLoaderQueryIntf getQuery() {
        if (mCurrentRawMovieSetId != null) {
            return new RawMovieSetQuery(mCurrentRawMovieSetId);
        } else {
            return new AllDataQuery();
        }
    }

    /**
     * Runs the chosen query against the injected database.
     */
    private List<MediaItemIntf> getItems() {
        MediaLibraryLoaderQueryIntf query = getQuery();
        return query.getMediaItems(mMediaItemDatabase);
    }

    /**
     * Disabled at once, faded to transparent, and made INVISIBLE only when the animation ends, so
     * it keeps its place in the layout.
     */
    private void fadeOutView(@NonNull final View aView) {
        aView.setEnabled(false);
        aView.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                aView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
    }

    /**
     * Enabled at once and made VISIBLE when the fade starts, so the rise to full opacity can be
     * seen.
     */
    private void fadeInView(@NonNull final View aView) {
        aView.setEnabled(true);
        aView.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                aView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
    }

    /**
     * Shows the gallery's stitch progress dialog, looks up the full-resolution path of each
     * selected movie, and sends the stitch command to the active camera. For example, two selected
     * ids give a path array of length 2, and the command gets 2 and that array. Requires the host
     * to be a MediaGalleryActivity.
     */
    @OnClick(R.id.download_button)
    public void onDownloadclicked() {
        ((MediaGalleryActivity)getActivity()).showVideoStitchProgressDialog();
        List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
        String[] fullResPaths = new String[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            // Each id is looked up as a raw movie; the paths keep the adapter's selection order.
            fullResPaths[i] = mMediaItemDatabase.getRawMovie(selectedIds.get(i)).getFullResMoviePath();
        }
        mCameraAdapter.videoStitchCommand(mCameraAdapter.getActiveCameraId(), fullResPaths.length, fullResPaths);
    }

    /**
     * Returns null instead of an empty array when not in set mode or when no adapter exists yet.
     */
    public String[] getSelectedIds() {
        if (mCurrentRawMovieSetId != null && mMediaLibraryItemAdapter != null) {
            List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            return selectedIds.toArray(new String[selectedIds.size()]);
        } else {
            return null;
        }
    }

    public String getRawMovieSetId() {
        return mCurrentRawMovieSetId;
    }

    /**
     * Builder for a tooltip without an arrow whose content is a styled TextView. Touches inside or
     * outside do not close it, so closeToolTips must close it.
     */
    protected HelpModeToolTip.Builder getBaseTooltip() {
        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30: R.color.citroen_blue1Color));
        // Below API level M only the overload taking a Context exists, so the call is split by SDK
        // version.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {
            tv.setTextAppearance(R.style.HelpModeText);
        }


        return new HelpModeToolTip.Builder(getContext())
                .contentView(tv)
                .showArrow(false)
                .arrowColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30: R.color.citroen_blue1Color))
                .dismissOnInsideTouch(false).dismissOnOutsideTouch(false);
    }

    /**
     * Same styling as getBaseTooltip, but the arrow is left shown; the four grouped tooltips use
     * this builder.
     */
    protected HelpModeToolTip.Builder getArrowTooltip() {

        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30: R.color.citroen_blue1Color));
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv.setTextAppearance(getContext(), R.style.HelpModeText);
        } else {
            tv.setTextAppearance(R.style.HelpModeText);
        }

        return new HelpModeToolTip.Builder(getContext())
                .contentView(tv)
                .arrowColor(getResources().getColor("ds".equals("ds") ? R.color.citroen_blue1Color_30: R.color.citroen_blue1Color))
                .dismissOnInsideTouch(false).dismissOnOutsideTouch(false)
                ;
    }

    /**
     * Closes every tooltip built in onActivityCreated; the tips close only here, because touches
     * do not dismiss them.
     */
    @Override
    public void closeToolTips() {
        for (HelpModeToolTip toolTip : mTooltipArrayList) {
            toolTip.closeTip();
        }
    }

    /**
     * Makes each direct child of the layout non-clickable; Button children are also set fully
     * opaque. Views that the layout adds later are not affected.
     */
    void disableLayout(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button) {
                child.setClickable(false);
                child.setAlpha(1.f);
            } else {
                child.setClickable(false);
            }
        }
    }
}
