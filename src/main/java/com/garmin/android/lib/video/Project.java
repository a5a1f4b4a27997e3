/*
 * Wraps a native project holding an ordered list of clips and a list of songs, addressed through
 * one long handle. Each edit passes this handle, together with the Clip's or Music's own handle,
 * to native code, which keeps the order and timing. The list getters return fresh ArrayLists that
 * native code fills. equals and hashCode rest only on the id, read natively on every call. close
 * frees the native object once and zeroes the handle, and finalize calls close as a fallback.
 */
package com.garmin.android.lib.video;

import com.garmin.android.lib.base.NativeHandle;
import com.garmin.android.lib.base.system.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Java object oriented wrapper for native Project object.
 */
public class Project extends NativeHandle implements Closeable, ProjectIntf {

    private static final String TAG = Project.class.getSimpleName();

    // Leave this private - only accessible by c++
    @SuppressWarnings("unused")
    private Project(final long nativeHandle) {
        // Reached only from native code; createNative wraps the existing native project in a
        // handle this object frees on close.
        mNativeHandle = createNative(nativeHandle);
    }
    
    @Override
    public double getLatitude() {
    	// A project has no position of its own, so both coordinates are 0 regardless of its clips;
    	// the float literal widens to 0.0.
    	return 0.0f;
    }

    @Override
    public double getLongitude() {
    	return 0.0f;
    }

    @Override
	public boolean getValidTime() {
		// Always false, without asking native code.
		return false;
	}
    
    public Project(String projectId, String name) {
        // Creates a fresh native project with the given id and name.
        mNativeHandle = create(projectId, name);
    }

    /**
     * Field initialisers run before each constructor body, whatever their place in the source, so
     * this 0 never overwrites the handle set by the constructors above.
     */
    protected long mNativeHandle = 0;

    @Override
    public void setName(String name) {
        setName(getNativeHandle(), name);
    }

    @Override
    public long getNativeHandle() {
        // Zero means never created or already closed; the error is logged, not thrown, and 0 is
        // still handed to native calls.
        if (0 == mNativeHandle) {
            Logger.e(TAG, "mNativeHandle == 0", new IllegalArgumentException("mNativeHandle == 0"));
        }
        return mNativeHandle;
    }

    @Override
    public ArrayList<Clip> getClips() {
        // Native code appends wrappers to this new list, so each call returns a separate snapshot;
        // adding to or removing from it does not change the project.
        ArrayList<Clip> clipList = new ArrayList<Clip>();
        getClips(getNativeHandle(), clipList);
        return clipList;
    }

    @Override
    public void addClip(Clip clip) {
        // A null clip is ignored rather than passed on, as in most clip and song edits; insertClip
        // and changeClipSpeed have no such check.
        if (null == clip) {
            return;
        }
        addClip(getNativeHandle(), clip.getNativeHandle());
    }

    @Override
    public void removeClip(Clip clip) {
        if (null == clip) {
            return;
        }
        removeClip(getNativeHandle(), clip.getNativeHandle());
    }

    @Override
    public void changeClipIndex(Clip clip, int newIndex) {
    	if(clip == null) {
    		return;
    	}
    	
        changeClipIndex(getNativeHandle(), clip.getNativeHandle(), newIndex);
    }

    @Override
    public int getClipIndex(Clip clip) {
    	if(clip != null) {
    		return getClipIndex(getNativeHandle(), clip.getNativeHandle());
    	}
    	
        // -1 is returned only for a null clip here; for any other clip the index comes from native
        // code.
        return -1;
    }

    @Override
    public int getClipIndexAtProjectTime(double projectTime) {
    	// The time goes to native code unchanged, with no range check in Java.
    	return getClipIndexAtProjectTime(getNativeHandle(), projectTime);
    }

    @Override
    public void insertClip(Clip clip, int newIndex) {
        // No null check: a null clip throws NullPointerException when its handle is read.
        insertClip(getNativeHandle(), clip.getNativeHandle(), newIndex);
    }

    @Override
    public ArrayList<Music> getSongs() {
        // Same fill-a-fresh-list pattern as getClips, so the result is a detached snapshot of the
        // songs.
        ArrayList<Music> songs = new ArrayList<Music>();
        getSongs(getNativeHandle(), songs);
        return songs;
    }

    @Override
    public void addSong(Music song) {
        if (null == song) {
            return;
        }
        addSong(getNativeHandle(), song.getNativeHandle());
    }

    @Override
    public void removeSong(Music song) {
        if (null == song) {
            return;
        }
        removeSong(getNativeHandle(), song.getNativeHandle());
    }

    @Override
    public void changeSongIndex(Music song, int newIndex) {
        if (null == song) {
            return;
        }
        changeSongIndex(getNativeHandle(), song.getNativeHandle(), newIndex);
    }

    @Override
    public void trimClipLeft(Clip clip, double seconds) {
        if (null == clip) {
            return;
        }
        // The clip handle and the amount in seconds go to native code unchanged; Java neither
        // checks the range nor checks whether the clip belongs to this project.
        trimClipLeft(getNativeHandle(), clip.getNativeHandle(), seconds);
    }

    @Override
    public void trimClipRight(Clip clip, double seconds) {
        if (null == clip) {
            return;
        }
        trimClipRight(getNativeHandle(), clip.getNativeHandle(), seconds);
    }

    @Override
    public void splitClip(Clip clip, double projectSeconds) {
        if (null == clip) {
            return;
        }
        splitClip(getNativeHandle(), clip.getNativeHandle(), projectSeconds);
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
    public void changeClipSpeed(Clip clipToChange, float newSpeed) {
        // No null check: a null clipToChange throws NullPointerException.
        changeClipSpeed(getNativeHandle(), clipToChange.getNativeHandle(), newSpeed);
    }
    
    @Override
    public void changeClipVolume(Clip clip, float volume) {
    	// The clip's current index is sent along with its handle; a negative index, such as the -1
    	// for a null clip, skips the native call entirely.
    	int idx = this.getClipIndex(clip);
    	if(idx >= 0) {
    		changeClipVolume(getNativeHandle(), clip.getNativeHandle(), idx, volume);
    	}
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
        // Frees the native project only if close was never called.
        close();
        super.finalize();
    }

    @Override
    public String toString() {
        // Both parts are native reads, so calling this on a closed project logs the zero-handle
        // error twice.
        return "Project [Id=" + this.getId() + ", Name=" + this.getName() + "]";
    }

    @Override
    public int hashCode() {
        // Only the id feeds the hash, matching equals. For example, a null id gives 31 * 1 + 0 =
        // 31; any other id gives 31 + id.hashCode().
        final int prime = 31;
        int result = 1;
        String _id = this.getId();
        result = prime * result + ((_id == null) ? 0 : _id.hashCode());
        return result;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a Project even when
        // the ids match.
        if (getClass() != obj.getClass())
            return false;

        Project other = (Project) obj;
        // Ids are compared by value, and a null id equals only another null id; names, clips and
        // songs play no part.
        String _id = this.getId();

        if (_id == null) {
            if (other.getId() != null)
                return false;
        } else if (!_id.equals(other.getId()))
            return false;

        return true;
    }

    private static native long create(String id, String name);

    private static native long createNative(long nativeHandle);

    private static native void destroy(long nativeHandle);

    private static native void setName(long nativeHandle, String name);

    private static native void addClip(long nativeHandle, long clipHandle);

    private static native void removeClip(long nativeHandle, long clipHandle);

    private static native void changeClipIndex(long nativeHandle, long clipHandle, int index);

    private static native int getClipIndex(long nativeHandle, long clipHandle);

    private static native int getClipIndexAtProjectTime(long nativeHandle, double projectTime);
    
    private static native void insertClip(long nativeHandle, long clipHandle, int index);

    private static native void addSong(long nativeHandle, long songHandle);

    private static native void removeSong(long nativeHandle, long songHandle);

    private static native void changeSongIndex(long nativeHandle, long songHandle, int index);

    private static native void trimClipLeft(long nativeHandle, long clipHandle, double seconds);

    private static native void trimClipRight(long nativeHandle, long clipHandle, double seconds);

    private static native void splitClip(long nativeHandle, long clipHandle, double projectSeconds);

    /**
     * Fills the passed list in place rather than returning one; getClips relies on this.
     */
    private static native void getClips(long handle, ArrayList<Clip> clipList);

    private static native void getSongs(long handle, ArrayList<Music> songs);

    private static native String getId(long nativeHandle);

    private static native String getDeviceId(long nativeHandle);

    private static native String getDeviceItemId(long nativeHandle);

    private static native String getName(long nativeHandle);

    private static native String getThumbnailPath(long nativeHandle);

    private static native double getDuration(long nativeHandle);

    private static native long getCreationDate(long nativeHandle);

    private static native void changeClipSpeed(long nativeHandle, long clipHandle, float speed);
    
    private static native void changeClipVolume(long nativeHandle, long clipHandle, int clipIdx, float volume);
}
