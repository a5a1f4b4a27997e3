package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class-based {@code Binding} of {@link SafeModeActivity}.
 * <p>
 * The members of the parent {@link DaggerInjectingActivity} are injected as well.
 * <p>
 * This object is used when building the object graph to instantiate {@link SafeModeActivity} instances.
 * @see {@link dagger.ObjectGraph#get(Class)}
 */
public final class SafeModeActivity$$InjectAdapter extends Binding<SafeModeActivity> implements Provider<SafeModeActivity>,
		MembersInjector<SafeModeActivity>
{
	/**
	 * Set in attach. get and injectMembers fail with NullPointerException if attach has not run.
	 */
	private Binding<CameraAdapterIntf> mCameraAdapter;
	private Binding<DaggerInjectingActivity> supertype;

	/**
	 * Constructor for {@link SafeModeActivity$$InjectAdapter}.
	 */
	public SafeModeActivity$$InjectAdapter()
	{
		// Provision key and members key. False means a new activity each time instead of a
		// singleton.
		super("com.garmin.android.apps.connectedcam.main.SafeModeActivity",
				"members/com.garmin.android.apps.connectedcam.main.SafeModeActivity", false, SafeModeActivity.class);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Attaches the {@link SafeModeActivity} {@link Binding} in the dependency graph.
	 */
	@Override
	public void attach(Linker linker)
	{
		mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf",
				SafeModeActivity.class, getClass().getClassLoader());
		// False allows the parent to have no injectable members. The parent is injected after this
		// class's own field.
		supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding(
				"members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", SafeModeActivity.class,
				getClass().getClassLoader(), false, true);
	}

	/**
	 * Gets the dependencies required in order to inject the {@link SafeModeActivity}.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings)
	{
		// Listed as injection dependencies because nothing is passed to the constructor.
		injectBindings.add(mCameraAdapter);
		injectBindings.add(supertype);
	}

	/**
	 * Instantiates a new {@link SafeModeActivity} and injects its members.
	 * @return the new {@link SafeModeActivity}.
	 */
	@Override
	public SafeModeActivity get()
	{
		SafeModeActivity result = new SafeModeActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members into a supplied {@link SafeModeActivity} instance.
	 * @param object the {@link SafeModeActivity} being injected.
	 */
	@Override
	public void injectMembers(SafeModeActivity object)
	{
		// The camera adapter is assigned before the parent members are injected.
		object.mCameraAdapter = mCameraAdapter.get();
		supertype.injectMembers(object);
	}
}
