/*
 * Abstract contract for an uploader: start takes the upload description and an optional callback;
 * cancel takes nothing.
 */
package com.garmin.android.lib.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public abstract class PlatformHttpFileUploaderIntf {
	public abstract void start(@NonNull HttpFileUploadInfo theUploadInfo,
							   @Nullable HttpFileUploaderCallbackIntf theCallbackIntf);

	public abstract void cancel();
}
