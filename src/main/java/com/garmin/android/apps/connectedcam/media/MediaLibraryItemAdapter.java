/*
 * Feeds a RecyclerView grid with media library entries from a MediaLibraryController. The list is
 * either grouped with header rows, or, when a raw movie set id is given, a flat list of that set's
 * items. The inner ControllerListener turns the controller's change callbacks into adapter
 * positions and notify calls. Binding fetches a descriptor per position, and UpdateItemView draws
 * either header text or a thumbnail with type icon, duration and download status. Two maps from a
 * URL's last path segment to a position support lookups by URL. After close the controller is null
 * and most methods return empty defaults.
 */
package com.garmin.android.apps.connectedcam.media;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.googleTagManager.GtmUtil;
import com.garmin.android.apps.connectedcam.main.MediaLibraryController;
import com.garmin.android.apps.connectedcam.main.MediaLibraryItemViewDescriptor;
import com.garmin.android.apps.connectedcam.util.RecycleViewSelectionAdapterClientIntf;
import com.garmin.android.apps.connectedcam.util.RecyclerViewSelectionAdapter;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.base.Settings;
import com.garmin.android.lib.base.system.Logger;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;
import com.garmin.android.lib.video.RawMovieIntf;
import com.google.common.base.Optional;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter responsible brokering between {@link MediaLibraryController} and Views.
 */
public class MediaLibraryItemAdapter extends RecyclerView.Adapter<MediaLibraryItemViewHolder>
        implements RecycleViewSelectionAdapterClientIntf, Closeable {
    /**
     * Separator inside group titles: UpdateItemView replaces it with two spaces and starts the
     * colour span at its index.
     */
    public static final String ADDRESS_SEPERATOR = "::";
    private static final String TAG = "MediaLibraryItemAdapter";

    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    /**
     * Coordinate text in group titles. It is replaced by the "unknown" string when sorting by
     * location and removed otherwise.
     */
    private static final String NO_GPS_POSITION = "0, 0";
    /**
     * Holds the selected adapter positions, with this adapter registered as its client.
     */
    private final RecyclerViewSelectionAdapter mSelectionAdapter;
    /**
     * Held weakly, so UpdateItemView and shareSelectedItems return early once the context has been
     * collected.
     */
    private WeakReference<Context> mContext;
    /**
     * Set to null by close; every method that null-checks it then returns its default (0, null, ""
     * or an empty list).
     */
    private MediaLibraryController mMediaLibController;
    private ControllerListener mListener;
    /**
     * Picks the download icon drawable in UpdateItemView; it changes only through
     * setHasConnectedCamera.
     */
    private boolean mHasCameraConnected;
    /**
     * True when built with a raw movie set id; selects the flattened controller accessors and
     * turns off the header offsets in ControllerListener.
     */
    private boolean mIsRawMovieSet = false;
    /**
     * Names whose download finished: raw movie titles, or photo URL last path segments. Checked
     * before the download manager when drawing status.
     */
    private List<String> mDownloadSuccessList;
    /**
     * Same naming as the success list; consulted only when a name is not in the success list.
     */
    private List<String> mDownloadFailList;
    private MediaDownloadingManager mDownloadManager;
    /**
     * Last URL path segment to position for flattened items; filled only in raw movie set mode.
     */
    private HashMap<String, Integer> mFlattenedItemUrlMap;
    /**
     * Last URL path segment to position for grouped-list rows, headers included when they carry a
     * URL.
     */
    private HashMap<String, Integer> mItemUrlMap;
    /**
     * Read once when the adapter is created, so a later settings change only takes effect in a new
     * adapter.
     */
    private boolean mIsSortByLocation = (boolean) Settings.getSettingsValue("sortByLocation", false);
    private MediaItemDatabaseIntf mMediaItemDatabase;

    /**
     * The listener is registered before onResume runs, so the controller already reports to this
     * adapter by the time it is resumed and the URL maps are built.
     */
    public MediaLibraryItemAdapter(Context context, Optional<String> rawMovieSetId, MediaDownloadingManager downloadManager, MediaItemDatabaseIntf mediaItemDatabase) {
        mContext = new WeakReference<Context>(context);
        if (rawMovieSetId.isPresent()) {
            mMediaLibController = new MediaLibraryController(rawMovieSetId.get());
            mIsRawMovieSet = true;
        } else {
            mMediaLibController = new MediaLibraryController();
        }
        mListener = new ControllerListener(this);
        mMediaLibController.addListener(mListener);
        mSelectionAdapter = new RecyclerViewSelectionAdapter(this, true);
        mDownloadSuccessList = new ArrayList<>();
        mDownloadFailList = new ArrayList<>();
        mDownloadManager = downloadManager;
        mMediaItemDatabase = mediaItemDatabase;
        mFlattenedItemUrlMap = new HashMap<>();
        mItemUrlMap = new HashMap<>();
        // Resumes the controller and fills the URL maps at construction, so a new adapter is
        // usable without a separate onResume call.
        onResume();
    }

    @Override
    public MediaLibraryItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = null;
        boolean isHeader = viewType == VIEW_TYPE_HEADER;

        if (isHeader) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_movie_grid_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_library_grid_item, parent, false);
        }
        return new MediaLibraryItemViewHolder(view, isHeader);
    }

    @Override
    public void onBindViewHolder(final MediaLibraryItemViewHolder holder, final int position) {
        final MediaLibraryItemViewDescriptor descriptor;
        if (mIsRawMovieSet) {
            descriptor = mMediaLibController.getFlattenedItemInView(position);
        } else {
            descriptor = mMediaLibController.getItemInView(position);
        }

        if (descriptor != null) {
            // The activated state mirrors whether this position is in the selection.
            holder.itemView.setActivated(mSelectionAdapter.isSelected(position));

            // Records this position's URL again so lookups by URL match the rows currently bound.
            createItemUrlMap(position);
            UpdateItemView(descriptor, holder);
        } else {
            Logger.d("Adapter", "Couldn't update view for index: " + position + "Count: " + getItemCount());
        }
    }

    @Override
    public void onViewRecycled(MediaLibraryItemViewHolder holder) {
        if (holder != null && mMediaLibController != null) {
            int position = holder.getAdapterPosition();
            mMediaLibController.itemExitedView(position);
            createItemUrlMap(position);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Make sure we correctly handle being called prior to init
        if (mMediaLibController != null) {
            if (mIsRawMovieSet) {
                return VIEW_TYPE_CONTENT;
            } else {
                return (mMediaLibController.isGroup(position)) ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
            }
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    @Override
    public int getItemCount() {
        if (mMediaLibController != null) {
            if (mIsRawMovieSet) {
                return mMediaLibController.getFlattenedItemCount();
            } else {
                return mMediaLibController.getItemCount();
            }
        } else {
            return 0;
        }
    }

    @Override
    public void toggleSelection(int position) {
        mSelectionAdapter.toggleSelection(position);
    }

    @Override
    public List<Integer> getSelectedIndexes() {
        return mSelectionAdapter.getSelectedItems();
    }

    @Override
    public void clearSelection() {
        mSelectionAdapter.clearSelections();
    }

    @Override
    public void close() throws IOException {
        if (mMediaLibController != null) {
            try {
                mMediaLibController.pause();
                mMediaLibController.close();
                mMediaLibController = null;
                mListener.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    // ------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------

    /**
     * Delete all currently selected items.
     */
    public void deleteSelectedItems() {
        // for each item in list delete
        if (mMediaLibController != null) {
            // Each selected adapter position goes to the controller in the order the selection
            // returns them; the selection itself is left as it is.
            for (int index : getSelectedIndexes()) {
                mMediaLibController.deleteItem(index);
            }
        }
    }

    /**
     * Returns early when the context has been collected.
     */
    public void shareSelectedItems() {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
    }

    /**
     * Collects the media item ids of selected rows. Rows without a descriptor or without an id,
     * such as headers, are skipped.
     */
    public List<String> getSelectedMediaItemIds() {
        List<String> list = new ArrayList<String>();
        for (int index : getSelectedIndexes()) {
            MediaLibraryItemViewDescriptor descriptor = getItemDescriptor(index);
            if (descriptor != null && descriptor.getMediaItemId().isPresent()) {
                list.add(descriptor.getMediaItemId().get());
            }
        }
        return list;
    }

    /**
     * The key must be a last path segment, since that is how the maps are filled. In raw movie set
     * mode a miss in the flattened map falls through to the grouped map. Returns -1 if neither has
     * it. For a URL ending in "clip.mp4", the key is "clip.mp4".
     */
    public int getItemIndexByUrl(@NonNull String url) {
        if (mIsRawMovieSet && mFlattenedItemUrlMap.containsKey(url)) {
            return mFlattenedItemUrlMap.get(url);
        } else if (mItemUrlMap.containsKey(url)) {
            return mItemUrlMap.get(url);
        }
        return -1;
    }

    /**
     * Scans every position in order and asks the controller for each descriptor, so the cost grows
     * with the item count. Returns the first match, or -1.
     */
    public int getItemIndexFromMediaItemId(@NonNull String mediaItemId) {
        for (int i = 0; i < getItemCount(); i++) {
            MediaLibraryItemViewDescriptor descriptor = getItemDescriptor(i);
            Optional<String> optionalMediaItemId = descriptor.getMediaItemId();
            if (optionalMediaItemId.isPresent() && mediaItemId.equals(optionalMediaItemId.get())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same mode-dependent lookup as onBindViewHolder; returns null after close.
     */
    public MediaLibraryItemViewDescriptor getItemDescriptor(int index) {
        if (mMediaLibController != null) {
            if (mIsRawMovieSet) {
                return mMediaLibController.getFlattenedItemInView(index);
            } else {
                return mMediaLibController.getItemInView(index);
            }
        } else {
            return null;
        }
    }

    /**
     * Resumes the controller, then records URLs for positions 0 up to the controller's grouped
     * item count. createItemUrlMap chooses the map for the mode.
     */
    public void onResume() {
        if (mMediaLibController != null) {
            mMediaLibController.resume();

            for (int i = 0; i < mMediaLibController.getItemCount(); i++) {
                createItemUrlMap(i);
            }
        }
    }

    /**
     * Entries are overwritten by key but never removed, so a key keeps the last position recorded
     * for it. In raw movie set mode, a null flattened descriptor falls back to the grouped
     * accessor.
     */
    private void createItemUrlMap(int position) {
        if (mMediaLibController != null) {
            if (mIsRawMovieSet && mMediaLibController.getFlattenedItemInView(position) != null) {
                Optional<String> optUrl = mMediaLibController.getFlattenedItemInView(position).getUrl();
                if (optUrl.isPresent()) {
                    mFlattenedItemUrlMap.put(Uri.parse(optUrl.get()).getLastPathSegment(), position);
                }
            } else if (mMediaLibController.getItemInView(position) != null) {
                Optional<String> optUrl = mMediaLibController.getItemInView(position).getUrl();
                if (optUrl.isPresent()) {
                    mItemUrlMap.put(Uri.parse(optUrl.get()).getLastPathSegment(), position);
                }
            }
        }
    }

    /**
     * Pauses the controller only; the URL maps and download lists are kept for the next onResume.
     */
    public void onPause() {
        if (mMediaLibController != null) {
            mMediaLibController.pause();
        }
    }

    /**
     * Returns a new empty list after close, so callers need no null check.
     */
    public List<MediaTypeFilter> getAvailableItemFilters() {
        if (mMediaLibController != null) {
            return mMediaLibController.getAvailableItemFilters();
        } else {
            return new ArrayList<MediaTypeFilter>();
        }
    }

    public MediaTypeFilter getSelectedItemFilter() {
        if (mMediaLibController != null) {
            return mMediaLibController.getSelectedItemFilter();
        } else {
            return null;
        }
    }

    /**
     * The filter changes only when both the current and new filters are non-null and differ in
     * type. A change logs the type name and records it through GtmUtil; choosing the same type
     * again does nothing.
     */
    public void setSelectedItemFilter(MediaTypeFilter filter) throws RemoteException {
        if (mMediaLibController != null) {
            if (mMediaLibController != null) {
                if (mMediaLibController.getSelectedItemFilter() != null && filter != null &&
                        mMediaLibController.getSelectedItemFilter().getType() != filter.getType()) {
                    mMediaLibController.setSelectedItemFilter(filter);
                    Log.d(TAG, "setSelectedItemFilter name:" + filter.getType().name());
                    GtmUtil.recordMediaTabFragment(filter.getType().name());
                }
            }
        }
    }

    /**
     * Returns "" after close.
     */
    public String getEmptyTitle() {
        if (mMediaLibController != null) {
            return mMediaLibController.getEmptyLibraryTitle();
        } else {
            return "";
        }
    }

    public String getEmptyMessage() {
        if (mMediaLibController != null) {
            return mMediaLibController.getEmptyLibraryMessage();
        } else {
            return "";
        }
    }

    /**
     * Returns "" after close.
     */
    public String getTitle() {
        if (mMediaLibController != null) {
            return mMediaLibController.getLibraryTitle();
        } else {
            return "";
        }
    }

    /**
     * Progress is stored only for names the manager reports as downloading. The return value says
     * whether it was accepted; no row is redrawn here.
     */
    public boolean setProgress(String name, int progress) {
        if (mDownloadManager.isDownloading(name)) {
            mDownloadManager.setProgress(name, progress);
            return true;
        }
        return false;
    }

    /**
     * Moves the name out of in-progress tracking and into the success list; List.add keeps
     * duplicates.
     */
    public void addDownloadSuccessItem(String name) {
        mDownloadManager.removeFromProgress(name);
        mDownloadSuccessList.add(name);
    }

    /**
     * List.remove drops only the first occurrence of the name.
     */
    public void removeDownloadSuccessItem(String name) {
        mDownloadSuccessList.remove(name);
    }

    /**
     * Moves the name out of in-progress tracking and into the fail list.
     */
    public void addDownloadFailItem(String name) {
        mDownloadManager.removeFromProgress(name);
        mDownloadFailList.add(name);
    }

    public void removeDownloadFailItem(String name) {
        mDownloadFailList.remove(name);
    }

    /**
     * Uses the controller without a null check, so it must be called before close.
     */
    public boolean shouldEnableShare() {
        return mMediaLibController.shouldEnableShare(this.getSelectedIndexes());
    }

    /**
     * Draws one row. Headers get a tinted title. Items are first reset, because holders are
     * reused, and then show indicators chosen by type and state, plus the duration and a
     * Glide-loaded thumbnail.
     */
    private void UpdateItemView(final MediaLibraryItemViewDescriptor descriptor, final MediaLibraryItemViewHolder holder) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }

        if (descriptor.isGroupItem()) {
            if (descriptor.getTitle().isPresent()) {
                String title = (String) descriptor.getTitle().get();
                // Separator index in the title before the coordinate text is replaced; the colour
                // span starts here, or at 0 when there is none, and runs to the end of the title.
                int lastIndexOfAddress = title.indexOf(ADDRESS_SEPERATOR);
                if (mIsSortByLocation) {
                    title = title.replace(NO_GPS_POSITION, BaseContext.getContext().getResources().getString(R.string.unknown));
                } else {
                    title = title.replace(NO_GPS_POSITION, "");
                }
                // Two spaces replace the two separator characters, so the length stays the same.
                // For "A::B" the text becomes "A  B", and the span from 1 to 4 tints "  B".
                SpannableString ss = new SpannableString(title.replace(ADDRESS_SEPERATOR, "  "));

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.citroen_main_text));
                ss.setSpan(colorSpan, (lastIndexOfAddress == -1) ? 0 : lastIndexOfAddress, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getHeaderTitle().setText(ss);
            }

        } else {
            // Item
            holder.getProgressFrameLayout().setBackgroundResource(0);
            // Every indicator is hidden first, so nothing from a previous binding of this reused
            // holder remains.
            holder.getEditedIndicator().setVisibility(View.GONE);
            holder.getPhotoIndicator().setVisibility(View.GONE);
            holder.getProVideoIndicator().setVisibility(View.GONE);
            holder.getVideoDownloadIndicator().setVisibility(View.GONE);
            holder.getVideoDownloadProgressBar().setVisibility(View.GONE);
            holder.getVideoDownloadSuccessView().setVisibility(View.GONE);
            holder.getVideoDownloadErrorView().setVisibility(View.GONE);
            // Sets the icon's drawable only; each type case decides whether the icon is shown.
            holder.getVideoDownloadIndicator().setImageResource(mHasCameraConnected ? R.drawable.thumbnail_download : R.drawable.thumbnail_download_red);


            if (descriptor.getType().isPresent()) {
                MediaLibraryItemViewDescriptor.Type type = (MediaLibraryItemViewDescriptor.Type) descriptor.getType().get();
                switch (type) {
                    // For raw movies, status is checked in this order: success list, fail list,
                    // active download, file already on disk. With no state present, the download
                    // icon just stays visible.
                    case rawmovie:
                        holder.getVideoDownloadIndicator().setVisibility(View.VISIBLE);
                        if (descriptor.getState().isPresent()) {

                            if (descriptor.isEdited()) {
                                holder.getEditedIndicator().setVisibility(View.VISIBLE);
                                Glide.with(context).load(R.drawable.thumb_icn_edit).dontAnimate().into(holder.getEditedIndicator());
                            } else {
                                holder.getEditedIndicator().setVisibility(View.GONE);
                            }

                            if (descriptor.isIncident()) {
                                holder.getProVideoIndicator().setVisibility(View.VISIBLE);
                                Glide.with(context).load(R.drawable.thumb_icn_vid_lock).dontAnimate().into(holder.getProVideoIndicator());
                            } else {
                                holder.getProVideoIndicator().setVisibility(View.VISIBLE);
                                Glide.with(context).load(R.drawable.thumb_icn_vid).dontAnimate().into(holder.getProVideoIndicator());
                            }

                            // Local path derived from the title; its existence marks a movie
                            // downloaded earlier.
                            File rawMovieFile = new File(FilePathUtils.getRawMovieFilePath((String) descriptor.getTitle().get()));
                            if (mDownloadSuccessList.contains(descriptor.getTitle().get())) {
                                holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                                holder.getVideoDownloadSuccessView().setVisibility(View.VISIBLE);
                                holder.getVideoDownloadProgressBar().setVisibility(View.VISIBLE);
                                holder.getVideoDownloadProgressBar().setProgress(100);
                            } else if (mDownloadFailList.contains(descriptor.getTitle().get())) {
                                holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                                holder.getVideoDownloadErrorView().setVisibility(View.VISIBLE);
                                holder.getVideoDownloadProgressBar().setVisibility(View.VISIBLE);
                                holder.getVideoDownloadProgressBar().setProgress(100);
                            } else if (mDownloadManager.isDownloading((String) descriptor.getTitle().get())) {
                                holder.getVideoDownloadIndicator().setVisibility(View.VISIBLE);
                                holder.getVideoDownloadProgressBar().setVisibility(View.VISIBLE);
                                holder.getVideoDownloadProgressBar().setProgress(mDownloadManager.getProgress((String) descriptor.getTitle().get()));
                            } else if (rawMovieFile.exists()) {
                                holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                                holder.getVideoDownloadSuccessView().setVisibility(View.GONE);
                                holder.getVideoDownloadErrorView().setVisibility(View.GONE);
                                holder.getVideoDownloadProgressBar().setVisibility(View.GONE);
                            }
                        }
                        if (descriptor.getTimeString().isPresent()) {
                            holder.getTimeLabelView().setText((CharSequence) descriptor.getTimeString().get());
                        }
                        break;
                    // Unknown items are drawn like photos. Status names and local paths use the
                    // URL's last path segment.
                    case unknown:
                    case photo:
                        holder.getPhotoIndicator().setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.thumb_icn_pic).dontAnimate().into(holder.getPhotoIndicator());
                        Uri photoFileUri = Uri.parse((String)descriptor.getUrl().get());
                        File photoFile = new File(FilePathUtils.getPhotoFilePath(photoFileUri.getLastPathSegment()));
                        if (descriptor.getTimeString().isPresent()) {
                            holder.getTimeLabelView().setText((CharSequence) descriptor.getTimeString().get());
                        }
                        if (mDownloadSuccessList.contains(photoFileUri.getLastPathSegment())) {
                            holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                            holder.getVideoDownloadSuccessView().setVisibility(View.VISIBLE);
                            holder.getVideoDownloadProgressBar().setVisibility(View.VISIBLE);
                            holder.getVideoDownloadProgressBar().setProgress(100);
                        } else if (mDownloadFailList.contains(photoFileUri.getLastPathSegment())) {
                            holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                            holder.getVideoDownloadErrorView().setVisibility(View.VISIBLE);
                            holder.getVideoDownloadProgressBar().setVisibility(View.VISIBLE);
                            holder.getVideoDownloadProgressBar().setProgress(100);
                        } else if (mDownloadManager.getProgress(photoFileUri.getLastPathSegment()) > 0) {
                            holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                            holder.getVideoDownloadProgressBar().setVisibility(View.VISIBLE);
                            holder.getVideoDownloadProgressBar().setProgress(mDownloadManager.getProgress(photoFileUri.getLastPathSegment()));
                        } else {
                            // With no status recorded, the download icon shows only while the
                            // photo has no local file.
                            if (photoFile.exists()) {
                                holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                            } else {
                                holder.getVideoDownloadIndicator().setVisibility(View.VISIBLE);
                            }
                        }

                        break;
                    // For a set, the download icon appears if any member raw movie with a name has
                    // no local file. The loop stops at the first missing file, and members with no
                    // record or no name are skipped.
                    case rawmovieset:
                        holder.getPhotoIndicator().setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.thumb_icn_page).dontAnimate().into(holder.getPhotoIndicator());
                        holder.getVideoDownloadIndicator().setVisibility(View.GONE);
                        Optional<String> optId = descriptor.getMediaItemId();
                        String id = optId.get();
                        for (String rawId : mMediaItemDatabase.getRawMovieSet(id).getRawMovieIds()) {
                            RawMovieIntf rawMovieIntf = mMediaItemDatabase.getRawMovie(rawId);
                            if (rawMovieIntf != null && rawMovieIntf.getName() != null) {
                                File rawMovieFile = new File(FilePathUtils.getRawMovieFilePath(rawMovieIntf.getName()));
                                if (!rawMovieFile.exists()) {
                                    holder.getVideoDownloadIndicator().setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                        if (descriptor.getTimeString().isPresent()) {
                            holder.getTimeLabelView().setText((CharSequence) descriptor.getTimeString().get());
                        }
                        break;
                }
            }

            // Processing rows get a progress border; failedToLoad is only logged, and other states
            // change nothing.
            if (descriptor.getState().isPresent()) {
                MediaLibraryItemViewDescriptor.State state = (MediaLibraryItemViewDescriptor.State) descriptor.getState().get();
                switch (state) {
                    case processing:
                        holder.getProgressFrameLayout().setBackgroundResource(R.drawable.media_library_progress_border);
                        break;
                    case failedToLoad:
                        Log.d(TAG, "failed to load : " + (String) descriptor.getTitle().get());
                        break;
                }
            }

            if (descriptor.getDurationString().isPresent()) {
                holder.getClipDurationText().setVisibility(View.VISIBLE);
                holder.getClipDurationText().setText((CharSequence) descriptor.getDurationString().get());
            } else {
                // INVISIBLE rather than GONE keeps the duration label's space in the cell layout.
                holder.getClipDurationText().setVisibility(View.INVISIBLE);
            }

            final RequestManager manager = Glide.with(context);
            // Cancels any earlier Glide request on this reused ImageView, so an older thumbnail
            // cannot land after the new one. It also blanks the image while loading or when there
            // is no path.
            Glide.clear(holder.getImageView());
            holder.getImageView().setImageDrawable(null);
            if (descriptor.getThumbnailPath().isPresent()) {
                final File theImgFile = new File((String) descriptor.getThumbnailPath().get());
                // On a load error the thumbnail file is deleted; returning false in both callbacks
                // lets Glide carry on with its default handling.
                manager.load(theImgFile).dontAnimate().listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        theImgFile.delete();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.getImageView());
            }

        }
    }

    /**
     * Stores the flag without notifying, so bound rows keep their old icon until they are bound
     * again.
     */
    public void setHasConnectedCamera(boolean hasCameraConnected) {
        if (hasCameraConnected != mHasCameraConnected) {
            mHasCameraConnected = hasCameraConnected;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mIsRawMovieSet) {     //Media sets have only raw movie items.
                        return getItemViewType(position) == VIEW_TYPE_HEADER ? 0 : 1;
                    } else {
                        return getItemViewType(position) == VIEW_TYPE_HEADER ? gridManager.getSpanCount() : 1;
                    }
                }
            });
        }
    }

    /**
     * Forwards changes reported by the controller to the adapter.
     */
    public class ControllerListener extends MediaLibraryController.NativeListener {
        /**
         * Adapter that receives every notify call; createItemUrlMap and mIsRawMovieSet are read
         * from the enclosing adapter.
         */
        private MediaLibraryItemAdapter mAdapter;

        public ControllerListener(MediaLibraryItemAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void listChanged() {
            // Any whole-list change redraws every row.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void groupInserted(int groupIndex) {
        }

        @Override
        public void groupRemoved(int groupIndex) {
        }

        @Override
        public void listItemChanged(int group, int key) {
            // In grouped mode, group + 1 is added to key to get the adapter row; group 2, key 3
            // gives row 6. In raw movie set mode key is used as it is.
            int index = key;
            if (!mIsRawMovieSet) {
                index += group + 1;
            }
            // The URL entry is refreshed before the row is redrawn.
            createItemUrlMap(index);
            mAdapter.notifyItemChanged(index);
        }

        @Override
        public void listItemInserted(int group, int key) {
            // Increment index for the header.
            int index = key;
            if (!mIsRawMovieSet) {
                index += group + 1;
            }
            mAdapter.notifyItemInserted(index);
        }

        @Override
        public void listItemRemoved(int group, int key) {
            // Same mapping as listItemChanged; the URL maps keep their entry for the removed row.
            int index = key;
            if (!mIsRawMovieSet) {
                index += group + 1;
            }
            mAdapter.notifyItemRemoved(index);
        }

        @Override
        public void listItemRangeInserted(int start, int count) {
            // In grouped mode the start moves down one row and the count grows by one, so start 4,
            // count 2 notifies rows 5 to 7.
            int newStart = start;
            int newCount = count;
            if (!mIsRawMovieSet) {
                newStart += 1;
                newCount += 1;
            }

            mAdapter.notifyItemRangeInserted(newStart, newCount);
        }

        @Override
        public void listItemRangeRemoved(int start, int count) {
            // Same start and count shift as listItemRangeInserted before rows are removed from the
            // RecyclerView.
            int newStart = start;
            int newCount = count;
            if (!mIsRawMovieSet) {
                newStart += 1;
                newCount += 1;
            }

            mAdapter.notifyItemRangeRemoved(newStart, newCount);
        }
    }
}
