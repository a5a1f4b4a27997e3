package com.garmin.android.apps.connectedcam.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

/**
 * Generated View Injector class.
 * @param <T> a specialized {@link ResolveActivity} type.
 */
public class ResolveActivity$$ViewInjector<T extends ResolveActivity> implements ButterKnife.Injector<T>
{

	/**
	 * Injects views into the custom class.
	 * @param finder the finder used to find the views.
	 * @param target the target properties of the {@link ResolveActivity}.
	 * @param source the source of these objects.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		// A missing id fails immediately, and the message names the field and method.
		View view;
		view = finder.findRequiredView(source, R.id.resolve_issue_title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.resolve_issue_title, "field 'mTitle'");
		view = finder.findRequiredView(source, R.id.resolve_issue_loading_image, "field 'mLoadingImage'");
		target.mLoadingImage = finder.castView(view, R.id.resolve_issue_loading_image, "field 'mLoadingImage'");
		view = finder.findRequiredView(source, R.id.resolve_issue_video_image, "field 'mVideoImage'");
		target.mVideoImage = finder.castView(view, R.id.resolve_issue_video_image, "field 'mVideoImage'");
		view = finder.findRequiredView(source, R.id.resolve_issue_description, "field 'mDescription'");
		target.mDescription = finder.castView(view, R.id.resolve_issue_description, "field 'mDescription'");
		view = finder.findRequiredView(source, R.id.resolve_issue_done_btn, "field 'mDoneBtn' and method 'onDoneClicked'");
		target.mDoneBtn = finder.castView(view, R.id.resolve_issue_done_btn, "field 'mDoneBtn'");
		// The debouncing listener filters rapid repeat taps so onDoneClicked is not stacked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.onDoneClicked();
			}
		});
	}

	/**
	 * Resets the injected values.
	 * @param target the injection target.
	 */
	@Override
	public void reset(T target)
	{
		// Called through ButterKnife.reset in onDestroy. Any view access after this throws
		// NullPointerException.
		target.mTitle = null;
		target.mLoadingImage = null;
		target.mVideoImage = null;
		target.mDescription = null;
		target.mDoneBtn = null;
	}
}
