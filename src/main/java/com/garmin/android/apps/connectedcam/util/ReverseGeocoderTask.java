/*
 * Looks up a street address for a latitude and longitude off the UI thread and hands the text to a
 * listener. onPreExecute calls beginGeocoderTask. doInBackground passes its first two arguments to
 * doExecute, which asks the geocoder for one result, gives its formatted address to
 * finishGeocoderTask and returns that Address. On a geocoder exception the listener gets the raw
 * coordinates instead.
 */
package com.garmin.android.apps.connectedcam.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.doctoror.geocoder.Address;
import com.doctoror.geocoder.Geocoder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ReverseGeocoderTask extends AsyncTask<Double, Void, Address> {
    private static final String sTAG = ReverseGeocoderTask.class.getSimpleName();
    /**
     * Held weakly so a running task does not keep the Context alive; once it is gone, doExecute
     * returns null without a lookup.
     */
    private final WeakReference<Context> mContext;
   private GeocoderTaskListener mListener;       

   public interface GeocoderTaskListener {
	       void beginGeocoderTask();
	       void finishGeocoderTask(String address);
	   }
    
    public ReverseGeocoderTask(Context context,GeocoderTaskListener listener) {
        mContext = new WeakReference<Context>(context);     
        mListener = listener;
    }

    @Override
    protected Address doInBackground(Double... locations) {
        Thread.currentThread().setName(sTAG);
        // locations[0] is the latitude and locations[1] the longitude; passing fewer than two
        // values throws.
        return doExecute(mContext.get(), locations[0], locations[1]);
    }

    public Address doExecute(Context appContext, Double lat, Double lon) {

        if (appContext != null ) {

            List<Address> locationResults = null;
            try {
                locationResults = new Geocoder(appContext, Locale.getDefault()).getFromLocation(lat, lon, 1,true);
                // With an empty result list, finishGeocoderTask is not called and null is
                // returned.
                if (locationResults.size() != 0 ) {
                	
                	Address address = (Address)locationResults.get(0);               	
                	String fullAddress = address.getFormattedAddress(); 
                 	// When reached from doInBackground this runs on the background thread, so the
                 	// listener is called off the UI thread.
                 	mListener.finishGeocoderTask(fullAddress);
                }              
            } 
            catch (Exception e) {
                e.printStackTrace();  
                // geocoder exception put gps coordinates instead of address
                mListener.finishGeocoderTask(lat+", "+lon);                
            }
            // After an exception locationResults may still be null or empty, so the method then
            // returns null.
            if (locationResults != null && locationResults.size() > 0) {
                return locationResults.get(0);
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
  	      Log.v(sTAG, "onPreExecute");
  	      mListener.beginGeocoderTask();  	     
    }
}
