/*
 * Full-screen viewer for one image whose path comes in the IMAGE_PATH intent extra. onCreate locks
 * portrait orientation and loads the path as a bitmap through Glide. Only once the bitmap is ready
 * does it attach a PhotoViewAttacher, which adds zooming up to 16x. A tap on the image closes the
 * activity, through either the click listener or the attacher's tap callback. onDestroy cleans up
 * the attacher if it is still reachable.
 */
package com.garmin.android.apps.connectedcam.videos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garmin.android.apps.connectedcam.R;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewImageActivity extends Activity implements PhotoViewAttacher.OnViewTapListener {

    public static final String IMAGE_PATH = "image_path";

    private static final float MAXIMUM_ZOOM_LEVEL = 16f;

    private ImageView mImageView;
    private String mImagePath;

    /**
     * Held weakly, so the attacher can be collected, and every use must check get() for null, as
     * onDestroy does.
     */
    private WeakReference<PhotoViewAttacher> mAttacher;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.image_player);

        // Lock portrait orientation
        try {
            // If the platform refuses a fixed orientation, the exception is only logged and the
            // activity carries on in its current orientation.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Load image path from intent extras
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey(IMAGE_PATH)) {
            // The extra is read through toString(), so any value type stored under IMAGE_PATH
            // becomes a string path. If the key is absent, mImagePath stays null.
            mImagePath = this.getIntent().getExtras().get(IMAGE_PATH).toString();
        }

        mImageView = (ImageView) findViewById(R.id.image_view);

        // Set click listener responsible for the exit of the activity.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImageActivity.this.finish();
            }
        });

        // The image loads asynchronously, so the view is blank until onResourceReady runs on the
        // main thread.
        Glide.with(this).load(mImagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mImageView.setImageBitmap(resource);
                // The attacher is created after the bitmap is set, so it is built for the drawable
                // that is actually loaded.
                mAttacher = new WeakReference<>(new PhotoViewAttacher(mImageView));
                mAttacher.get().setMaximumScale(MAXIMUM_ZOOM_LEVEL);
                mAttacher.get().setOnViewTapListener(ViewImageActivity.this);
            }
        });
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAttacher != null && mAttacher.get() != null) {
            mAttacher.get().cleanup();
            // Clearing the reference keeps a second onDestroy pass from cleaning up the same
            // attacher again.
            mAttacher = null;
        }
    }
}
