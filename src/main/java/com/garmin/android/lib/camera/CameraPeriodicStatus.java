/*
 * Holds one immutable snapshot of periodic camera data: a GPS position and speed, two phone
 * identifiers, a connection count and a format flag. The constructor wraps each nullable GPS value
 * in a Guava Optional, so callers read an absent value instead of null. The equals and hashCode
 * methods agree on the same five fields, so instances can serve as hash keys.
 */
package com.garmin.android.lib.camera;

import com.google.common.base.Optional;

/**
 * Class for Periodic Status.
 */
@SuppressWarnings("unused")
public class CameraPeriodicStatus {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = CameraPeriodicStatus.class.getSimpleName();

    private final Optional<Double> mGpsLatitude;
    private final Optional<Double> mGpsLongitude;
    private final String mActivePhoneId;
    private final int mNumberOfConnections;
    private final String mPrimaryPhoneId;
    private final Optional<Double> mGpsSpeed;
    private final int mNeedFormat;

    /**
     * A null latitude, longitude or speed becomes Optional.absent(), never a null field. The phone
     * IDs are stored as given, and equals and hashCode call methods on them, so they must be
     * non-null for those two methods to work.
     */
    public CameraPeriodicStatus(Double gpsLatitude,
                                Double gpsLongitude,
                                String activePhoneId,
                                int numberOfConnections,
                                String primaryPhoneId,
                                Double gpsSpeed,
                                int needFormat) {
        mGpsLatitude = Optional.fromNullable(gpsLatitude);
        mGpsLongitude = Optional.fromNullable(gpsLongitude);
        mActivePhoneId = activePhoneId;
        mNumberOfConnections = numberOfConnections;
        mPrimaryPhoneId = primaryPhoneId;
        mGpsSpeed = Optional.fromNullable(gpsSpeed);
        mNeedFormat = needFormat;
    }

    public Optional<Double> getGpsLatitude() {
        return mGpsLatitude;
    }

    public Optional<Double> getGpsLongitude() {
        return mGpsLongitude;
    }

    public String getActivePhoneId() {
        return mActivePhoneId;
    }

    public int getNumberOfConnections() {
        return mNumberOfConnections;
    }

    public String getPrimaryPhoneId() {
        return mPrimaryPhoneId;
    }

    public Optional<Double> getGpsSpeed() {
        return mGpsSpeed;
    }

    public int getNeedFormat() {
        return mNeedFormat;
    }

    /**
     * Equality uses the two coordinates, the two phone IDs and the speed, as hashCode does.
     * Connection count and format flag are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CameraPeriodicStatus that = (CameraPeriodicStatus)o;

        // Two absent Optionals are equal, and two present ones compare their Doubles with
        // Double.equals, which compares bit patterns, so 0.0 and -0.0 differ while NaN equals NaN.
        if (mGpsLatitude != null ? !mGpsLatitude.equals(that.mGpsLatitude) :
                that.mGpsLatitude != null) {
            return false;
        }
        if (mGpsLongitude != null ? !mGpsLongitude.equals(that.mGpsLongitude) :
                that.mGpsLongitude != null) {
            return false;
        }
        return mActivePhoneId.equals(that.mActivePhoneId) && mPrimaryPhoneId.equals(that.mPrimaryPhoneId)
                && mGpsSpeed.equals(that.mGpsSpeed);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field's hash, so
        // field order matters: swapping latitude and longitude, as in (1.0, 2.0) versus (2.0,
        // 1.0), usually gives a different hash.
        int result = mGpsLatitude != null ? mGpsLatitude.hashCode() : 0;
        result = 31 * result + (mGpsLongitude != null ? mGpsLongitude.hashCode() : 0);
        result = 31 * result + mActivePhoneId.hashCode();
        result = 31 * result + mPrimaryPhoneId.hashCode();
        result = 31 * result + (mGpsSpeed != null ? mGpsSpeed.hashCode() : 0);
        return result;
    }
}
