package stubs.shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the phone's geocoding service, the server behind android.location.Geocoder: it
 * knows the places added with addPlace and answers a reverse lookup with those within 100 m of the
 * position, nearest first.
 */
@Implements(Geocoder.class)
public class ShadowGeocodingService {
    private static final float RADIUS_METERS = 100;
    private static final List<Address> sPlaces = new CopyOnWriteArrayList<>();

    public static void addPlace(Address place) {
        sPlaces.add(place);
    }

    @Resetter
    public static void reset() {
        sPlaces.clear();
    }

    /**
     * Always true here, while Geocoder.isPresent is false on a device with no geocoding backend.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * Coordinates go unchecked here, while Geocoder throws IllegalArgumentException for a latitude
     * outside -90..90 or a longitude outside -180..180.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> near = new ArrayList<>();
        for (Address place : sPlaces) {
            if (distance(place, latitude, longitude) <= RADIUS_METERS) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> distance(place, latitude, longitude)));
        return new ArrayList<>(near.subList(0, Math.min(maxResults, near.size())));
    }

    private static float distance(Address place, double latitude, double longitude) {
        float[] meters = new float[1];
        Location.distanceBetween(place.getLatitude(), place.getLongitude(), latitude, longitude, meters);
        return meters[0];
    }
}
