package com.doctoror.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces com.doctoror.geocoder.Address (not served): one reverse-geocoded address, made from
 * an android.location.Address, parcelable so that the app can cache it. Android's Address has no
 * administrative levels 3 to 5 nor a colloquial area: those stay null.
 */
public class Address implements Parcelable {
    private String mFormattedAddress;
    private String mAdministrativeAreaLevel1;
    private String mAdministrativeAreaLevel3;
    private String mAdministrativeAreaLevel4;
    private String mAdministrativeAreaLevel5;
    private String mColloquialArea;
    private String mLocality;
    private String mSubLocality;

    public Address() {
    }

    Address(android.location.Address a, boolean parseAddressComponents) {
        StringBuilder formatted = new StringBuilder();
        // The formatted address is rebuilt by joining the platform's address lines with ", ",
        // unlike the library, which takes the formatted address ready-made from the geocoding
        // service's reply.
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (formatted.length() > 0) {
                formatted.append(", ");
            }
            formatted.append(a.getAddressLine(i));
        }
        mFormattedAddress = formatted.toString();
        if (parseAddressComponents) {
            mAdministrativeAreaLevel1 = a.getAdminArea();
            mLocality = a.getLocality();
            mSubLocality = a.getSubLocality();
        }
    }

    private Address(Parcel in) {
        mFormattedAddress = in.readString();
        mAdministrativeAreaLevel1 = in.readString();
        mAdministrativeAreaLevel3 = in.readString();
        mAdministrativeAreaLevel4 = in.readString();
        mAdministrativeAreaLevel5 = in.readString();
        mColloquialArea = in.readString();
        mLocality = in.readString();
        mSubLocality = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFormattedAddress);
        dest.writeString(mAdministrativeAreaLevel1);
        dest.writeString(mAdministrativeAreaLevel3);
        dest.writeString(mAdministrativeAreaLevel4);
        dest.writeString(mAdministrativeAreaLevel5);
        dest.writeString(mColloquialArea);
        dest.writeString(mLocality);
        dest.writeString(mSubLocality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getFormattedAddress() {
        return mFormattedAddress;
    }

    public String getAdministrativeAreaLevel1() {
        return mAdministrativeAreaLevel1;
    }

    public String getAdministrativeAreaLevel3() {
        return mAdministrativeAreaLevel3;
    }

    public String getAdministrativeAreaLevel4() {
        return mAdministrativeAreaLevel4;
    }

    public String getAdministrativeAreaLevel5() {
        return mAdministrativeAreaLevel5;
    }

    public String getColloquialArea() {
        return mColloquialArea;
    }

    public String getLocality() {
        return mLocality;
    }

    public String getSubLocality() {
        return mSubLocality;
    }

    @Override
    public String toString() {
        return mFormattedAddress;
    }
}
