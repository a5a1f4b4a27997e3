/*
 * Wraps a native raw audio file behind a long handle. The getters and the song and artist setters
 * forward the handle to static native calls, and close frees it once. It is built either from a
 * file path or from a content Uri, which is first resolved to a file path through the content
 * resolver. Location and valid time are constants, and equality against RawAudioFile and
 * ImmutableRawAudioFile is decided natively.
 */
package com.garmin.android.lib.video;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garmin.android.lib.base.NativeHandle;
import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;

/**
 * Java object oriented wrapper for native Raw Audio File object.
 */
public class RawAudioFile extends NativeHandle implements Closeable, RawAudioFileIntf {

    private static final String TAG = RawAudioFile.class.getSimpleName();

    // Leave this private - only accessible by c++
    @SuppressWarnings("unused")
    private RawAudioFile(final long nativeHandle) {
        // Reached only from native code; createNative wraps an existing native file in a handle
        // this object frees on close.
        mNativeHandle = createNative(nativeHandle);
    }

    @Override
    public boolean getValidTime() {
        return false;
    }

    public RawAudioFile(String rawAudioFileId, String name, String path, double seconds) {
        // Builds from a known file path; the handle returned by create is stored without a zero
        // check.
        mNativeHandle = create(rawAudioFileId, name, path, seconds);
    }

    public RawAudioFile(String rawAudioFileId, String name, double seconds,
            Uri contentUri, Context context) throws IllegalArgumentException {
        super();
        // The Uri is resolved before create, so an unresolvable Uri throws from getRealPathFromURI
        // before any native object exists.
        mNativeHandle = create(rawAudioFileId, name, getRealPathFromURI(context, contentUri), seconds);

        // A zero handle from create reaches the caller as IllegalArgumentException rather than
        // surfacing later as logged errors.
        if (0 == mNativeHandle) {
            throw new IllegalArgumentException("Invalid audio file/type.");
        }
    }
 
    /**
     * This initialiser runs before each constructor body, so the handle assigned in the
     * constructors above is kept.
     */
    protected long mNativeHandle = 0;

    @Override
    public long getNativeHandle() {
        if (0 == mNativeHandle) {
            Logger.e(TAG, "mNativeHandle == 0", new IllegalArgumentException(
                    "mNativeHandle == 0"));
        }
        return mNativeHandle;
    }

    @Override
	public double getLatitude() {
		// Audio files carry no location; both coordinates are always 0.0.
		return 0.0;
	}

	@Override
	public double getLongitude() {
		return 0.0;
	}

	@Override
    public String getPath() {
        return getPath(getNativeHandle());
    }

	@Override
    public String getId() {
        return getId(getNativeHandle());
    }

    @Override
    public String getDeviceId() {
        return getDeviceId(getNativeHandle());
    }

    @Override
    public String getDeviceItemId() {
        return getDeviceItemId(getNativeHandle());
    }

	@Override
    public String getName() {
        return getName(getNativeHandle());
    }

	@Override
    public String getThumbnailPath() {
        return getThumbnailPath(getNativeHandle());
    }

	@Override
	public double getDuration() {
	    return getDuration(getNativeHandle());
	}

	@Override
	public long getCreationDate() {
        return getCreationDate(getNativeHandle());
	}

    @Override
    public String getSongName() {
        return getSongName(getNativeHandle());
    }
	
    @Override
    public void setSongName(String songName) {
        setSongName(getNativeHandle(), songName);        
    }
    
    @Override
    public String getArtistName() {
        return getArtistName(getNativeHandle());
    }
    
    @Override
    public void setArtistName(String artistName) {
        setArtistName(getNativeHandle(), artistName);        
    }

    @Override
    public void close() throws IOException {
        // Zeroing the handle after destroy makes a repeated close skip the native free.
        if (0 != getNativeHandle()) {
            destroy(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native file only if close was never called.
        close();
        super.finalize();
    }

    @Override
	public boolean equals(Object other) {
		if(other instanceof RawAudioFile) {
			// RawAudioFile is tested first, so an instance of it always takes the same-type native
			// comparison.
			return equals(getNativeHandle(), ((RawAudioFile) other).getNativeHandle());
		}
		else if(other instanceof ImmutableRawAudioFile) {
			return equalsImmutable(getNativeHandle(), ((ImmutableRawAudioFile) other).getNativeHandle());
		}
		else {
			// Any other type, null included, falls back to the superclass equals.
			return super.equals(other);
		}
	}

	// Equality is decided in native code, also against ImmutableRawAudioFile, so both hash alike.
	@Override
	public int hashCode() {
		return 0;
	}

    private String getRealPathFromURI(Context context, Uri contentUri) throws IllegalArgumentException {
        Cursor cursor = null;
        try {
            // Only the file-path column is requested; its value becomes the path handed to create.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // A null cursor, a missing column (getColumnIndexOrThrow) and an empty result all end
            // as IllegalArgumentException.
            if (cursor == null) {
                throw new IllegalArgumentException("Invalid audio file/type.");
            }
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                throw new IllegalArgumentException("Invalid audio file/type.");
            }
            // Only the first row is read, even if the query matched more.
            return cursor.getString(column_index);
	    } finally {
	        // Runs on the return path and on every throw, so the cursor is always closed once
	        // opened.
	        if (cursor != null) {
                cursor.close();
	        }
	    }
	}

    private static native boolean equals(long handle, long otherHandle);

    private static native boolean equalsImmutable(long handle, long otherHandle);

	private static native long create(String id, String name, String path, double seconds);

    private static native long createNative(long nativeHandle);

    private static native String getArtistName(long handle);

    private static native void destroy(long nativeHandle);

    private static native String getPath(long handle);

    private static native String getId(long nativeHandle);

    private static native String getDeviceId(long nativeHandle);

    private static native String getDeviceItemId(long nativeHandle);

    private static native String getName(long nativeHandle);

    private static native String getThumbnailPath(long nativeHandle);

    private static native double getDuration(long nativeHandle);

    private static native long getCreationDate(long nativeHandle);

    private static native String getSongName(long nativeHandle);

    private static native void setArtistName(long handle, String artistName);

    private static native void setSongName(long handle, String songName);

    private static native boolean hasThumbnail(long handle);
}
