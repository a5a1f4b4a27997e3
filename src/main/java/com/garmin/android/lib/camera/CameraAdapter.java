package com.garmin.android.lib.camera;

import com.garmin.android.lib.network.WifiConnectionStatusReceiver;
import com.garmin.android.lib.network.WifiStateListener;
import com.google.common.collect.Iterables;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps the JNI delegate which implements the native layer.
 */
public class CameraAdapter implements CameraAdapterIntf, WifiStateListener, Closeable
{
	/**
	 * Pointer to the native object from create(). Zero means not yet created or already closed.
	 * Every wrapper passes it on unchanged, so a call after close() hands 0 to native code.
	 */
	protected long mNativeHandle = 0;
	private final WifiConnectionStatusReceiver mWifiReciever;

	/**
	 * The receiver must be non-null: it is dereferenced at once and kept so close() can unregister
	 * from it.
	 */
	public CameraAdapter( WifiConnectionStatusReceiver wifiReceiver)
	{
		// The handle is set before registering, so any wifi callback arriving after registration
		// already sees a live handle.
		mNativeHandle = create();
		mWifiReciever = wifiReceiver;
		// From here on the receiver calls the wifi methods below; close() removes this
		// registration.
		mWifiReciever.registerObserver(this);
	}

	/**
	 * Enable and disable trigger nothing; only connect and disconnect reach native code.
	 */
	@Override
	public void wifiEnabled() {
	}

	@Override
	public void wifiDisabled() {
	}

	@Override
	public void wifiDisconnected() {
		wifiChanged();
	}

	@Override
	public void wifiConnected() {
		wifiChanged();
	}


	/**
	 * Wrapper to call native method.
	 * Return camera status for the given ID. Null if camera id is not found.
	 */
	public CameraStatus getCameraStatus( String cameraId )
	{
		return getCameraStatus(mNativeHandle, cameraId);
	}

	@Override
	public CameraPeriodicStatus getCameraPeriodicStatus(String cameraId) {
		return getCameraPeriodicStatus(mNativeHandle, cameraId);
	}


	/**
	 * Wrapper to call native method.
	 * Called when discovery finds a camera.
	 */
	public void addCamera( String cameraId )
	{
		addCamera( mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Called when forgetting a camera.
	 */
	public void removeCamera( CameraDescriptor cameraDescriptor ) {
		removeCamera(mNativeHandle, cameraDescriptor);
	}


	/**
	 * Wrapper to call native method.
	 * Get cameras that are currently avalible
	 */
	public List<CameraDescriptor> getConnectedCameras()
	{
		// The native side may return null, which becomes an empty list, so callers never receive
		// null.
		CameraDescriptor[] camera = getConnectedCameras(mNativeHandle);
		List<CameraDescriptor> list;
		if (camera != null)
		{
			// Copied into an ArrayList so the caller gets a resizable list, unlike the fixed-size
			// view from Arrays.asList.
			list = Arrays.asList(camera);
			List<CameraDescriptor> arrlist = new ArrayList<>(list.size());
			Iterables.addAll(arrlist, list);
			return arrlist;
		}
		else
		{
			list = new ArrayList<>();
		}
		return list;
	}

	@Override
	public boolean hasConnectedCameras() {
		return hasConnectedCameras(mNativeHandle);
	}

	@Override
	public CameraDescriptor getCameraDescriptor(String cameraId) {
		return getCameraDescriptor(mNativeHandle, cameraId);
	}

	/**
	 * Wrapper to call native method.
	 * Called when wifi state changes.
	 */
	public void wifiChanged()
	{
		// Both wifiConnected and wifiDisconnected land here, so native code learns only that the
		// state changed, not which way.
		wifiChanged( mNativeHandle );
	}

	/**
	 * Wrapper to call native method.
	 * A request to refesh the media listing for the given camera.
	 */
	public void refreshMediaListing( String cameraId )
	{
		refreshMediaListing( mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * A request to refesh the local media library.
	 */
	public void refreshLocalMediaListing()
	{
		refreshLocalMediaListing( mNativeHandle );
	}

	/**
	 * Wrapper to call native method.
	 * Get the active camera id.
	 */
	public String getActiveCameraId()
	{
		return getActiveCameraId( mNativeHandle );
	}

	/**
	 * Wrapper to call native method.
	 * Sets the active camera.
	 */
	public void setActiveCamera(String cameraId)
	{
		setActiveCamera( mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Returns the most recently snapped picture MediaItem.
	 */
	public MediaItem getSnappedPictureMediaItem(String cameraId)
	{
		return getSnappedPictureMediaItem( mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method
	 *
	 * @param cameraId
	 * @return the request ID
	 */
	public String sendInitCommand(String cameraId) {
		return sendInitCommand(mNativeHandle, cameraId);
	}

	/**
	 * Wrapper to call native method.
	 * Either asks the camera to change which network it is connected to or tells the accessory what ssid/password to connect to.
	 */
	public String sendWifiCommand( String cameraId, String ssid, String password )
	{
		// The ssid and password are handed to native code as given; no checks happen on this side.
		return sendWifiCommand(mNativeHandle, cameraId, ssid, password );
	}

	/**
	 * Wrapper to call native method.
	 * check wifi password command.
	 */
	public String checkWifiPasswordCommand(String cameraId, String ssid)
	{
		return checkWifiPasswordCommand(mNativeHandle, cameraId, ssid);
	}

	/**
	 * Wrapper to call native method.
	 * Active phone request command.
	 */
	public String activePhoneRequestCommand(String cameraId)
	{
		return activePhoneRequestCommand(mNativeHandle, cameraId);
	}

	/**
	 * Wrapper to call native method.
	 * Primary phone request command.
	 */
	public String primaryPhoneRequestCommand(String cameraId)
	{
		return primaryPhoneRequestCommand(mNativeHandle, cameraId);
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a SnapPictureWithDelay command. This takes a picture
	 * with a time lapse of delaySeconds seconds. Returns a token with which to track the
	 * command. Asynchronous.
	 */
	public String sendSnapPictureCommand( String cameraId, double delaySeconds )
	{
		return sendSnapPictureCommand(mNativeHandle, cameraId, delaySeconds );
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a SnapPicture command. This takes or snaps a picture immediately. Returns a
	 * token with which to track the command. Asynchronous.
	 */
	public String sendSnapPictureCommand( String cameraId )
	{
		return sendSnapPictureCommand(mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a StopStillRecording command. This stops ANY active timelapse command on the camera.
	 * Returns a token with which to track the command. Asynchronous.
	 */
	public String sendStopStillRecordingCommand( String cameraId )
	{
		return sendStopStillRecordingCommand(mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a StartRecording command that tells the camera to begin recording.
	 * Returns a token with which to track the command. Asynchronous.
	 */
	public String sendStartRecordingCommand( String cameraId )
	{
		return sendStartRecordingCommand(mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a StopRecording command that tells the camera to stop recording.
	 * Returns a token with which to track the command. Asynchronous.
	 */
	public String sendStopRecordingCommand( String cameraId )
	{
		return sendStopRecordingCommand(mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a locate command that tells the camera to blink its led to help locate it.
	 * Returns a token with which to track the command. Asynchronous.
	 */
	public String sendLocateCameraCommand( String cameraId )
	{
		return sendLocateCameraCommand(mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a command to inform it that it has been found
	 * Returns a token with which to track the command. Asynchronous.
	 */
	public String sendFoundCameraCommand( String cameraId ) {
		return sendFoundCameraCommand( mNativeHandle, cameraId );
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a delete media item command.
	 * Returns a token with which to track the command. Asynchronous.
	 */
	public String sendDeleteItemsCommand(String cameraId, String[] mediaPaths )
	{
		// The whole array of paths goes to native code in one command, and one token comes back
		// for all of them.
		return sendDeleteItemsCommand(mNativeHandle, cameraId, mediaPaths );
	}

	/**
	 * Wrapper to call native method.
	 * Request to download media item-associated data.
	 * Returns a token with which to track the download request.
	 */
	public CameraAdapterRequestResult downloadThumbnail( String cameraId,
	                                            String mediaPath,
	                                            String downloadPath )
	{
		return downloadThumbnail(mNativeHandle, cameraId, mediaPath, downloadPath );
	}

	/**
	 * Wrapper to call native method.
	 * Request to download media item-associated data.
	 * Returns a token with which to track the download request.
	 */
	public CameraAdapterRequestResult downloadPreview( String cameraId,
	                                          String mediaPath,
	                                          String downloadPath )
	{
		return downloadPreview( mNativeHandle, cameraId, mediaPath, downloadPath );
	}

	/**
	 * Wrapper to call native method.
	 * Request to download media item-associated data.
	 * Returns a token with which to track the download request.
	 */
	public CameraAdapterRequestResult downloadRawMovie( String cameraId,
	                                           String mediaPath,
	                                           String downloadPath )
	{
		return downloadRawMovie( mNativeHandle, cameraId, mediaPath, downloadPath );
	}

	/**
	 * Wrapper to call native method.
	 *
	 * @param thumbnailUrl the url the thumbnail will be downloaded from
	 * @param downloadPath the destination path of the thumbnail
	 * Returns a token with which to track the download request.
	 */
	public CameraAdapterRequestResult downloadPreviewByUrl(String cameraId, String thumbnailUrl,
									   String downloadPath, boolean shouldExpand ) {
		// shouldExpand is passed through untouched; its effect is decided by native code.
		return downloadPreviewByUrl( mNativeHandle, cameraId, thumbnailUrl, downloadPath, shouldExpand );
	}

	/**
	 * Wrapper to call native method.
	 * @param mp4Url the url the video will be downloaded from
	 * @param downloadPath the destination of the download
	 * Returns a token with which to track the download request.
	 */
	public CameraAdapterRequestResult downloadRawMovieByUrl(String cameraId, String mp4Url,
									    String downloadPath ) {
		return downloadRawMovieByUrl( mNativeHandle, cameraId, mp4Url, downloadPath );
	}

	@Override
	public void cancelFileDownloaderWithId(String downloadId) {
		cancelFileDownloaderWithId(mNativeHandle, downloadId);
	}

	@Override
	public void sleepAllConnectedCameras() {
		sleepAllConnectedCameras(mNativeHandle);
	}

	@Override
	public void wakeAllCameras() {
		wakeAllCameras(mNativeHandle);
	}

	@Override
	public boolean cameraNeedsSetFriendlyName(String cameraId) {
		return cameraNeedsSetFriendlyName(mNativeHandle, cameraId);
	}

	@Override
	public String videoStitchCommand(String cameraId, int durationSeconds, String[] mediaPathNames) {
		// The int is forwarded unchanged; no unit conversion happens in this wrapper.
		return videoStitchCommand(mNativeHandle, cameraId, durationSeconds, mediaPathNames);
	}

	@Override
	public void loadOfflineMediaList() {
		loadOfflineMediaList(mNativeHandle);
	}

	@Override
	public String setVideoDurationCommand(String cameraId, int duration) {
		return setVideoDurationCommand(mNativeHandle, cameraId, duration);
	}

	@Override
	public int getSaveVideoDuration(String cameraId) {
		return getSaveVideoDuration(mNativeHandle, cameraId);
	}

	@Override
	public String clearAllMediaCommand(String cameraId) {
		return clearAllMediaCommand(mNativeHandle, cameraId);
	}

	/**
	 * Wrapper to call native method.
	 * Sends to the camera a command to format SDcard
	 * Returns a token with which to track the command. Asynchronous.
	 *
	 * @param cameraId
	 */
	@Override
	public String sendFormatCommand(String cameraId) {
		return sendFormatCommand(mNativeHandle, cameraId);
	}

	public void close() throws IOException {
		// This guard lets close() run any number of times. A second call, including the one from
		// finalize after an explicit close, does nothing.
		if (mNativeHandle != 0) {
			// essentially a destructor
			mWifiReciever.unregisterObserver(this);
			destroy(mNativeHandle);
			// Zeroing marks the adapter closed, so a later close() skips destroy and the handle is
			// never freed twice.
			mNativeHandle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Fallback for an adapter that was never closed. The garbage collector decides when this
		// runs, so callers should call close() themselves.
		close(); // just to be sure the native handle is released
		super.finalize();
	}

	// native methods
	private static native CameraStatus getCameraStatus( long nativeHandle,
	                                                    String cameraId );

	/**
	 * Every native method is static and takes the handle explicitly, so mNativeHandle is the only
	 * native state this object carries.
	 */
	private static native CameraPeriodicStatus getCameraPeriodicStatus(long nativeHandle, String cameraId);

	// write
	private static native void addCamera( long nativeHandle, String cameraId );

	private static native void removeCamera( long nativeHandle, CameraDescriptor cameraDescriptor );

	// read
	private static native CameraDescriptor[] getConnectedCameras( long nativeHandle );

	private static native boolean hasConnectedCameras(long nativeHandle);

	private static native CameraDescriptor getCameraDescriptor(long nativeHandle, String cameraId);

	// write
	private static native void wifiChanged( long nativeHandle );

	// read/write
	private static native void refreshMediaListing( long nativeHandle, String id );

	private static native void refreshLocalMediaListing( long nativeHandle );

	private static native String getActiveCameraId( long nativeHandle );

	private static native void setActiveCamera( long nativeHandle, String cameraId );

	private static native MediaItem getSnappedPictureMediaItem(long nativeHandle, String id);

	// Asynchronous. Return a token
	private static native String sendInitCommand(long nativeHandle, String cameraId);

	private static native String sendWifiCommand(long nativeHandle, String cameraId, String ssid, String password );

	private static native String checkWifiPasswordCommand(long nativeHandle, String cameraId, String ssid);

	private static native String activePhoneRequestCommand(long nativeHandle, String cameraId);

	private static native String primaryPhoneRequestCommand(long nativeHandle, String cameraId);

	private static native String sendSnapPictureCommand(long nativeHandle, String cameraId, double delaySeconds );

	private static native String sendSnapPictureCommand(long nativeHandle, String cameraId );

	private static native String sendStopStillRecordingCommand(long nativeHandle, String cameraId );

	private static native String sendStartRecordingCommand(long nativeHandle, String cameraId );

	private static native String sendStopRecordingCommand(long nativeHandle, String cameraId );

	private static native String sendLocateCameraCommand(long nativeHandle, String cameraId );

	private static native String sendFoundCameraCommand(long nativeHandle, String cameraId );

	private static native String sendDeleteItemsCommand(long nativeHandle, String cameraId, String[] items);

	// Asynchronous. Returns {subscriptionToken, success}.
	private static native CameraAdapterRequestResult downloadThumbnail(long nativeHandle, String cameraId, String filename, String destination);
	private static native CameraAdapterRequestResult downloadPreview(long nativeHandle, String cameraId, String filename, String destination);
	private static native CameraAdapterRequestResult downloadRawMovie(long nativeHandle, String cameraId, String filename, String destination);

	private static native CameraAdapterRequestResult downloadPreviewByUrl(long nativeHandle, String cameraId, String thumbnailURL, String destination, boolean shouldExpand);
	private static native CameraAdapterRequestResult downloadRawMovieByUrl(long nativeHandle, String cameraId, String mp4Url, String destination);

	private static native void cancelFileDownloaderWithId(long nativeHandle, String fileDownloaderId);

	private static native void sleepAllConnectedCameras(long nativeHandle);

	private static native void wakeAllCameras(long nativeHandle);

	// Does this camera need the FRIENDLY_NAME command issued against it
	private static native boolean cameraNeedsSetFriendlyName( long nativeHandle, String cameraId );

	private static native String videoStitchCommand( long nativeHandle, String cameraId, int durationSeconds, String[] imageFilenames );

	private static native void loadOfflineMediaList(long nativeHandle);

	private static native String setVideoDurationCommand(long nativeHandle, String cameraId, int duration);

	private static native int getSaveVideoDuration(long nativeHandle, String cameraId);

	private static native String clearAllMediaCommand(long nativeHandle, String cameraId);

	private static native String sendFormatCommand(long nativeHandle, String cameraId);

	// write
	private static native void requestFullItem( long nativeHandle, String cameraId, String filename );

	// native initialization
	private static native long create();

	// native free when closed
	private static native void destroy(long handle);

}
