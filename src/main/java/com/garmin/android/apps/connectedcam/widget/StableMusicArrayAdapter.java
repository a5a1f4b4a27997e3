/*
 * Lists Music items by song name, with ids that stay fixed while the list is reordered. Each
 * item's id is its index in the list given to the constructor, kept in a hash map. A separate list
 * holds the current display order, which getItem and getView read. moveElement changes only that
 * order, so an item keeps its id after it moves.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.lib.video.Music;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StableMusicArrayAdapter extends ArrayAdapter<Music> {
    private static final int INVALID_ID = -1;

    private final HashMap<Music, Integer> mMusicHash = new HashMap<Music, Integer>();
    private final ArrayList<Music> mMusic = new ArrayList<Music>();

    private final int mLayout;

    public StableMusicArrayAdapter(Context context, int resource, List<Music> objects) {
        super(context, resource, objects);
        this.mLayout = resource;

        for (int i = 0; i < objects.size(); i++) {
            // If the same Music appears twice, the later index overwrites the earlier one, so both
            // positions share one id.
            mMusicHash.put(objects.get(i), i);
        }

        mMusic.addAll(objects);
    }


    @Override
    public void remove(Music music){
        mMusic.remove(music);
        super.remove(music);
    }

    @Override
    public Music getItem(int index){
        return mMusic.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new row gets a holder stored in its tag, and a reused row reads
        // that holder back.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(mLayout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Music music = getItem(position);
        viewHolder.mSongTitleTextView.setText(music.getRawAudioFile().getSongName());
        viewHolder.setMusic(music);

        return convertView;
    }

    public void moveElement(int fromPosition, int toPosition) {
        Music build = getItem(fromPosition);
        // toPosition indexes the list after removal, so moving 0 to 2 in [A, B, C] gives [B, C,
        // A].
        mMusic.remove(fromPosition);
        mMusic.add(toPosition, build);
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= mMusic.size()) {
            return INVALID_ID;
        }
        Music item = getItem(position);
        // Looks up the constructor index, so in [B, C, A] position 2 still returns 0.
        return mMusicHash.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    class ViewHolder {

        @InjectView(R.id.songTitle) TextView mSongTitleTextView;

        private Music mMusic;

        public ViewHolder(View v){
            ButterKnife.inject(this, v);
        }

        public Music getMusic() {
            return mMusic;
        }

        public void setMusic(Music mMusic) {
            this.mMusic = mMusic;
        }
    }

}
