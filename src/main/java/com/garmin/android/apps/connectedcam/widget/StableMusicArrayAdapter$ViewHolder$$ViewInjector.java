/*
 * Binds the songTitle view of a row into the holder's title field, failing if that view is absent
 * or not a TextView, and clears the field again on reset.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmin.android.apps.connectedcam.R;

public class StableMusicArrayAdapter$ViewHolder$$ViewInjector<T extends StableMusicArrayAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.songTitle, "field 'mSongTitleTextView'");
        target.mSongTitleTextView = (TextView) finder.castView(view, R.id.songTitle, "field 'mSongTitleTextView'");
    }

    @Override public void reset(T target) {
        target.mSongTitleTextView = null;
    }
}
