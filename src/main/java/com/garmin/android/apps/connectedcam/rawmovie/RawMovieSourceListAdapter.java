/*
 * List adapter that shows each raw movie source name as one row. getView inflates a row layout
 * only when no recycled view is offered, keeps its child views in a holder stored as the view tag,
 * and on every call writes the item string at the given position into the text view.
 */
package com.garmin.android.apps.connectedcam.rawmovie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garmin.android.apps.connectedcam.R;

import java.util.List;

/**
 *	Adapter that fills the raw movie source list
 *
 */
public class RawMovieSourceListAdapter extends ArrayAdapter<String>
{
	/**
	 * Holds the row's child views so that recycled rows skip findViewById.
	 */
	static class RawMovieSourceViewHolder
	{
		TextView mText;
		ToggleButton mToggleButton;
	}

	private final LayoutInflater mInflater;

	public RawMovieSourceListAdapter( Context context, List<String> stringList )
	{
		super(context, R.layout.raw_movie_source_list_item, stringList );

		mInflater = LayoutInflater.from(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final RawMovieSourceViewHolder holder;

		if ( convertView == null )
		{
			convertView = mInflater.inflate(R.layout.raw_movie_source_list_item, parent, false);

			holder = new RawMovieSourceViewHolder();
			holder.mText = (TextView) convertView.findViewById(R.id.raw_movie_source_item_name);
			holder.mToggleButton = (ToggleButton) convertView.findViewById(R.id.raw_movie_source_item_toggle_button);

			convertView.setTag(holder);
		}
		else
		{
			// A recycled view was inflated by this adapter, so its tag is always the holder set
			// above.
			holder = (RawMovieSourceViewHolder) convertView.getTag();
		}

		// The text is set on every call because a recycled row still shows the name from its
		// earlier position; in a list of "A", "B", "C", position 2 shows "C".
		holder.mText.setText(getItem(position));

		return convertView;
	}
}
