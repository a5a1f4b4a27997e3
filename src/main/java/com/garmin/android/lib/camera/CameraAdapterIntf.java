/*
 * Declares the camera operations that CameraAdapter forwards one-for-one to its native layer, each
 * call carrying its native handle. Cameras are addressed by string id. Command methods return a
 * String token that tracks the asynchronous command. Download methods return a
 * CameraAdapterRequestResult that pairs a token with an availability flag.
 */
package com.garmin.android.lib.camera;

import java.util.List;

/**
 * Wraps the gcs camera adapter.
 */
public interface CameraAdapterIntf
{
	boolean cameraNeedsSetFriendlyName(String id);

	CameraStatus getCameraStatus( String cameraId );

	CameraPeriodicStatus getCameraPeriodicStatus(String cameraId);

	void addCamera( String cameraId );

	void removeCamera( CameraDescriptor cameraId );

	/**
	 * CameraAdapter returns a fresh list here, empty rather than null when the native side reports
	 * no cameras.
	 */
	List<CameraDescriptor> getConnectedCameras();

	boolean hasConnectedCameras();

	CameraDescriptor getCameraDescriptor( String cameraId );

	/**
	 * CameraAdapter also calls this itself whenever wifi connects or disconnects.
	 */
	void wifiChanged();

	void refreshMediaListing( String cameraId );

	void refreshLocalMediaListing( );

	String getActiveCameraId();

	void setActiveCamera(String cameraId);

	MediaItem getSnappedPictureMediaItem(String cameraId);

	String sendInitCommand(String cameraId);
	
	String sendWifiCommand(String cameraId, String ssid, String password );

	/**
	 * CameraAdapter passes this second argument to native code as the ssid.
	 */
	String checkWifiPasswordCommand(String cameraId, String password);

	String activePhoneRequestCommand(String cameraId);

	String primaryPhoneRequestCommand(String cameraId);

	/**
	 * delaySeconds is the time-lapse delay, while the one-argument overload snaps immediately.
	 */
	String sendSnapPictureCommand( String cameraId, double delaySeconds );

	String sendSnapPictureCommand( String cameraId );

	String sendStopStillRecordingCommand( String cameraId );

	String sendStartRecordingCommand( String cameraId );

	String sendStopRecordingCommand( String cameraId );

	String sendLocateCameraCommand( String cameraId );

	String sendFoundCameraCommand( String cameraId );

	/**
	 * The whole path array goes to the native side in one request, which yields a single token.
	 */
	String sendDeleteItemsCommand(String cameraId, String[] mediaPaths );

	CameraAdapterRequestResult downloadThumbnail(String cameraId, String filename, String destination);
	CameraAdapterRequestResult downloadPreview(String cameraId, String filename, String destination);
	CameraAdapterRequestResult downloadRawMovie(String cameraId, String filename, String destination);

	CameraAdapterRequestResult downloadPreviewByUrl( String cameraId, String thumbnailUrl, String downloadPath, boolean shouldExpand );

	CameraAdapterRequestResult downloadRawMovieByUrl( String cameraId, String mp4Url, String downloadPath );

	void cancelFileDownloaderWithId(String fileDownloaderId);

	void sleepAllConnectedCameras();

	void wakeAllCameras();

	String videoStitchCommand( String cameraId, int durationSeconds, String[] imageFilenames );

	void loadOfflineMediaList();

	String setVideoDurationCommand(String cameraId, int duration);

	int getSaveVideoDuration(String cameraId);

	String clearAllMediaCommand(String cameraId);

	String sendFormatCommand(String cameraId);
}
