/*
 * Holds a native camera-finder object that is created in the constructor and released by destroy.
 * Setters push the user's location, magnetic heading and camera choice into it. Getters read back
 * the selected camera, display strings, needle heading and last known coordinates from the native
 * side. Every call goes through the single mNativeHandle.
 */
package com.garmin.android.apps.connectedcam.main;

import androidx.annotation.Keep;

/**
 * JNI passthrough that allows for accessing internal state while launching the camera finder window.
 */
@Keep
public class CameraFinderController {
	
	/**
	 * Address returned by create(), assigned once in the constructor and never reset.
	 */
	protected long mNativeHandle = 0L;

	public CameraFinderController() {
		mNativeHandle = create();
	}

	/**
	 * Sets the user's location in degrees latitude & longitude, and meters above mean sea level
	 * @param lat
	 * @param lon
	 * @param alt
	 */
	public void setUserLocation(double lat, double lon, double alt) {
		setUserLocation(mNativeHandle, lat, lon, alt);
	}

	/**
	 * Sets the user's magnetic heading in degrees
	 * @param heading
	 */
	public void setUserMagneticHeading(double heading) {
		setUserMagneticHeading(mNativeHandle, heading);
	} 
	
	/**
	 * @param cameraId the camera id to select.
	 */
	public void selectCameraWithId(String cameraId) {
		selectCameraWithId(mNativeHandle, cameraId);
	}
	
	/**
	 * @param cameraIndex the camera index to select.
	 */
	public void selectCameraWithIndex(int cameraIndex) {
		// The int index is widened to long to match the native signature.
		selectCameraWithIndex(mNativeHandle, cameraIndex);
	}

    public String selectedCameraName() {
        return selectedCameraName(mNativeHandle);
    }

	public String selectedCameraId() {
		return selectedCameraId(mNativeHandle);
	}

	/**
	 * The boxed Integer return type allows a null result, unlike a primitive int.
	 */
	public Integer selectedCameraIndex() {
		return selectedCameraIndex(mNativeHandle);
	}

	public String distanceText() {
		return distanceText(mNativeHandle);
	}

	public String accuracyText() {
		return accuracyText(mNativeHandle);
	}

	public String lastKnownLocationText() {
		return lastKnownLocationText(mNativeHandle);
	}

	public String lastKnownDateText() {
		return lastKnownDateText(mNativeHandle);
	}

	public double needleHeading() {
		return needleHeading(mNativeHandle);
	}

	/**
	 * Latitude and longitude are boxed Doubles, so they can be null, while needleHeading returns a
	 * primitive double.
	 */
	public Double lastKnownLatitude() {
		return lastKnownLatitude(mNativeHandle);
	}

	public Double lastKnownLongitude() {
		return lastKnownLongitude(mNativeHandle);
	}

	public String[] cameraNames() {
		return cameraNames(mNativeHandle);
	}

	/**
	 * Frees the native object without clearing mNativeHandle, so this must be the last call on an
	 * instance; any later call would pass a released handle to native code.
	 */
	public void destroy() {
	    destroy(mNativeHandle);
    }

	/**
	 * Allocates the native finder and returns its address.
	 */
	private static native long create();

	private static native void destroy(long nativeHandle);

	private static native void setUserLocation(long nativeHandle, double lat, double lon, double alt);
	private static native void setUserMagneticHeading(long nativeHandle, double heading);
	private static native void selectCameraWithId(long nativeHandle, String id);
	private static native void selectCameraWithIndex(long nativeHandle, long index);
    private static native String selectedCameraName(long nativeHandle);
	private static native String selectedCameraId(long nativeHandle);
	private static native Integer selectedCameraIndex(long nativeHandle);
    private static native String distanceText(long nativeHandle);
    private static native String accuracyText(long nativeHandle);
    private static native String lastKnownLocationText(long nativeHandle);
    private static native String lastKnownDateText(long nativeHandle);
    private static native double needleHeading(long nativeHandle);
    private static native Double lastKnownLatitude(long nativeHandle);
    private static native Double lastKnownLongitude(long nativeHandle);
	private static native String[] cameraNames(long nativeHandle);
}
