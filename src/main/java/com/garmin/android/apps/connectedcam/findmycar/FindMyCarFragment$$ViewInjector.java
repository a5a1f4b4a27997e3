/*
 * Binds views from the fragment's inflated layout to its annotated fields, and clears them again.
 * inject looks up each view by id inside source and casts it to the field's type; the quoted field
 * description is what the finder reports if a view is missing or has the wrong type. reset nulls
 * the same six fields. After reset, the fragment must not touch these views until inject runs
 * again for a new view.
 */
package com.garmin.android.apps.connectedcam.findmycar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class FindMyCarFragment$$ViewInjector<T extends FindMyCarFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mLastKnownLocationText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.last_known_location_string, "field 'mLastKnownLocationText'"), R.id.last_known_location_string, "field 'mLastKnownLocationText'");

        target.mLastKnownLocationTimeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.last_known_location_time_string, "field 'mLastKnownLocationTimeText'"), R.id.last_known_location_time_string, "field 'mLastKnownLocationTimeText'");

        target.mUnknownLocationText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unknown_location, "field 'mUnknownLocationText'"), R.id.unknown_location, "field 'mUnknownLocationText'");

        target.mRouteToCarBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.route_to_car_btn, "field 'mRouteToCarBtn'"), R.id.route_to_car_btn, "field 'mRouteToCarBtn'");

        target.mStaticMapView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mapViewStatic, "field 'mStaticMapView'"), R.id.mapViewStatic, "field 'mStaticMapView'");

        // mMapContainer is declared as a plain View, so no cast step is needed.
        target.mMapContainer = (View) finder.findRequiredView(source, R.id.mapContainer, "field 'mMapContainer'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields lets the destroyed view hierarchy be released while the fragment
        // object itself lives on.
        target.mLastKnownLocationText = null;
        target.mLastKnownLocationTimeText = null;
        target.mUnknownLocationText = null;
        target.mRouteToCarBtn = null;
        target.mStaticMapView = null;
        target.mMapContainer = null;
    }
}
