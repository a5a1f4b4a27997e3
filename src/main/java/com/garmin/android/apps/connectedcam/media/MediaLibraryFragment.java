/*
 * Shows a grid of media items and lets the user select items and send them to the connected camera
 * for stitching. The grid holds either the whole library or the items of one raw movie set.
 * onCreate resolves the arguments to a mode, and onCreateView builds the MediaLibraryItemAdapter,
 * the grid and the tap handling. After that the fragment follows camera events from EventBus:
 * connection changes, media-list command progress, and download progress, success and failure.
 * Download markers are cleared after a delay through DownloadNotificationHandler, while selection
 * state passes from saved state through onCreate and onCreateView to the adapter in
 * onBecameVisible.
 */
package com.garmin.android.apps.connectedcam.media;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.garmin.android.apps.connectedcam.googleTagManager.AnalyticUtils;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.main.MainActivity;
import com.garmin.android.apps.connectedcam.main.MediaLibraryItemViewDescriptor;
import com.garmin.android.apps.connectedcam.util.RecyclerItemClickListener;
import com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.camera.CameraDescriptor;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadFailedEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadProgressEvent;
import com.garmin.android.lib.camera.events.CameraAdapterDownloadSucceededEvent;
import com.garmin.android.lib.camera.events.CameraConnectedEvent;
import com.garmin.android.lib.camera.events.CameraDisconnectedEvent;
import com.garmin.android.lib.camera.events.CameraMediaListCommandFailedEvent;
import com.garmin.android.lib.camera.events.CameraMediaListCommandSentEvent;
import com.garmin.android.lib.camera.events.CameraMediaListCommandSucceededEvent;
import com.garmin.android.lib.video.AllDataQuery;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.MediaItemIntf;
import com.garmin.android.lib.video.MediaLibraryLoaderQueryIntf;
import com.garmin.android.lib.video.RawMovieSetIntf;
import com.garmin.android.lib.video.RawMovieSetQuery;
import com.google.common.base.Optional;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Raw-set mode is on when mCurrentRawMovieSetId is non-null. That id decides the adapter's scope,
 * whether selection is saved, whether the spinner may show and which menu is inflated.
 */
public class MediaLibraryFragment extends DaggerInjectingSectionPagerFragment
{
    /**
     * These are the handler message codes, and each one clears the matching marker for one media
     * item.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 1;
    private static final int MSG_DOWNLOAD_FAILED = 2;

    private static final String TAG = MediaLibraryFragment.class.getSimpleName();
    private static final String MEDIA_ITEM_SOURCE_ID_KEY = "mediaItemSourceId";

    private static final String SELECTED_ITEMS_KEY = "selectedItemIds";
    public static final String SELECTED_ITEM_FILTER_KEY = "selectedItemFilter";
    private static final String IS_IN_ACTION_MODE_KEY = "inActionMode";
    /**
     * Delay in milliseconds before a download success or failure marker is removed; both kinds of
     * marker use it.
     */
    private static final int SUCCESS_HINT_TIME_OUT = 2000;

    /**
     * Runs the delayed marker removals. It is created in onCreateView, and its queue is emptied in
     * onDestroyView.
     */
    protected DownloadNotificationHandler mHandler;
    @Inject
    CameraAdapterIntf mCameraAdapter;
    @Inject
    MediaItemDatabaseIntf mMediaItemDatabase;
    @Inject
    MediaDownloadingManager mDownloadManager;
    private MenuItem mSelectMenu;
    private Menu mOptionsMenu;
    private MenuItem mSelectAllMenu;
    private MenuItem mCancelMenu;
    /**
     * Id of the raw movie set on screen. onCreate sets it only when the database finds the set
     * named in the arguments; otherwise it stays null for the whole-library view.
     */
    private String mCurrentRawMovieSetId;
    /**
     * Becomes true once a media-list command has succeeded or failed, which stops
     * startLoadingAnimation from showing the spinner again. Only a camera disconnect resets it.
     */
    private boolean mRequestCompleted;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filter taken from the arguments in setArguments. checkAdapterIsEmpty and setUserVisibleHint
     * read it as a MediaTypeFilter, and it reaches the adapter only in whole-library mode.
     */
    private Parcelable mTheSelectedFilter;
    private Bundle mArguments;
    /**
     * Set to the same id as mCurrentRawMovieSetId. It decides isRawMovieSet, and it is passed to
     * the detail screen and in DetailFragmentResumeEvent.
     */
    private String mMediaItemSourceId;
    protected ActionMode mActionMode;
    /**
     * Selection waiting to be applied. onBecameVisible applies it once the adapter exists, then
     * clears it.
     */
    private String[] mSavedInstanceSelectItemIds;
    private boolean mSavedInstanceIsInActionMode;
    @InjectView(R.id.download_button)
    View mSessionDownloadButton;

    @InjectView(R.id.mediaLibraryEmptyView)
    View mEmptyView;

    @InjectView(R.id.loading_view)
    View mLoadingView;

    @InjectView(R.id.emptyViewDesc)
    TextView mEmptyTextView;
    @InjectView(R.id.mediaLibrary)
    RecyclerView mMediaGrid;

    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;

    private MediaLibraryItemAdapter mMediaLibraryItemAdapter;

    public static MediaLibraryFragment newInstance()
    {
        return new MediaLibraryFragment();
    }

    public static MediaLibraryFragment newInstance(Bundle bundle)
    {
        MediaLibraryFragment fragment = new MediaLibraryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the source id is stored here; onCreate later resolves it to a raw movie set.
     */
    public static MediaLibraryFragment newInstance(String mediaItemSourceId)
    {
        MediaLibraryFragment fragment = new MediaLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The selected ids are restored only if onCreate resolves the source id to a raw movie set.
     */
    public static MediaLibraryFragment newInstance(String mediaItemSourceId, String[] selectedIds)
    {
        MediaLibraryFragment fragment = new MediaLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MEDIA_ITEM_SOURCE_ID_KEY, mediaItemSourceId);
        bundle.putStringArray(SELECTED_ITEMS_KEY, selectedIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keep this screen in portrait.
        try
        {
            // getActivity may return null at this point; the resulting exception is caught and
            // printed, and the orientation is then left as it was.
            Activity activity = getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // mArguments is filled by the overridden setArguments, so a fragment made by newInstance()
        // without a bundle skips this lookup.
        if (mArguments != null)
        {
            String mediaItemSourceId = mArguments.getString(MEDIA_ITEM_SOURCE_ID_KEY);
            try
            {
                // An unknown id leaves raw-set mode off. A null database reference ends here in
                // the caught NullPointerException.
                RawMovieSetIntf raw = mMediaItemDatabase.getRawMovieSet(mediaItemSourceId);
                if (raw != null)
                {
                    mCurrentRawMovieSetId = raw.getId();
                    mMediaItemSourceId = raw.getId();
                    // Argument selection is taken only when the set exists, so ids without a raw
                    // set are dropped.
                    mSavedInstanceSelectItemIds = mArguments.getStringArray(SELECTED_ITEMS_KEY);
                }
            } catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }

        // Saved state replaces the selection from the arguments only when it actually carries one.
        if (savedInstanceState != null)
        {
            mSavedInstanceIsInActionMode = savedInstanceState.getBoolean(IS_IN_ACTION_MODE_KEY);
            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null)
            {
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }
        // Reports the screen to Firebase Analytics every time the fragment is created.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setCurrentScreen(getActivity(),"Media Library", "MediaLibraryFragment.java");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only raw-set mode saves the selection and filter. That path needs the adapter that
        // onCreateView builds, and the filter is saved so onCreateView can restore it.
        outState.putBoolean(IS_IN_ACTION_MODE_KEY, mActionMode != null);
        if (mCurrentRawMovieSetId != null)
        {
            List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
            outState.putStringArray(SELECTED_ITEMS_KEY, selectedIds.toArray
                    (new String[selectedIds.size()]));
            outState.putParcelable(SELECTED_ITEM_FILTER_KEY, mMediaLibraryItemAdapter
                    .getSelectedItemFilter());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up setDataEnabled on the TelephonyManager by reflection and calls it with the flag. A
     * missing method, a refused call or a null activity all land in the catch and are only logged.
     */
    public void setMobileDataState(boolean mobileDataEnabled){
        try
        {
            Activity activity = getActivity();
            TelephonyManager telephonyService = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
            if (null != setDataEnabled)
            {
                setDataEnabled.invoke(telephonyService, mobileDataEnabled);
            }
        }

        catch (Exception e)

        {
            Log.e("Mobile", "Error setting mobile data state", e);

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_media_library, container, false);
        // Registering here pairs with unregistering in onDestroyView, so camera events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        // The views must be bound before any of the code below touches mMediaGrid, the loading
        // views or the download button.
        ButterKnife.inject(this, v);

        String market = "ds";
        String variant = "dspp";

        boolean citroenTP = "com.psa.ds.connectedcam".equals("com.psa.citroen.connectedcam");

        if (citroenTP)
        {
            market = "citroen";
            variant = "cpp";
        }

        // Records the screen view with fixed market and variant labels plus the country and
        // language of the device locale.
        AnalyticUtils analyticUtils = new AnalyticUtils(getContext());
        analyticUtils.TrackSreen("Photo", market, Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(), variant, "connected cam", "central");

        try
        {
            // Checks every network for Wi-Fi and mobile connections by OR-ing isConnected per
            // type. The results are only logged, and any failure is caught.
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            boolean wifiConnected = false;
            boolean mobileConnected = false;
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks)
            {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    wifiConnected |= networkInfo.isConnected();
                }
                else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    mobileConnected |= networkInfo.isConnected();
                }
            }
            Log.d("Wifi", "Wifi connected: " + wifiConnected);
            Log.d("Mobile", "Mobile connected: " + mobileConnected);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A recreated view builds a new adapter, so the old one is closed first; an IOException
        // from closing is ignored.
        if (mMediaLibraryItemAdapter != null)
        {
            try
            {
                mMediaLibraryItemAdapter.close();
            }
            catch (IOException e)
            {
            }
        }
        // In raw-set mode the adapter is limited to that set. Otherwise it covers the whole
        // library and takes the filter from the arguments.
        if (mCurrentRawMovieSetId != null)
        {
            mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(),
                                                                   Optional.of(mCurrentRawMovieSetId),
                                                                   mDownloadManager,
                                                                   mMediaItemDatabase);
        }
        else
        {
            try
            {
                mMediaLibraryItemAdapter = new MediaLibraryItemAdapter(getActivity(),
                                                                       Optional.<String> absent(),
                                                                       mDownloadManager,
                                                                       mMediaItemDatabase);
                mMediaLibraryItemAdapter.setSelectedItemFilter((MediaTypeFilter)mTheSelectedFilter);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            // The observer re-runs checkAdapterIsEmpty after every kind of data change, so the
            // empty view tracks the item count. A null camera adapter ends in the caught
            // NullPointerException.
            mMediaLibraryItemAdapter.setHasConnectedCamera(mCameraAdapter.hasConnectedCameras());
            mMediaLibraryItemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
            {
                @Override
                public void onChanged()
                {
                    super.onChanged();
                    checkAdapterIsEmpty();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount)
                {
                    super.onItemRangeChanged(positionStart, itemCount);
                    checkAdapterIsEmpty();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount)
                {
                    super.onItemRangeInserted(positionStart, itemCount);
                    checkAdapterIsEmpty();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount)
                {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    checkAdapterIsEmpty();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int
                        itemCount)
                {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    checkAdapterIsEmpty();
                }
            });
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
        // The column count comes from an integer resource, so it can differ per device
        // configuration.
        mLayoutManager = new MyGridLayoutManager(getActivity(),
                            getResources().getInteger(R.integer.media_lib_column_count));
        mMediaGrid.setLayoutManager(mLayoutManager);
        mMediaGrid.setAdapter(mMediaLibraryItemAdapter);
        // Change animations are turned off because download progress calls notifyItemChanged again
        // and again, and each call would otherwise cross-fade the item.
        RecyclerView.ItemAnimator itemAnimator = mMediaGrid.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        // In selecting mode a tap toggles the item's selection; otherwise it opens the item in
        // MediaGalleryActivity.
        mMediaGrid.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                                                            new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public boolean onItemClick(View view, int position)
            {
                FragmentActivity activity = getActivity();
                if (activity instanceof MediaGalleryActivity
                        && ((MediaGalleryActivity)activity).isSelectingMode())
                {
                    // After the toggle, the download button is enabled exactly when at least one
                    // item is selected.
                    int index = mMediaGrid.getChildAdapterPosition(view);
                    mMediaLibraryItemAdapter.toggleSelection(index);
                    if (mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0)
                    {
                        mSessionDownloadButton.setEnabled(true);
                    }
                    else
                    {
                        mSessionDownloadButton.setEnabled(false);
                    }

                }
                else if (activity != null)
                {
                    int index = mMediaGrid.getChildAdapterPosition(view);
                    MediaLibraryItemViewDescriptor itemDescriptor = mMediaLibraryItemAdapter
                            .getItemDescriptor(index);
                    if (itemDescriptor != null && itemDescriptor.getMediaItemId().isPresent())
                    {
                        // The item opens only if a camera is connected or its raw movie file
                        // already exists on the device. Otherwise a dialog is shown and false is
                        // returned.
                        if (mCameraAdapter.hasConnectedCameras()
                                || new File(FilePathUtils.getRawMovieFilePath(itemDescriptor.getTitle().get())).exists())
                        {
                            String mediaItemId = itemDescriptor.getMediaItemId().get();
                            Intent detailsIntent = new Intent(activity,
                                                              MediaGalleryActivity.class);
                            // The detail screen receives the item id, the raw set id when there is
                            // one, and the type of the adapter's current filter.
                            detailsIntent.putExtra("com.garmin.android.apps.connectedcam.media.MediaGallery.SelectedItem",
                                                   mediaItemId);

                            MediaTypeFilter mediaTypeFilter = mMediaLibraryItemAdapter
                                    .getSelectedItemFilter();
                            if (mMediaItemSourceId != null)
                            {
                                detailsIntent.putExtra(MEDIA_ITEM_SOURCE_ID_KEY, mMediaItemSourceId);
                            }
                            if (mediaTypeFilter != null)
                            {
                                detailsIntent.putExtra("mediaTypeFilter",
                                                       mediaTypeFilter.getType());


                            }
                            startActivity(detailsIntent);
                        }
                        else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity());
                            builder.setMessage(R.string.disconnect_media_dialog);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                            return false;
                        }
                    }
                }
                // Taps on items without a media id, or with no activity, also return true.
                return true;
            }

            @Override
            public void onItemLongPress(View view, int position)
            {
            }
        }));
        // The saved filter is restored only in whole-library mode. The saved selection is kept for
        // onBecameVisible to apply.
        if (savedInstanceState != null)
        {
            Parcelable selectedParcel = savedInstanceState.getParcelable(SELECTED_ITEM_FILTER_KEY);
            if (!isRawMovieSet() && selectedParcel != null && selectedParcel instanceof
                    MediaTypeFilter)
            {
                try
                {
                    mMediaLibraryItemAdapter
                            .setSelectedItemFilter((MediaTypeFilter)selectedParcel);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            if (savedInstanceState.getStringArray(SELECTED_ITEMS_KEY) != null)
            {
                mSavedInstanceSelectItemIds = savedInstanceState.getStringArray(SELECTED_ITEMS_KEY);
            }
        }

        setHasOptionsMenu(true);

        // The handler keeps only a weak reference to this adapter, so a delayed marker message
        // does not hold it.
        mHandler = new DownloadNotificationHandler(mMediaLibraryItemAdapter);

        return v;
    }

    /**
     * Raw-set mode as seen through mMediaItemSourceId, which onCreate sets together with
     * mCurrentRawMovieSetId.
     */
    private boolean isRawMovieSet()
    {
        return mMediaItemSourceId != null;
    }


    /**
     * Keeps its own copy of the bundle because onCreate reads mArguments. A null bundle still
     * reaches super.setArguments, then getParcelable throws, the exception is caught, and
     * mTheSelectedFilter is left unchanged.
     */
    @Override
    public void setArguments(Bundle arguments)
    {
        try
        {
            mArguments = arguments;
            super.setArguments(arguments);
            mTheSelectedFilter = arguments.getParcelable(SELECTED_ITEM_FILTER_KEY);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            EventBus.getDefault().unregister(this);
            ButterKnife.reset(this);
            mLayoutManager = null;
            super.onDestroyView();
            // Removing pending marker messages here means none of them run after the views have
            // been reset.
            mHandler.removeCallbacksAndMessages(null);

        }
        catch (Exception e){ e.printStackTrace();}

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Closes the adapter built in onCreateView; if no view was ever created, the
            // NullPointerException is caught.
            mMediaLibraryItemAdapter.close();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Nothing is handled until onCreateOptionsMenu has stored a menu.
        if (mOptionsMenu == null)
        {
            return false;
        }
        switch (item.getItemId())
        {
        // Enters selecting mode. Select is hidden and Select-all and Cancel are shown, and the
        // download button appears, enabled only if a selection already exists.
        case R.id.select:
            mSelectMenu.setVisible(false);
            mSelectAllMenu.setVisible(true);
            mCancelMenu.setVisible(true);
            mSessionDownloadButton.setVisibility(View.VISIBLE);
            mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0);
            ((MediaGalleryActivity)getActivity()).setSelectingMode(true);
            return true;
        case R.id.select_all:
            // Clearing first makes the toggles select every item. For example, with 6 items and 2
            // already picked, all 6 end up selected instead of the 2 flipping off. An empty grid
            // leaves the button disabled.
            mMediaLibraryItemAdapter.clearSelection();
            for (int i =0; i< mMediaLibraryItemAdapter.getItemCount(); i++)
            {
                mMediaLibraryItemAdapter.toggleSelection(i);
            }
            if (mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0){
                mSessionDownloadButton.setEnabled(true);
            }
            else
            {
                mSessionDownloadButton.setEnabled(false);
            }
            return true;
        case R.id.cancel:
            // Leaves selecting mode, restores the plain menu, hides the button and drops the
            // selection.
            mSelectMenu.setVisible(true);
            mSelectAllMenu.setVisible(false);
            mCancelMenu.setVisible(false);
            mSessionDownloadButton.setVisibility(View.GONE);
            ((MediaGalleryActivity)getActivity()).setSelectingMode(false);
            mMediaLibraryItemAdapter.clearSelection();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Delivered on the thread that posted the event. It marks a camera as present, re-enables
     * Select in the gallery screen, and shows the spinner if no media list has completed yet.
     */
    public void onEvent(CameraConnectedEvent event)
    {
        String cameraId = event.getCameraId();
        CameraDescriptor camDescriptor = mCameraAdapter.getCameraDescriptor(cameraId);

        mMediaLibraryItemAdapter.setHasConnectedCamera(true);
        if (getActivity() instanceof MediaGalleryActivity && mSelectMenu != null)
        {
            mSelectMenu.setEnabled(true);
        }

        List<CameraDescriptor> selectedItems = new ArrayList<>();
        selectedItems.add(camDescriptor);

        startLoadingAnimation();
    }

    /**
     * Clearing mRequestCompleted lets the next connection show the spinner again. The gallery
     * screen is also forced out of selecting mode.
     */
    public void onEvent(CameraDisconnectedEvent event)
    {
        mMediaLibraryItemAdapter.setHasConnectedCamera(false);
        mRequestCompleted = false;
        if (getActivity() instanceof MediaGalleryActivity && mSelectMenu != null)
        {
            mSelectMenu.setVisible(true);
            mSelectMenu.setEnabled(false);
            mSelectAllMenu.setVisible(false);
            mCancelMenu.setVisible(false);
            mSessionDownloadButton.setVisibility(View.GONE);
            ((MediaGalleryActivity)getActivity()).setSelectingMode(false);
        }
        mMediaLibraryItemAdapter.clearSelection();
    }

    /**
     * Runs on the main thread. The media id is the last path segment of the event URL; for
     * example, a path ending in /abc123 gives abc123. The event is ignored while this page is not
     * visible.
     */
    public void onEventMainThread(CameraAdapterDownloadProgressEvent event)
    {
        Uri url = Uri.parse(event.getUrl());
        String mediaId = url.getLastPathSegment();
        if (mediaId != null && getUserVisibleHint())
        {
            int itemIndex = mMediaLibraryItemAdapter.getItemIndexByUrl(mediaId);
            MediaLibraryItemViewHolder viewHolder =
                    (MediaLibraryItemViewHolder)mMediaGrid.findViewHolderForLayoutPosition
                            (itemIndex);
            // Returns early if the item is not in the adapter or if the adapter did not accept the
            // new progress value.
            if (itemIndex == -1 || !mMediaLibraryItemAdapter.setProgress(mediaId, event.getProgress()))
            {
                return;
            }
            // The item is redrawn only when the visible bar shows a different value and the new
            // value is even. A step to 41 is skipped and a step to 42 redraws.
            if (viewHolder != null && viewHolder.getVideoDownloadProgressBar() != null &&
                    viewHolder.getVideoDownloadProgressBar().getProgress() != event.getProgress())
            {
                // Only refresh on even progress values to limit UI updates.
                if (event.getProgress() % 2 == 0)
                {
                    mMediaLibraryItemAdapter.notifyItemChanged(itemIndex);
                }
            }
        }
    }

    public void onEventMainThread(CameraAdapterDownloadSucceededEvent event)
    {
        Uri url = Uri.parse(event.getUrl());
        String mediaId = url.getLastPathSegment();
        if (mediaId != null && getUserVisibleHint())
        {
            // Marks the item as downloaded and redraws it. MSG_DOWNLOAD_SUCCESS is queued so the
            // handler removes the marker after 2000 ms.
            mMediaLibraryItemAdapter.addDownloadSuccessItem(mediaId);
            mMediaLibraryItemAdapter.notifyItemChanged(mMediaLibraryItemAdapter.getItemIndexByUrl(mediaId));
            Message download_success = Message.obtain(mHandler, MSG_DOWNLOAD_SUCCESS);
            download_success.obj = mediaId;
            mHandler.sendMessageDelayed(download_success, SUCCESS_HINT_TIME_OUT);
        }
    }

    public void onEventMainThread(CameraAdapterDownloadFailedEvent event)
    {
        // Failures reported while no camera is connected are ignored entirely.
        if(!mCameraAdapter.hasConnectedCameras())
        {
            return;
        }

        Log.v(TAG,"downlaod failed");
        Uri url = Uri.parse(event.getUrl());
        String mediaId = url.getLastPathSegment();
        if (getUserVisibleHint() && mediaId != null)
        {
            // A failure follows the same marker cycle as a success, using MSG_DOWNLOAD_FAILED.
            mMediaLibraryItemAdapter.addDownloadFailItem(mediaId);
            mMediaLibraryItemAdapter.notifyItemChanged(mMediaLibraryItemAdapter.getItemIndexByUrl(mediaId));

            Message download_fail = Message.obtain(mHandler, MSG_DOWNLOAD_FAILED);
            download_fail.obj = mediaId;
            mHandler.sendMessageDelayed(download_fail, SUCCESS_HINT_TIME_OUT);
        }
    }

    public void onEvent(CameraMediaListCommandSucceededEvent event)
    {
        Log.v(TAG, "MediaList Command Succeeded");
        // Hides the spinner and marks the request done, so later connections do not show the
        // spinner again until a disconnect. It then re-checks the empty view.
        mLoadingView.setVisibility(View.GONE);
        mRequestCompleted = true;
        checkAdapterIsEmpty();
    }

    /**
     * Ends the loading state like a success, but does not re-check the empty view.
     */
    public void onEvent(CameraMediaListCommandFailedEvent event)
    {

        Log.v(TAG, "MediaList Command Failed");
        mLoadingView.setVisibility(View.GONE);

        mRequestCompleted = true;

    }

    public void onEvent(CameraMediaListCommandSentEvent event)
    {
        Log.v(TAG, "MediaList Command Sent");
        startLoadingAnimation();
    }

    /**
     * The spinner shows only in whole-library mode, only while no media-list request has
     * completed, and only when it is not already visible. Its frame animation comes from the
     * gallery_spinner background.
     */
    private void startLoadingAnimation()
    {
        // If we've already got a sync in progress don't bother showing the other one.
        if (mLoadingView.getVisibility() == View.GONE && !mRequestCompleted &&
                mCurrentRawMovieSetId == null)
        {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingImage.setBackgroundResource(R.drawable.gallery_spinner);
            AnimationDrawable frameAnimation = (AnimationDrawable)mLoadingImage.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void onBecameVisible()
    {
        // Applies a pending selection by toggling the index of each saved id, so an id listed
        // twice ends up unselected. The button is enabled when the saved array is non-empty, and
        // clearing the array makes this happen only once.
        if (mCurrentRawMovieSetId != null && mSavedInstanceSelectItemIds != null)
        {
            for (String itemId : mSavedInstanceSelectItemIds)
            {
                int index = mMediaLibraryItemAdapter.getItemIndexFromMediaItemId(itemId);
                mMediaLibraryItemAdapter.toggleSelection(index);
            }
            mSessionDownloadButton.setEnabled(mSavedInstanceSelectItemIds.length > 0);
            mSavedInstanceSelectItemIds = null;

        }
        checkAdapterIsEmpty();

        if (mMediaItemSourceId != null)
        {
            // Posts the id of the raw set being shown.
            EventBus.getDefault().post(new DetailFragmentResumeEvent(mMediaItemSourceId));
        }
        if (mMediaLibraryItemAdapter != null)
        {
            mMediaLibraryItemAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBecameNotVisible(boolean keepSessionInTitle)
    {
        // Leaving a raw set ends any open action mode.
        if (isRawMovieSet() && mActionMode != null)
        {
            mActionMode.finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        FragmentActivity activity = getActivity();

        // In the main screen the menu is only remembered, which is enough to let
        // onOptionsItemSelected respond.
        if (activity instanceof MainActivity)
        {
            mOptionsMenu = menu;
        }
        else if (activity instanceof MediaGalleryActivity)
        {
            // Targeted to menu of MediaGalleryActivity
            if (mCurrentRawMovieSetId != null)
            {
                // The raw-set menu follows the activity's selecting mode, so a recreated menu
                // matches the current state.
                boolean isSelectingMode = ((MediaGalleryActivity)activity).isSelectingMode();
                inflater.inflate(R.menu.media_fragment_rawmovieset_menu, menu);
                mSelectMenu = menu.findItem(R.id.select);
                mSelectAllMenu = menu.findItem(R.id.select_all);
                mCancelMenu = menu.findItem(R.id.cancel);
                mOptionsMenu = menu;
                if (isSelectingMode)
                {
                    mSelectMenu.setVisible(false);
                    mCancelMenu.setVisible(true);
                    mSessionDownloadButton.setVisibility(View.VISIBLE);
                    mSessionDownloadButton.setEnabled(mMediaLibraryItemAdapter.getSelectedIndexes().size() > 0);
                }
                else
                {
                    mSelectMenu.setVisible(true);
                    mSelectAllMenu.setVisible(false);
                    mCancelMenu.setVisible(false);
                    mSessionDownloadButton.setVisibility(View.GONE);
                }
                // Select stays disabled while no camera is connected; CameraConnectedEvent enables
                // it again.
                if (!mCameraAdapter.hasConnectedCameras())
                {
                    if (getActivity() instanceof MediaGalleryActivity) {
                        mSelectMenu.setEnabled(false);
                    }
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Needs the adapter that onCreateView builds.
     */
    public String getTitle()
    {
        return mMediaLibraryItemAdapter.getTitle();
    }

    /**
     * Removes a download marker when its delayed message arrives; the message's obj is the media
     * id. It is built in onCreateView with the current thread's looper, so its messages run on
     * that thread.
     */
    class DownloadNotificationHandler extends Handler
    {
        WeakReference<MediaLibraryItemAdapter> mAdapter;

        DownloadNotificationHandler(MediaLibraryItemAdapter adapter)
        {
            mAdapter = new WeakReference<>(adapter);
        }


        @Override
        public void handleMessage(Message msg)
        {
            String mediaId = (String)msg.obj;
            // If the adapter has been collected, the message is dropped.
            if (mAdapter.get() == null)
            {
                return;
            }
            switch (msg.what)
            {
                case MSG_DOWNLOAD_SUCCESS:
                {
                    mAdapter.get().removeDownloadSuccessItem(mediaId);
                    break;
                }
                case MSG_DOWNLOAD_FAILED:
                {
                    mAdapter.get().removeDownloadFailItem(mediaId);
                    break;
                }
            }
            // The item is redrawn for either code, and also for any other code.
            mAdapter.get().notifyItemChanged(mAdapter.get().getItemIndexByUrl(mediaId));
        }
    }

    /**
     * Shows the empty view when the adapter has no items and the spinner is hidden; otherwise it
     * shows the grid. The description text is hidden when the filter from the arguments has a type
     * other than photosAndVideos. For example, an empty tab filtered to another type shows the
     * empty view without text.
     */
    private void checkAdapterIsEmpty()
    {
        // Observer and event calls can arrive before the views are bound or after they are reset;
        // nothing changes then.
        if (mLoadingView == null) return;
        if (mMediaLibraryItemAdapter.getItemCount() <= 0 && mLoadingView.getVisibility() == View.GONE)
        {
            if ( mTheSelectedFilter != null && ((MediaTypeFilter)mTheSelectedFilter).getType
                    () != null &&
                    !((MediaTypeFilter)mTheSelectedFilter).getType().name()
                    .equals
                            (MediaTypeFilter.Type
                                     .photosAndVideos.name()))
            {
                mEmptyTextView.setVisibility(View.GONE);
            }
            else
            {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }

            mEmptyView.setVisibility(View.VISIBLE);
            mMediaGrid.setVisibility(View.GONE);
        }
        else
        {
            mEmptyView.setVisibility(View.GONE);
            mMediaGrid.setVisibility(View.VISIBLE);
        }
    }

    private MediaLibraryLoaderQueryIntf getQuery()
    {
        // Uses a query for the set in raw-set mode, and otherwise a query over all data.
        if (mCurrentRawMovieSetId != null)
        {
            return new RawMovieSetQuery(mCurrentRawMovieSetId);
        }

        return new AllDataQuery();
    }

    private List<MediaItemIntf> getItems()
    {
        return getQuery().getMediaItems(mMediaItemDatabase);
    }

    private void fadeOutView(@NonNull final View view)
    {
        // Disables the view at once and hides it with INVISIBLE when the fade ends, so it keeps
        // its layout space.
        view.setEnabled(false);
        view.animate()
                .alpha(0.f)
                .setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
    }

    private void fadeInView(@NonNull final View view)
    {
        // Enables the view and makes it visible when the fade starts, so the alpha change can be
        // seen.
        view.setEnabled(true);
        view.animate()
                .alpha(1.f)
                .setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
    }

    /**
     * Shows the stitch progress dialog and maps each selected id to its raw movie's
     * full-resolution path, in selection order. It then sends the paths and their count to the
     * active camera in one stitch command. The cast requires MediaGalleryActivity as host.
     */
    @OnClick(R.id.download_button)
    public void onDownloadclicked()
    {
        ((MediaGalleryActivity)getActivity()).showVideoStitchProgressDialog();
        List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
        String[] fileNames = new String[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++)
        {
            fileNames[i] = mMediaItemDatabase.getRawMovie(selectedIds.get(i)).getFullResMoviePath();
        }
        mCameraAdapter.videoStitchCommand(mCameraAdapter.getActiveCameraId(), fileNames.length,
                                          fileNames);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The tab is recorded only when it becomes visible and a filter was passed in. The
        // filter's type name is both logged and sent through GtmUtil.
        if(!isVisibleToUser || mTheSelectedFilter == null)
        {
            return;
        }
        Log.d(TAG, "GTM tab:" + ((MediaTypeFilter)mTheSelectedFilter).getType().name());
        try
        {
            GtmUtil.recordMediaTabFragment(((MediaTypeFilter) mTheSelectedFilter).getType()
                    .name());
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    public String[] getSelectedIds()
    {
        // Returns null outside raw-set mode or before the adapter exists; otherwise it returns the
        // selected ids.
        if (mCurrentRawMovieSetId == null || mMediaLibraryItemAdapter == null)
        {
            return null;
        }
        List<String> selectedIds = mMediaLibraryItemAdapter.getSelectedMediaItemIds();
        return selectedIds.toArray(new String[selectedIds.size()]);
    }

    public String getRawMovieSetId()
    {
        // Null in whole-library mode.
        return mCurrentRawMovieSetId;
    }
}
