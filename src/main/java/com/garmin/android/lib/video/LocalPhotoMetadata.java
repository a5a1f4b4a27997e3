/*
 * Reads a local image file's pixel dimensions once, at construction, and serves them as photo
 * metadata.
 */
package com.garmin.android.lib.video;

import android.graphics.BitmapFactory;

import java.io.File;

public class LocalPhotoMetadata implements PhotoMetadataIntf {

    private final int mImageWidth;
    private final int mImageHeight;

    public LocalPhotoMetadata(String photoPath) throws IllegalArgumentException {
        File imageFile = new File(photoPath);
        if (!imageFile.exists()) {
            throw new IllegalArgumentException(imageFile + " Does not exist");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no bitmap is allocated; if decoding fails, the out fields
        // are set to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        mImageHeight = options.outHeight;
        mImageWidth = options.outWidth;
    }

    @Override
    public int getWidth() {
        return mImageWidth;
    }

    @Override
    public int getHeight() {
        return mImageHeight;
    }
}
