package com.garmin.android.apps.connectedcam.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garmin.android.apps.connectedcam.R;

/**
 * Generated View Injector class.
 * @param <T> a specialized {@link SafeModeActivity} type.
 */
public class SafeModeActivity$$ViewInjector<T extends SafeModeActivity> implements ButterKnife.Injector<T>
{

	/**
	 * Injects views into the custom class.
	 * @param finder the finder used to find the views.
	 * @param target the target properties of the {@link SafeModeActivity}.
	 * @param source the source of these objects.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		// The same local is reused for each lookup. findRequiredView fails at once if the layout
		// lacks an id, and names the field in the message.
		View view;
		view = finder.findRequiredView(source, R.id.safe_mode_number_of_connection_view, "field 'mConnectionView'");
		target.mConnectionView = finder.castView(view, R.id.safe_mode_number_of_connection_view, "field 'mConnectionView'");
		view = finder.findRequiredView(source, R.id.passenger_btn, "field 'mPassengerBtn' and method 'onPassengerClicked'");
		target.mPassengerBtn = finder.castView(view, R.id.passenger_btn, "field 'mPassengerBtn'");
		// Each button gets its own debouncing listener, so rapid repeat taps do not stack calls to
		// the bound method.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.onPassengerClicked();
			}
		});
		// This lookup must come after the passenger listener is attached, because view is
		// reassigned here.
		view = finder.findRequiredView(source, R.id.use_camera_btn, "field 'mUseCameraBtn' and method 'onUseCameraClicked'");
		target.mUseCameraBtn = finder.castView(view, R.id.use_camera_btn, "field 'mUseCameraBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.onUseCameraClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.safe_mode_camera_available, "field 'mCameraAvailableView'");
		target.mCameraAvailableView = finder.castView(view, R.id.safe_mode_camera_available, "field 'mCameraAvailableView'");
		view = finder.findRequiredView(source, R.id.safe_mode_camera_in_use, "field 'mCameraInUseView'");
		target.mCameraInUseView = finder.castView(view, R.id.safe_mode_camera_in_use, "field 'mCameraInUseView'");
		view = finder.findRequiredView(source, R.id.safe_mode_description, "field 'mSafeModeDescriptionView'");
		target.mSafeModeDescriptionView = finder.castView(view, R.id.safe_mode_description, "field 'mSafeModeDescriptionView'");
	}

	/**
	 * Resets the injected values.
	 * @param target the injection target.
	 */
	@Override
	public void reset(T target)
	{
		// Reached from onDestroy through ButterKnife.reset. Handlers that run later must not touch
		// these views, or they throw NullPointerException.
		target.mConnectionView = null;
		target.mPassengerBtn = null;
		target.mUseCameraBtn = null;
		target.mCameraAvailableView = null;
		target.mCameraInUseView = null;
		target.mSafeModeDescriptionView = null;
	}
}
