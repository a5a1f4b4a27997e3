/*
 * Shows where the car was last found: a saved position with its address and capture time, either a
 * static map image or an interactive map, and a button that passes the position to an external map
 * app. onCreate picks mCameraLocation from cached coordinates or from the controller and, when a
 * mobile network is available, starts a reverse-geocoding task. onCreateView then shows the static
 * image if a camera is connected, a mobile network is present and a location exists; otherwise it
 * shows the interactive map. Each network or map job runs as a BackgroundTask that posts its UI
 * changes back to the UI thread. onDestroyView cancels any unfinished task before the views are
 * reset.
 */
package com.garmin.android.apps.connectedcam.findmycar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.apps.connectedcam.main.CameraFinderController;
import com.garmin.android.apps.connectedcam.main.CcamIocContainer;
import com.garmin.android.apps.connectedcam.map.GoogleMapFragment;
import com.garmin.android.apps.connectedcam.util.NetworkTaskServiceManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.base.AsyncTaskHelper;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * This fragment displays captured location of the car on a dynamic and static map view
 * as well as the address of that location.
 */
public class FindMyCarFragment extends DaggerInjectingFragment {
    private static final String TAG = FindMyCarFragment.class.getSimpleName();

    private static final long TIME_BETWEEN_UPDATES = 500;
    private static final float DISTANCE_BETWEEN_UPDATES = 10f;

    /**
     * Task types that select which branch BackgroundTask.doInBackground takes.
     */
    private static final int MSG_LOAD_GEOCODER = 0x01;
    private static final int MSG_LOAD_STATIC_MAP = 0x02;
    private static final int MSG_LOAD_GOOGLE_MAP = 0x03;

    /**
     * The static map download is stored under this name, and Glide reads it back through
     * getFileStreamPath.
     */
    private static final String STATIC_MAP_FILENAME = "car.png";
    /**
     * Bundle keys shared by the geocoder and static map tasks.
     */
    private static final String GEOCODER_LATITUDE = "latitude";
    private static final String GEOCODER_LONGITUDE = "longitude";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";

    // Initial zoom level when google map returns
    private static final int MAP_ZOOM_LEVEL = 16;

    @InjectView(R.id.last_known_location_string)
    TextView mLastKnownLocationText;

    @InjectView(R.id.last_known_location_time_string)
    TextView mLastKnownLocationTimeText;

    @InjectView(R.id.unknown_location)
    TextView mUnknownLocationText;

    @InjectView(R.id.route_to_car_btn)
    Button mRouteToCarBtn;

    @InjectView(R.id.mapViewStatic)
    ImageView mStaticMapView;

    @InjectView(R.id.mapContainer)
    View mMapContainer;

    /**
     * Started in onCreate; cancelled in onDestroyView if it is still running.
     */
    private BackgroundTask mGeocoderTask;
    /**
     * Holds whichever map task was started last; only one of the static or interactive map tasks
     * is started for a given view.
     */
    private BackgroundTask mGoogleMapTask;

    private CameraFinderController mController;

    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;

    /**
     * Set by the geocoder task; updateLocation shows it instead of the raw coordinates.
     */
    private String mGeocoderAddress;
    /**
     * The car's position; it stays null when neither source has one, and then the route button is
     * disabled.
     */
    private LatLng mCameraLocation;

    @Inject
    CcamIocContainer mIOCContainer;

    @Inject
    CameraAdapterIntf mCameraAdapter;

    /**
     * Read once in onCreate, so it fixes the map type that onCreateView chooses for this fragment.
     */
    private boolean mHasConnectedCam;

    /**
     * Creates a new instance of the camera finder view.
     *
     * @return newly created camera finder view.
     */
    public static FindMyCarFragment newInstance() {
        return new FindMyCarFragment();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        try {
            // Force to Portrait
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created here and released in onDestroy.
        mController = new CameraFinderController();

        // This relies on mCameraAdapter having been injected by this point.
        mHasConnectedCam = mCameraAdapter.hasConnectedCameras();

        // Prefer the last cached location, otherwise fall back to the controller's last known location
        LatLng deviceLatLng = new LatLng(SettingsManager.getLastLatitude(getActivity()),
                SettingsManager.getLastLongitude(getActivity()));

        // A cached coordinate of exactly 0 counts as missing. For example, a saved latitude of 0
        // with a longitude of 8.5 falls through to the controller, which is used only if it
        // reports both values.
        if (deviceLatLng.latitude != 0 && deviceLatLng.longitude != 0 || (mController.lastKnownLatitude() != null &&
                mController.lastKnownLongitude() != null)) {

            if (deviceLatLng.latitude != 0 && deviceLatLng.longitude != 0) {
                mCameraLocation = deviceLatLng;
            } else {
                mCameraLocation = new LatLng(mController.lastKnownLatitude(), mController.lastKnownLongitude());

            }

            // Without a mobile network, no address is looked up, and the text keeps showing the
            // coordinates.
            if (NetworkTaskServiceManager.hasMobileNetwork()) {
                Bundle bundle = new Bundle();
                bundle.putDouble(GEOCODER_LATITUDE, mCameraLocation.latitude);
                bundle.putDouble(GEOCODER_LONGITUDE, mCameraLocation.longitude);

                mGeocoderTask = new BackgroundTask(MSG_LOAD_GEOCODER, bundle);
                mGeocoderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_find_my_car, container, false);

        ButterKnife.inject(this, view);

        // The static image needs all three conditions; if any one fails, the interactive map is
        // loaded instead.
        if (mHasConnectedCam && NetworkTaskServiceManager.hasMobileNetwork() && mCameraLocation != null) {
            mStaticMapView.setVisibility(View.VISIBLE);
            // The image size comes from the laid-out view, so the request waits for a layout pass,
            // when the width and height are known.
            mStaticMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Drawable drawable = mStaticMapView.getDrawable();

                    // An image that is already set means no new download is started.
                    if (drawable == null) {
                        displayStaticMap(mStaticMapView.getWidth(), mStaticMapView.getHeight());
                    }

                    // The listener removes itself, so the static map is requested at most once per
                    // view.
                    mStaticMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            displayGoogleMap();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.v(TAG, "onViewCreated");

        mRouteToCarBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Create a Uri from an intent string. Use the result to create an Intent.
                final String uri = "geo:0,0?q=" + mCameraLocation.latitude + "," + mCameraLocation.longitude;
                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                // Verify it resolves
                final PackageManager packageManager = BaseContext.getContext().getPackageManager();

                // Start an activity if it's safe
                if (mapIntent.resolveActivityInfo(packageManager, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(mapIntent);
                } else {
                    Log.e(TAG, "Cannot handle action view intent");
                }
            }

        });

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG, "onDestroyView");

        super.onDestroyView();

        // Callbacks that a task has already posted may still run after this point; they null-check
        // the views that reset clears below.
        if (mGeocoderTask != null &&
                mGeocoderTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGeocoderTask.cancel(true);
        }

        if (mGoogleMapTask != null &&
                mGoogleMapTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGoogleMapTask.cancel(true);
        }

        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();

        // Clean up
        mController.destroy();
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume");

        super.onResume();
        // The text is rebuilt on every resume, which picks up an address that arrived while the
        // fragment was paused.
        updateLocation();
    }

    private void updateLocation() {
        Log.v(TAG, "update location");

        // Default location
        if (mCameraLocation != null) {
            // Shows the geocoded address if there is one, or else the raw pair, for example "47.1,
            // 8.5".
            mLastKnownLocationText.setText(mGeocoderAddress != null ? mGeocoderAddress :
                    mCameraLocation.latitude + ", " + mCameraLocation.longitude);
            mRouteToCarBtn.setEnabled(true);
        } else {
            mLastKnownLocationText.setText(getString(R.string.unknown));
            mRouteToCarBtn.setEnabled(false);
        }

        // Make the location text to be clickable
        if (mLastKnownLocationText != null) {
            mLastKnownLocationText.setMovementMethod(new LinkMovementMethod());
        }

        // A location counts as known only if it has coordinates and a saved capture time.
        // Otherwise, the unknown-location text replaces both location lines.
        boolean hasLocation = mCameraLocation != null &&
                !TextUtils.isEmpty(SettingsManager.getLocationTime(BaseContext.getContext()));

        if (mUnknownLocationText != null) {
            mUnknownLocationText.setVisibility(hasLocation ? View.GONE : View.VISIBLE);
        }

        if (mLastKnownLocationText != null) {
            mLastKnownLocationText.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        }

        if (mLastKnownLocationTimeText != null) {
            mLastKnownLocationTimeText.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        }

        // Set the last known time
        if (!TextUtils.isEmpty(SettingsManager.getLocationTime(BaseContext.getContext()))) {
            try {
                // The saved time is parsed with a fixed US-locale pattern: day, English month
                // abbreviation, four-digit year, then 24-hour time.
                Date date = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US).
                        parse(SettingsManager.getLocationTime(BaseContext.getContext()));

                SimpleDateFormat sdf;

                // The shown time drops the year and follows the device's 12- or 24-hour setting.
                // If parsing fails, the time text is left unchanged.
                if (DateFormat.is24HourFormat(getContext())) {
                    sdf = new SimpleDateFormat("dd MMM HH:mm");
                } else {
                    sdf = new SimpleDateFormat("dd MMM h:mm a");
                }

                sdf.setTimeZone(TimeZone.getDefault());

                mLastKnownLocationTimeText.setText(String.format("%s %s ", getString(R.string.cc_saved_at),
                        sdf.format(date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpMap() {
        mMap.setMyLocationEnabled(true);

        // Use compass and location button
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);

        // The first camera change after the map is ready triggers placing the marker and zooming.
        // The listener then removes itself, so the user's later pans and zooms are not undone.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (mCameraLocation != null) {
                    setCameraToFind();
                }

                // Only position the map once
                mMap.setOnCameraChangeListener(null);
            }
        });
    }

    // Show current position to where the camera was first found
    private void setCameraToFind() {
        // Adds the car pin at mCameraLocation and jumps straight there at MAP_ZOOM_LEVEL, the same
        // zoom the static image uses.
        mMap.addMarker(new MarkerOptions().position(mCameraLocation).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_car_map)));

        // Moves map to the camera position with zoom level
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCameraLocation, MAP_ZOOM_LEVEL));
    }

    private void displayGoogleMap() {
        // No data is passed, because the interactive map branch needs no coordinates;
        // doInBackground then reads 0 for both.
        mGoogleMapTask = new BackgroundTask(MSG_LOAD_GOOGLE_MAP, null);
        mGoogleMapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called from the layout listener with the view's measured size; mCameraLocation is non-null
     * on that path.
     */
    private void displayStaticMap(int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putDouble(GEOCODER_LATITUDE, mCameraLocation.latitude);
        bundle.putDouble(GEOCODER_LONGITUDE, mCameraLocation.longitude);
        bundle.putInt(WIDTH, width);
        bundle.putInt(HEIGHT, height);

        mGoogleMapTask = new BackgroundTask(MSG_LOAD_STATIC_MAP, bundle);
        mGoogleMapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs one of three jobs, chosen by mType, on the thread-pool executor. It returns null and
     * has no onPostExecute, so each UI change is posted through AsyncTaskHelper.runOnUiThread.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        private int mType;
        private Bundle mData;

        public BackgroundTask(int type, Bundle data) {
            mType = type;
            mData = data;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Missing data or missing keys give coordinates of 0; only the interactive map branch
            // runs with no data, and it ignores these values.
            double latitude = mData == null ? 0d : mData.getDouble(GEOCODER_LATITUDE, 0d);
            double longitude = mData == null ? 0d : mData.getDouble(GEOCODER_LONGITUDE, 0d);

            if (mType == MSG_LOAD_GEOCODER) {
                Log.v(TAG, "run geocoder");

                // A null or empty address leaves the coordinate text in place.
                String address = NetworkTaskServiceManager.reverseGeocoderTask(latitude, longitude, false);

                if (address != null && address.length() > 0) {
                    Log.v(TAG, "address: " + address);

                    mGeocoderAddress = address;

                    // Update the address on the UI
                    AsyncTaskHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLastKnownLocationText != null) {
                                mLastKnownLocationText.setText(mGeocoderAddress);
                            }
                        }
                    });
                }
            } else if (mType == MSG_LOAD_STATIC_MAP) {
                Log.v(TAG, "run static map task");

                // Asks for an image half the view's measured size; for example, a 1080x600 view
                // requests 540x300, and fitCenter scales it to fit the view. The image is fetched
                // under STATIC_MAP_FILENAME, which the UI step then loads.
                boolean loaded = NetworkTaskServiceManager.getGoogleMap(latitude, longitude,
                        mData.getInt(WIDTH, 0) / 2, mData.getInt(HEIGHT, 0) / 2, MAP_ZOOM_LEVEL,
                        STATIC_MAP_FILENAME);

                if (loaded) {
                    // Display the static map
                    AsyncTaskHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mStaticMapView != null) {
                                // The signature changes on every load, so Glide does not reuse a
                                // cached result for this file path and shows the newly written
                                // image.
                                Glide.with(getContext()).load(BaseContext.getContext().getFileStreamPath(STATIC_MAP_FILENAME)).
                                        dontAnimate().signature(new StringSignature(System.currentTimeMillis() + "")).
                                        fitCenter().into(mStaticMapView);
                            }
                        }
                    });
                }
            } else if (mType == MSG_LOAD_GOOGLE_MAP) {
                GoogleMapOptions options = new GoogleMapOptions();

                // Tie the map's lifecycle to the fragment's view
                options.useViewLifecycleInFragment(true);

                // The map fragment is only built here; attaching it happens in the UI-thread step
                // below.
                mMapFragment = GoogleMapFragment.newInstance(options);

                AsyncTaskHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Check if the fragment is attached to the activity at this point
                        if (FindMyCarFragment.this.isAdded() && mMapContainer != null) {
                            mMapContainer.setVisibility(View.VISIBLE);
                            getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, mMapFragment).commitAllowingStateLoss();

                            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(GoogleMap googleMap) {
                                    // mMap is assigned only here, so setUpMap and setCameraToFind
                                    // run only once the map is ready.
                                    mMap = googleMap;
                                    setUpMap();
                                }
                            });
                        }
                        else {
                            Log.e(TAG, "FindMyCarFragment: Fragment has not been attached yet.");
                        }
                    }
                });
            }

            return null;
        }
    }
}
