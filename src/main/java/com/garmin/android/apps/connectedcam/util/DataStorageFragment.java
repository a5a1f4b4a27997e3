/*
 * Keeps objects under string keys in a retained, view-less fragment that its fragment manager
 * finds again by TAG. getInstance returns an instance already added, and getAndAddInstance adds a
 * new one without looking for an existing one, so callers check first. setDestroyListener lets the
 * owner learn when the map goes.
 */
package com.garmin.android.apps.connectedcam.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.garmin.android.apps.connectedcam.widget.HeadlessFragmentBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Retained headless fragment that keeps objects by key for its activity, so they survive the
 * activity's recreation. The destroy listener is told when the fragment itself goes.
 */
public class DataStorageFragment extends HeadlessFragmentBase {
    private static final String TAG = DataStorageFragment.class.getName();

    public interface DestroyListener {
        void onFragmentDestroyed(@NonNull DataStorageFragment fragment);
    }

    private final Map<String, Object> mData = new HashMap<>();
    private DestroyListener mDestroyListener;

    /**
     * The fragment already added to fm, or null.
     */
    @Nullable
    public static DataStorageFragment getInstance(@NonNull FragmentManager fm) {
        return (DataStorageFragment) fm.findFragmentByTag(TAG);
    }

    public static DataStorageFragment getAndAddInstance(@NonNull FragmentManager fm) {
        final DataStorageFragment fragment = new DataStorageFragment();
        // commitNow adds the fragment synchronously, so a getInstance right after this call
        // already finds it.
        fm.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    public void put(String key, Object value) {
        mData.put(key, value);
    }

    public <T> T get(String key, Class<T> type) {
        // A missing key gives null; a value of another type makes type.cast throw
        // ClassCastException.
        return type.cast(mData.get(key));
    }

    public boolean containsKey(String key) {
        // The only way to tell a key stored with a null value apart from an absent one.
        return mData.containsKey(key);
    }

    public void remove(String key) {
        mData.remove(key);
    }

    public void setDestroyListener(DestroyListener listener) {
        mDestroyListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is optional; with none set, the destruction goes unreported.
        if (mDestroyListener != null) {
            mDestroyListener.onFragmentDestroyed(this);
        }
    }
}
