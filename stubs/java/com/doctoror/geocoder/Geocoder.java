package com.doctoror.geocoder;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Replaces com.doctoror.geocoder.Geocoder (not served): reverse geocoding handed on to Android's
 * own android.location.Geocoder, its results turned into this package's Address.
 */
public class Geocoder {
    private final android.location.Geocoder mGeocoder;

    public Geocoder(Context context, Locale locale) {
        mGeocoder = new android.location.Geocoder(context, locale);
    }

    /**
     * Addresses near the position, at most maxResults. With parseAddressComponents the locality,
     * sub-locality and level-1 area are filled as well as the formatted address.
     * Throws IOException when no geocoding service can be reached.
     */
    @SuppressWarnings("deprecation")
    public List<Address> getFromLocation(double latitude, double longitude, int maxResults,
                                         boolean parseAddressComponents) throws IOException {
        List<android.location.Address> found = mGeocoder.getFromLocation(latitude, longitude, maxResults);
        List<Address> result = new ArrayList<Address>();
        if (found != null) {
            for (android.location.Address a : found) {
                result.add(new Address(a, parseAddressComponents));
            }
        }
        return result;
    }
}
