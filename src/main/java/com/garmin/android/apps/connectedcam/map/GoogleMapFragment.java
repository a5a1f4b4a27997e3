/*
 * Shows a map that centers on the device's last known position at zoom level 14 and locks the
 * hosting activity to portrait. onCreate builds a location client, registers this fragment for its
 * callbacks and connects it. onConnected reads the last location and holds the camera move until
 * the map is ready. onDestroy unregisters and disconnects, so the client lives only as long as the
 * fragment.
 */
package com.garmin.android.apps.connectedcam.map;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMapFragment extends SupportMapFragment implements GoogleApiClient.ConnectionCallbacks
{
    private GoogleApiClient mClient;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The maps library is initialized here because onConnected builds a CameraUpdate, and that
        // can run before the map itself is ready.
        MapsInitializer.initialize(getActivity());

        mClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).build();

        // Callbacks are registered before connect so that a connection which completes quickly
        // still reaches onConnected.
        mClient.registerConnectionCallbacks(this);

        mClient.connect();

        try
        {
            // A failure to set the orientation is printed and ignored, so the fragment is still
            // created.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mClient);

        // No location is known yet, so the map keeps its default camera.
        if (mLastLocation != null)
        {
            final CameraUpdate theUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 14);

            // The update is built now but applied only once the map exists.
            getMapAsync(new OnMapReadyCallback()
            {

                @Override
                public void onMapReady(GoogleMap map)
                {
                    map.moveCamera(theUpdate);
                }
            });

        }
    }

    /**
     * Nothing happens on suspension; the camera stays where it was.
     */
    @Override
    public void onConnectionSuspended(int cause)
    {

    }

    @Override
    public void onDestroy()
    {
        mClient.unregisterConnectionCallbacks(this);
        mClient.disconnect();
        super.onDestroy();
    }
}
