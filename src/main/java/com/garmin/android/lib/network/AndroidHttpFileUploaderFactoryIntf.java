/*
 * Abstract factory whose one method returns a platform file uploader, which may be null.
 */
package com.garmin.android.lib.network;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public abstract class AndroidHttpFileUploaderFactoryIntf {
    @Nullable
    public abstract PlatformHttpFileUploaderIntf CreateUploader();
}
