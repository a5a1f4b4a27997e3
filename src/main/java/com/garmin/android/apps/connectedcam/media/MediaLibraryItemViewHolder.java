/*
 * Keeps the views of one grid cell, looked up once when the holder is built, so that rebinding the
 * cell never searches its view tree again. The isHeader flag picks which views are looked up: only
 * the title for a header, and for an item the thumbnail, the indicators, the download state views
 * and the two labels. Each getter returns its field exactly as it was looked up, so in an item
 * cell getHeaderTitle returns null. Callers must know which kind of cell they hold before they use
 * a view.
 */
package com.garmin.android.apps.connectedcam.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.connectedcam.R;

/**
 * One cell of the media grid: a group header (raw_movie_grid_header) or a media item
 * (media_library_grid_item). A header holds only its title; the item views stay null in it.
 */
public class MediaLibraryItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set only in header cells and null in item cells.
     */
    private TextView mHeaderTitle;
    private FrameLayout mProgressFrameLayout;
    private ImageView mImageView;
    private ImageView mEditedIndicator;
    private ImageView mPhotoIndicator;
    private ImageView mProVideoIndicator;
    private ImageView mVideoDownloadIndicator;
    /**
     * This and the next two views show a download's progress, success and error; the holder only
     * exposes them and leaves their visibility to whoever binds the cell.
     */
    private ProgressBar mVideoDownloadProgressBar;
    private View mVideoDownloadSuccessView;
    private View mVideoDownloadErrorView;
    private TextView mTimeLabelView;
    private TextView mClipDurationText;

    /**
     * isHeader must match the layout inflated into itemView, because findViewById returns null for
     * an id that layout lacks, so a mismatch leaves fields null instead of failing here.
     */
    public MediaLibraryItemViewHolder(View itemView, boolean isHeader) {
        super(itemView);
        if (isHeader) {
            mHeaderTitle = itemView.findViewById(R.id.header_title);
        } else {
            mProgressFrameLayout = itemView.findViewById(R.id.media_library_progress_frame);
            mImageView = itemView.findViewById(R.id.media_library_thumbnail);
            mEditedIndicator = itemView.findViewById(R.id.media_library_edited_indicator);
            mPhotoIndicator = itemView.findViewById(R.id.media_library_photo_indicator);
            mProVideoIndicator = itemView.findViewById(R.id.media_library_video_indicator);
            mVideoDownloadIndicator = itemView.findViewById(R.id.media_library_video_download_indicator);
            mVideoDownloadProgressBar = itemView.findViewById(R.id.media_library_video_download_progressbar);
            mVideoDownloadSuccessView = itemView.findViewById(R.id.media_library_video_download_success);
            mVideoDownloadErrorView = itemView.findViewById(R.id.media_library_video_download_error);
            mTimeLabelView = itemView.findViewById(R.id.media_library_time_label);
            mClipDurationText = itemView.findViewById(R.id.media_library_clip_duration);
        }
    }

    /**
     * Every getter returns null for a view that belongs to the other kind of cell.
     */
    public TextView getHeaderTitle() { return mHeaderTitle; }

    public FrameLayout getProgressFrameLayout() { return mProgressFrameLayout; }

    public ImageView getImageView() { return mImageView; }

    public ImageView getEditedIndicator() { return mEditedIndicator; }

    public ImageView getPhotoIndicator() { return mPhotoIndicator; }

    public ImageView getProVideoIndicator() { return mProVideoIndicator; }

    public ImageView getVideoDownloadIndicator() { return mVideoDownloadIndicator; }

    public ProgressBar getVideoDownloadProgressBar() { return mVideoDownloadProgressBar; }

    public View getVideoDownloadSuccessView() { return mVideoDownloadSuccessView; }

    public View getVideoDownloadErrorView() { return mVideoDownloadErrorView; }

    public TextView getTimeLabelView() { return mTimeLabelView; }

    public TextView getClipDurationText() { return mClipDurationText; }
}
