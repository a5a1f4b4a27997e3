/*
 * Holds the display data for one row of the media library: either a group header made from a title
 * alone, or a media item made from id, type, state, strings, paths and flags. Each nullable input
 * is wrapped with Optional.fromNullable, so null becomes absent. Fields that the chosen
 * constructor does not set stay absent or false. MediaLibraryController receives these objects
 * from native code.
 */
package com.garmin.android.apps.connectedcam.main;

import com.google.common.base.Optional;

public class MediaLibraryItemViewDescriptor
{
    public static enum Type
    {
        unknown,
        photo,
        rawmovieset,
        rawmovie,
        project;
    }

    public static enum State
    {
        available,
        failedToLoad,
        processing,
        proMode;
    }

    /**
     * All Optional fields start absent, so a getter never returns null.
     */
    Optional<String>                   mTitle = Optional.absent();
    Optional<String>                   mMediaItemId = Optional.absent();
    Optional<Type>                     mType = Optional.absent();
    Optional<State>                    mState = Optional.absent();
    Optional<String>                   mDurationString = Optional.absent();
    Optional<String>                   mThumbnailPath = Optional.absent();
    Optional<String>                   mFullImagePath = Optional.absent();
    Optional<String>                   mUrl = Optional.absent();
    Optional<String>                   mTimeString = Optional.absent();
    /**
     * These flags default to false, so a group header reports that it is neither an incident nor
     * edited.
     */
    boolean                            mIsIncident;
    boolean                            mIsEdited;
    boolean                             mIsGroupItem;

    public boolean isGroupItem(){ return mIsGroupItem;}


    public Optional<String> getTitle() {
        return mTitle;
    }

    /**
     * Passing null clears the title to absent instead of storing null.
     */
    public void setTitle(String title) {
        mTitle = Optional.fromNullable(title);
    }

    public Optional<String> getMediaItemId() {
        return mMediaItemId;
    }

    public Optional<MediaLibraryItemViewDescriptor.Type> getType() {
        return mType;
    }

    public Optional<MediaLibraryItemViewDescriptor.State> getState() {
        return mState;
    }

    public Optional<String> getDurationString() {
        return mDurationString;
    }

    public Optional<String> getThumbnailPath() {
        return mThumbnailPath;
    }

    public Optional<String> getFullImagePath() {
        return mFullImagePath;
    }

    public Optional<String> getUrl() {
        return mUrl;
    }

    public Optional<String> getTimeString() {
        return mTimeString;
    }

    public boolean isIncident() {
        return mIsIncident;
    }

    public boolean isEdited() { return mIsEdited; }

    /**
     * Group-header constructor: only the title and the group flag are set, so every item getter
     * returns absent.
     */
    public MediaLibraryItemViewDescriptor(String title){
        mIsGroupItem = true;
        mTitle = Optional.fromNullable(title);
    }

    /**
     * Item constructor: every reference argument passes through fromNullable. For example, a null
     * thumbnailPath makes getThumbnailPath() absent. cpDurationString fills the duration, copyUrl
     * fills the URL and cpTimeString fills the time.
     */
    public MediaLibraryItemViewDescriptor(
          String                   mediaItemId
        , Type                     type
        , State                    state
        , String                   cpDurationString
        , String                   thumbnailPath
        , String                   fullImagePath
        , String                   copyUrl
        , String                   cpTimeString
        , String                   title
        , boolean                  isIncident
        , boolean                  isEdited
        )
    {
        mIsGroupItem = false;
        mMediaItemId = Optional.fromNullable(mediaItemId);
        mType = Optional.fromNullable(type);
        mState = Optional.fromNullable(state);
        mDurationString = Optional.fromNullable(cpDurationString);
        mThumbnailPath = Optional.fromNullable(thumbnailPath);
        mFullImagePath = Optional.fromNullable(fullImagePath);
        mUrl = Optional.fromNullable(copyUrl);
        mTimeString = Optional.fromNullable(cpTimeString);
        mIsIncident = isIncident;
        mTitle = Optional.fromNullable(title);
        mIsEdited = isEdited;
    }    
}
