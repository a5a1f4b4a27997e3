/*
 * Feeds a GPS fix to the phone and checks that Find my car shows the reverse-geocoded address and
 * a static map fetched over HTTP, that the address then comes from the geocoder cache, and that
 * the screen still fills in once the camera is gone. A local HttpServer on a free port answers
 * each /staticmap request with a green PNG and records the query, and StaticMap is pointed at it
 * through a system property. Geocoding and map fetches finish on other threads, so waitFor
 * alternates draining the main looper with short sleeps until the screen reaches the state asked
 * for.
 */
package com.garmin.android.apps.connectedcam.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.util.NetworkManager;
import com.garmin.android.apps.connectedcam.util.NetworkTaskServiceManager;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.garmin.android.lib.camera.CameraAdapter;
import com.mypopsy.maps.StaticMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import start.StartApp;
import stubs.shadows.CameraCard;
import stubs.shadows.ShadowGeocodingService;

/**
 * A location fed to the phone is kept as the parked car's, and Find my car shows its address
 * and a static map; a second lookup of the place comes from the geocoder cache.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMyCarTest {
    /**
     * Holds the card folder and the PNG served as the map, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer mapServer;

    @After
    public void stop() {
        // Clears the base URL so this server's address does not reach later tests in the same JVM.
        System.clearProperty(StaticMap.BASE_URL_PROPERTY);
        mapServer.stop(0);
    }

    /**
     * Polls up to 2000 times with 10 ms sleeps, about 20 s, before failing with "timed out"; each
     * pass drains the main looper so results posted from background threads are delivered.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 2000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void parkedLocationShowsItsAddressAndMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front so the app can receive the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CameraCard camera = new CameraCard(tmp.newFolder("card"));
        SettingsManager.saveCcamIpAddress(app, camera.getAddress());
        Address place = new Address(Locale.US);
        place.setLatitude(47.6205);
        place.setLongitude(-122.3493);
        place.setAddressLine(0, "400 Broad St, Seattle, WA 98109");
        // The place sits next to the fix fed later (47.6205 against 47.62051); the screen is
        // expected to show its address line.
        ShadowGeocodingService.addPlace(place);

        File png = tmp.newFile("map.png");
        CameraCard.writePhoto(png, Color.GREEN);
        // Kept to compare byte for byte with the map file the app saves.
        byte[] map = Files.readAllBytes(png.toPath());
        StringBuilder asked = new StringBuilder();
        // Port 0 lets the system pick a free port, read back when the base URL is built.
        mapServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mapServer.createContext("/staticmap", ex -> {
            // Records each query so the requested map centre can be checked afterwards.
            asked.append(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, map.length);
            ex.getResponseBody().write(map);
            ex.close();
        });
        mapServer.start();
        System.setProperty(StaticMap.BASE_URL_PROPERTY, "http://127.0.0.1:" + mapServer.getAddress().getPort() + "/staticmap");

        // The phone has mobile data, which the app's NetworkManager (made early in its run) hears of;
        // the system binds MainActivity to its services and runs the ones it starts, as in the start.
        NetworkManager.getInstance();
        StartApp.system();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.system();
        ((CameraAdapter) main.mCameraAdapter).wifiConnected();
        // Lets the connection work finish before any fix arrives.
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.62051);
        fix.setLongitude(-122.34931);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is saved as the last latitude; the 1e-9 tolerance allows only rounding.
        assertEquals(47.62051, SettingsManager.getLastLatitude(app), 1e-9);

        // Finds the entry by its title in the drawer's items, so the test does not depend on a
        // fixed position.
        main.selectItem(main.mDrawerItems.indexOf(app.getString(R.string.cc_menu_find_my_car)));
        // The fetched map is expected under car.png in the app's private files.
        File mapFile = app.getFileStreamPath("car.png");
        waitFor(() -> {
            TextView address = main.findViewById(R.id.last_known_location_string);
            ImageView staticMap = main.findViewById(R.id.mapViewStatic);
            // The null check covers the screen not being built yet; the map counts as loaded once
            // the view has a drawable.
            return address != null && address.getText().toString().equals("400 Broad St, Seattle, WA 98109")
                    && staticMap.getDrawable() != null;
        });
        assertArrayEquals(map, Files.readAllBytes(mapFile.toPath()));
        // The centre carries six decimals of the fix (47.620510), not of the geocoded place
        // (47.620500), so the map is centred on the car itself.
        assertTrue(asked.toString(), asked.toString().contains("center=47.620510,-122.349310"));

        // The geocoding service is gone; the place is still known from the cache.
        ShadowGeocodingService.reset();
        assertEquals("400 Broad St, Seattle, WA 98109", NetworkTaskServiceManager.reverseGeocoderTask(47.62051, -122.34931, false));

        // Without the camera the screen shows the dynamic map instead, which can't start here;
        // the rest of the screen still works.
        camera.close();
        ((CameraAdapter) main.mCameraAdapter).wifiDisconnected();
        // Switching to settings and back rebuilds Find my car, now in its no-camera state.
        main.selectItem(main.mDrawerItems.indexOf(app.getString(R.string.cc_menu_settings)));
        shadowOf(Looper.getMainLooper()).idle();
        main.selectItem(main.mDrawerItems.indexOf(app.getString(R.string.cc_menu_find_my_car)));
        waitFor(() -> main.findViewById(R.id.mapContainer) != null
                && main.findViewById(R.id.mapContainer).getVisibility() == View.VISIBLE);
        waitFor(() -> "400 Broad St, Seattle, WA 98109".equals(
                ((TextView) main.findViewById(R.id.last_known_location_string)).getText().toString()));
    }
}
