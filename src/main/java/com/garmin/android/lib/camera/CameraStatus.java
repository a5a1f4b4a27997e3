/*
 * Holds one immutable snapshot of a camera's reported state: recording state, API range, storage,
 * battery, recording counters, GPS fix and the status of its ANT, Bluetooth and Wi-Fi links. The
 * constructor wraps nullable numeric readings in Guava Optionals, and stateValueOf turns a text
 * state into the State enum, falling back to idle. The equals and hashCode methods cover all
 * nineteen fields, while equalsIgnoreState covers every field except the recording state. As a
 * result, two snapshots that differ only in state pass equalsIgnoreState but fail equals.
 */
package com.garmin.android.lib.camera;

import androidx.annotation.NonNull;

import com.garmin.android.lib.base.system.Logger;
import com.google.common.base.Optional;

/**
 * Class for Camera Status.
 */
@SuppressWarnings("unused")
public class CameraStatus {
    private static final String TAG = CameraStatus.class.getSimpleName();

    /**
     * The constant names are lower-case, and stateValueOf matches them exactly, so any text source
     * must use these spellings; renaming a constant changes which strings parse.
     */
    public enum State {
        idle,
        recording,
        stillRecording,
    }

    private final long mLastUpdate;
    @NonNull
    private final State mState;
    private final int mApiMin;
    private final int mApiMax;
    /**
     * The Optional fields are set only by the constructor through Optional.fromNullable, so they
     * hold absent rather than null when no reading was given.
     */
    private final Optional<Integer> mBatteryLevel;
    private final int mTotalSpace;
    private final int mAvailableSpace;
    private final Optional<Double> mRecordingTimeRemaining;
    private final double mRecordingTime;
    private final int mPhotoCount;
    private final Optional<Integer> mGpsAccuracy;
    private final Optional<Double> mGpsLatitude;
    private final Optional<Double> mGpsLongitude;
    private final boolean mAntSensorConnected;
    private final boolean mBluetoothSensorConnected;
    private final boolean mBluetoothHeadsetConnected;

    private final boolean mWifiSensorConnected;
    private final Optional<Integer> mWifiSignalStrength;
    private final boolean mIsWifiModeAp;

    /**
     * Only the boxed Integer and Double readings can be missing, since primitives have no null.
     * State is annotated non-null, and hashCode calls mState.hashCode(), so a null state makes
     * hashCode throw NullPointerException.
     */
    public CameraStatus(long lastUpdate,
                        @NonNull State state,
                        int apiMin,
                        int apiMax,
                        Integer batteryLevel,
                        int totalSpace,
                        int availableSpace,
                        Double recordingTimeRemaining,
                        double recordingTime,
                        int photoCount,
                        Integer gpsAccuracy,
                        Double gpsLatitude,
                        Double gpsLongitude,
                        boolean antSensorConnected,
                        boolean bluetoothSensorConnected,
                        boolean bluetoothHeadsetConnected,
                        boolean wifiSensorConnected,
                        Integer wifiSignalStrength,
                        boolean isApMode) {
        mLastUpdate = lastUpdate;
        mState = state;
        mApiMin = apiMin;
        mApiMax = apiMax;
        mBatteryLevel = Optional.fromNullable(batteryLevel);
        mTotalSpace = totalSpace;
        mAvailableSpace = availableSpace;
        mRecordingTimeRemaining = Optional.fromNullable(recordingTimeRemaining);
        mRecordingTime = recordingTime;
        mPhotoCount = photoCount;
        mGpsAccuracy = Optional.fromNullable(gpsAccuracy);
        mGpsLatitude = Optional.fromNullable(gpsLatitude);
        mGpsLongitude = Optional.fromNullable(gpsLongitude);
        mAntSensorConnected = antSensorConnected;
        mBluetoothSensorConnected = bluetoothSensorConnected;
        mBluetoothHeadsetConnected = bluetoothHeadsetConnected;
        mWifiSensorConnected = wifiSensorConnected;
        mWifiSignalStrength = Optional.fromNullable(wifiSignalStrength);
        mIsWifiModeAp = isApMode;
    }

    public long getLastUpdate() {
        return mLastUpdate;
    }

    @NonNull
    public State getState() {
        return mState;
    }

    public int getApiMin() {
        return mApiMin;
    }

    public int getApiMax() {
        return mApiMax;
    }

    public Optional<Integer> getBatteryLevel() {
        return mBatteryLevel;
    }

    public int getTotalSpace() {
        return mTotalSpace;
    }

    public int getAvailableSpace() {
        return mAvailableSpace;
    }

    public Optional<Double> getRecordingTimeRemaining() {
        return mRecordingTimeRemaining;
    }

    public double getRecordingTime() {
        return mRecordingTime;
    }

    public int getPhotoCount() {
        return mPhotoCount;
    }

    public Optional<Integer> getGpsAccuracy() {
        return mGpsAccuracy;
    }

    public Optional<Double> getGpsLatitude() {
        return mGpsLatitude;
    }

    public Optional<Double> getGpsLongitude() {
        return mGpsLongitude;
    }

    public boolean isAntSensorConnected() {
        return mAntSensorConnected;
    }

    public boolean isBluetoothSensorConnected() {
        return mBluetoothSensorConnected;
    }

    public boolean isBluetoothHeadsetConnected() {
        return mBluetoothHeadsetConnected;
    }

    public boolean isWifiSensorConnected() {
        return mWifiSensorConnected;
    }

    public Optional<Integer> getWifiSignalStrength() {
        return mWifiSignalStrength;
    }

    public boolean isWifiModeAp() {
        return mIsWifiModeAp;
    }

    /**
     * Parses a state name into State without throwing. A null name returns idle directly, and a
     * name that is not an exact constant name is logged as an error and also returns idle. For
     * example, "recording" gives recording, while "Recording" fails the case-sensitive
     * Enum.valueOf match and becomes idle.
     */
    public static State stateValueOf(String value) {
        // Enum.valueOf throws NullPointerException on a null name rather than
        // IllegalArgumentException, so null is handled here before the try block, which catches
        // only the latter.
        if (value == null) {
            return State.idle;
        }

        try {
            return State.valueOf(value);
        } catch (IllegalArgumentException exc) {
            Logger.e(TAG, "Received a bad Camera State: '" + value + "'", exc);
            return State.idle;
        }
    }

    /**
     * Compares the same eighteen fields as equals and leaves out only mState. It takes a
     * CameraStatus rather than an Object, and it returns false for null or for an instance of a
     * different runtime class, including a subclass.
     */
    public boolean equalsIgnoreState(CameraStatus that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }

        if (mAntSensorConnected != that.mAntSensorConnected) {
            return false;
        }
        if (mApiMax != that.mApiMax) {
            return false;
        }
        if (mApiMin != that.mApiMin) {
            return false;
        }
        if (mAvailableSpace != that.mAvailableSpace) {
            return false;
        }
        if (mBluetoothHeadsetConnected != that.mBluetoothHeadsetConnected) {
            return false;
        }
        if (mBluetoothSensorConnected != that.mBluetoothSensorConnected) {
            return false;
        }
        if (mIsWifiModeAp != that.mIsWifiModeAp) {
            return false;
        }
        // The timestamp is part of this comparison, so two snapshots with identical readings but
        // different mLastUpdate values are not equal here.
        if (mLastUpdate != that.mLastUpdate) {
            return false;
        }
        if (mPhotoCount != that.mPhotoCount) {
            return false;
        }
        // Double.compare is used instead of == so the result matches hashCode, which hashes the
        // bit pattern: NaN compares equal to NaN, while 0.0 and -0.0 differ.
        if (Double.compare(that.mRecordingTime, mRecordingTime) != 0) {
            return false;
        }
        if (mTotalSpace != that.mTotalSpace) {
            return false;
        }
        if (mWifiSensorConnected != that.mWifiSensorConnected) {
            return false;
        }
        // Two absent values are equal, and present values compare their contents with equals, so
        // an absent battery level never equals a present level of 0.
        if (mBatteryLevel != null ? !mBatteryLevel.equals(that.mBatteryLevel) :
                that.mBatteryLevel != null) {
            return false;
        }
        if (mGpsAccuracy != null ? !mGpsAccuracy.equals(that.mGpsAccuracy) :
                that.mGpsAccuracy != null) {
            return false;
        }
        if (mGpsLatitude != null ? !mGpsLatitude.equals(that.mGpsLatitude) :
                that.mGpsLatitude != null) {
            return false;
        }
        if (mGpsLongitude != null ? !mGpsLongitude.equals(that.mGpsLongitude) :
                that.mGpsLongitude != null) {
            return false;
        }
        if (mRecordingTimeRemaining != null ? !mRecordingTimeRemaining.equals(that.mRecordingTimeRemaining) :
                that.mRecordingTimeRemaining != null) {
            return false;
        }
        if (mWifiSignalStrength != null ? !mWifiSignalStrength.equals(that.mWifiSignalStrength) :
                that.mWifiSignalStrength != null) {
            return false;
        }
        return true;
    }

    /**
     * Checks all nineteen fields, in the same order as equalsIgnoreState plus the state check.
     * Enum constants are singletons, so the state is compared by identity with !=.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CameraStatus that = (CameraStatus)o;

        if (mAntSensorConnected != that.mAntSensorConnected) {
            return false;
        }
        if (mApiMax != that.mApiMax) {
            return false;
        }
        if (mApiMin != that.mApiMin) {
            return false;
        }
        if (mAvailableSpace != that.mAvailableSpace) {
            return false;
        }
        if (mBluetoothHeadsetConnected != that.mBluetoothHeadsetConnected) {
            return false;
        }
        if (mBluetoothSensorConnected != that.mBluetoothSensorConnected) {
            return false;
        }
        if (mIsWifiModeAp != that.mIsWifiModeAp) {
            return false;
        }
        if (mLastUpdate != that.mLastUpdate) {
            return false;
        }
        if (mPhotoCount != that.mPhotoCount) {
            return false;
        }
        if (Double.compare(that.mRecordingTime, mRecordingTime) != 0) {
            return false;
        }
        if (mTotalSpace != that.mTotalSpace) {
            return false;
        }
        if (mWifiSensorConnected != that.mWifiSensorConnected) {
            return false;
        }
        if (mBatteryLevel != null ? !mBatteryLevel.equals(that.mBatteryLevel) :
                that.mBatteryLevel != null) {
            return false;
        }
        if (mGpsAccuracy != null ? !mGpsAccuracy.equals(that.mGpsAccuracy) :
                that.mGpsAccuracy != null) {
            return false;
        }
        if (mGpsLatitude != null ? !mGpsLatitude.equals(that.mGpsLatitude) :
                that.mGpsLatitude != null) {
            return false;
        }
        if (mGpsLongitude != null ? !mGpsLongitude.equals(that.mGpsLongitude) :
                that.mGpsLongitude != null) {
            return false;
        }
        if (mRecordingTimeRemaining != null ? !mRecordingTimeRemaining.equals(that.mRecordingTimeRemaining) :
                that.mRecordingTimeRemaining != null) {
            return false;
        }
        if (mState != that.mState) {
            return false;
        }
        if (mWifiSignalStrength != null ? !mWifiSignalStrength.equals(that.mWifiSignalStrength) :
                that.mWifiSignalStrength != null) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same nineteen fields that equals compares, multiplying the running value by 31
     * before adding each field's hash. Enum hashCode is the constant's identity hash, so the
     * result can differ between runs of the program and is meaningful only within one process.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, as
        // Long.hashCode does. For example, 0x100000001 has a high half of 1 and a low half of 1,
        // so it folds to 0.
        int result = (int)(mLastUpdate ^ (mLastUpdate >>> 32));
        result = 31 * result + mState.hashCode();
        result = 31 * result + mApiMin;
        result = 31 * result + mApiMax;
        result = 31 * result + (mBatteryLevel != null ? mBatteryLevel.hashCode() : 0);
        result = 31 * result + mTotalSpace;
        result = 31 * result + mAvailableSpace;
        result = 31 * result + (mRecordingTimeRemaining != null ? mRecordingTimeRemaining.hashCode() : 0);
        long temp;
        // The double is hashed through its raw bit pattern, which keeps it consistent with the
        // Double.compare check in equals.
        temp = Double.doubleToLongBits(mRecordingTime);
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        result = 31 * result + mPhotoCount;
        result = 31 * result + (mGpsAccuracy != null ? mGpsAccuracy.hashCode() : 0);
        result = 31 * result + (mGpsLatitude != null ? mGpsLatitude.hashCode() : 0);
        result = 31 * result + (mGpsLongitude != null ? mGpsLongitude.hashCode() : 0);
        // Each boolean adds 1 when true and 0 when false, before the next multiply by 31.
        result = 31 * result + (mAntSensorConnected ? 1 : 0);
        result = 31 * result + (mBluetoothSensorConnected ? 1 : 0);
        result = 31 * result + (mBluetoothHeadsetConnected ? 1 : 0);
        result = 31 * result + (mWifiSensorConnected ? 1 : 0);
        result = 31 * result + (mWifiSignalStrength != null ? mWifiSignalStrength.hashCode() : 0);
        result = 31 * result + (mIsWifiModeAp ? 1 : 0);
        return result;
    }
}
