package com.garmin.android.lib.camera;

import android.location.Location;

import java.io.Serializable;

/**
 * This class holds media item (video or photo).
 */
public class MediaItem implements Serializable {
    /**
     * Version of the serialized form. Changing it makes previously serialized items fail to load.
     */
    private static final long serialVersionUID = 1L;
    public static final String MEDIATYPE_VIDEO = "video";
    public static final String MEDIATYPE_PHOTO = "photo";

    public enum MediaType {VIDEO, PHOTO}
    private MediaType mType;  //video or photo
    private String mId;
    private String mUrl; /* video or photo url*/
    private String mThumbnail; /* thumbnail url */
    private String mName; /* display name */
    private long mDuration; /* video duration */
    private String mGpxUrl;
    private long mFileSize;  /* file size */
    /**
     * Not serialized, so after deserialization this is null until setLocation is called. mLatitude
     * and mLongitude are serialized and survive.
     */
    private transient Location mLocation;
    /**
     * Serialized with the item, so a restored item keeps its selection state.
     */
    private boolean mSelected;
    private double mLatitude;
    private double mLongitude;
    private boolean mValidTime;

    /**
     * Creates and returns an instance of video MediaItem.
     * @param id id
     * @param url video or photo url
     * @param thumbnail thumbnail url
     * @param name display name
     * @param duration video duration
     * @param gpxUrl gpx url
     * @param fileSize file size
     * @param latitude latitude
     * @param longitude longitude
     * @param validTime whether the capture time is valid
     * @return instance of MediaItem
     */
    public static MediaItem newVideoMediaItem(String id, String url, String thumbnail,
                                                    String name, long duration, String gpxUrl,
                                                    long fileSize, double latitude, double longitude,
                                                    boolean validTime) {
        return new MediaItem(MediaType.VIDEO, id, url, thumbnail, name, duration, gpxUrl, fileSize, latitude, longitude, validTime);
    }

    /**
     * Creates and returns an instance of photo MediaItem.
     * @param url photo url
     * @param thumbnail photo thumbnail url
     * @param name display name
     * @param fileSize file size
     * @return MediaItem instance
     */
    public static MediaItem newImageMediaItem(String url,
                                              String thumbnail,
                                              String name,
                                              long fileSize) {
        // Photos get id "0" through the shorter constructor, plus zero duration, an empty GPX url,
        // zero coordinates and validTime false. A photo's 0,0 coordinates from this factory
        // therefore carry no position data.
        return new MediaItem(MediaType.PHOTO,
                             url,
                             thumbnail,
                             name,
                             0 /* duration*/,
                             "" /* gpx url */,
                             fileSize,
                             0 /* latitude */,
                             0 /* longitude */,
                             false /* time not valid */);
    }

    /**
     * Constructor.
     * @param type video or photo
     * @param url url
     * @param thumbnail image thumbnail url
     * @param name image name
     * @param duration video duration
     * @param gpxUrl gpx url
     * @param fileSize file size
     */
    public MediaItem(MediaType type,
                     String url,
                     String thumbnail,
                     String name,
                     long duration,
                     String gpxUrl,
                     long fileSize,
                     double latitude,
                     double longitude,
                     boolean validTime) {
        // Every item built through this constructor shares the id "0", so the id alone does not
        // tell such items apart.
        this(type, "0", url, thumbnail, name, duration, gpxUrl, fileSize, latitude, longitude, validTime);
    }

    /**
     * Constructor
     * @param type video or photo
     * @param id id
     * @param url url
     * @param thumbnail image thumbnail url
     * @param name image name
     * @param duration video duration
     * @param gpxUrl gpx url
     * @param fileSize file size
     */
    public MediaItem(MediaType type,
                     String id,
                     String url,
                     String thumbnail,
                     String name,
                     long duration,
                     String gpxUrl,
                     long fileSize,
                     double latitude,
                     double longitude,
                     boolean validTime) {
        mType = type;
        mId = id;
        mUrl = url;
        mThumbnail = thumbnail;
        mName = name;
        mDuration = duration;
        mGpxUrl = gpxUrl;
        mFileSize = fileSize;
        // Every new item starts unselected, whichever constructor is used.
        mSelected = false;
        mLatitude = latitude;
        mLongitude = longitude;
        mValidTime = validTime;

    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    /**
     * With a null type, both isVideo and isPhoto return false.
     */
    public boolean isVideo() {
        return mType == MediaType.VIDEO;
    }

    public boolean isPhoto() {
        return mType == MediaType.PHOTO;
    }

    public MediaType getType() {
        return mType;
    }

    /**
     * isVideo and isPhoto both read mType, so changing it here changes both answers.
     */
    public void setType(MediaType type) {
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public String getName() {
        return mName;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getGpxUrl() {
        return mGpxUrl;
    }

    public void setGpxUrl(String gpxUrl) {
        mGpxUrl = gpxUrl;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public boolean getValidTime() {
        return mValidTime;
    }
}
