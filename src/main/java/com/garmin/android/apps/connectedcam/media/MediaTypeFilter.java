package com.garmin.android.apps.connectedcam.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter of the media library by media type, with its title. It travels in fragment arguments
 * and saved state, so it is Parcelable. The order of Type follows the media tabs.
 */
public class MediaTypeFilter implements Parcelable {

    public enum Type {
        photosAndVideos,
        photosOnly,
        videosOnly,
        incidentsOnly
    }

    private final String mTitle;
    private final Type mType;

    public MediaTypeFilter(String title, Type type) {
        mTitle = title;
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeInt(mType == null ? -1 : mType.ordinal());
    }

    public static final Creator<MediaTypeFilter> CREATOR = new Creator<MediaTypeFilter>() {
        @Override
        public MediaTypeFilter createFromParcel(Parcel in) {
            String title = in.readString();
            int type = in.readInt();
            return new MediaTypeFilter(title, type < 0 ? null : Type.values()[type]);
        }

        @Override
        public MediaTypeFilter[] newArray(int size) {
            return new MediaTypeFilter[size];
        }
    };
}
