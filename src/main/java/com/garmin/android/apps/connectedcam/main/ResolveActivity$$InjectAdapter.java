package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class-based {@code Binding} of {@link ResolveActivity}.
 * <p>
 * The members of the parent {@link DaggerInjectingActivity} are injected as well.
 * <p>
 * This object is used when building the object graph to instantiate {@link ResolveActivity} instances.
 * @see {@link dagger.ObjectGraph#get(Class)}
 */
public final class ResolveActivity$$InjectAdapter extends Binding<ResolveActivity> implements Provider<ResolveActivity>,
		MembersInjector<ResolveActivity>
{
	/**
	 * Both bindings stay null until attach runs, so get and injectMembers depend on attach having
	 * been called.
	 */
	private Binding<CameraAdapterIntf> mCameraAdapter;
	private Binding<DaggerInjectingActivity> supertype;

	/**
	 * Constructor for {@link ResolveActivity$$InjectAdapter}.
	 */
	public ResolveActivity$$InjectAdapter()
	{
		// The first key serves provision and the second serves members injection. False marks the
		// binding as not a singleton.
		super("com.garmin.android.apps.connectedcam.main.ResolveActivity",
				"members/com.garmin.android.apps.connectedcam.main.ResolveActivity", false, ResolveActivity.class);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Attaches the {@link ResolveActivity} {@link Binding} in the dependency graph.
	 */
	@Override
	public void attach(Linker linker)
	{
		mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf",
				ResolveActivity.class, getClass().getClassLoader());
		// Passing false means the parent is not required to have injectable members.
		supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding(
				"members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", ResolveActivity.class,
				getClass().getClassLoader(), false, true);
	}

	/**
	 * Gets the dependencies required in order to inject the {@link ResolveActivity}.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings)
	{
		// Both are injection dependencies only, because fields are set after construction and not
		// passed to a constructor.
		injectBindings.add(mCameraAdapter);
		injectBindings.add(supertype);
	}

	/**
	 * Instantiates a new {@link ResolveActivity} and injects its members.
	 * @return the new {@link ResolveActivity}.
	 */
	@Override
	public ResolveActivity get()
	{
		ResolveActivity result = new ResolveActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members into a supplied {@link ResolveActivity} instance.
	 * @param object the {@link ResolveActivity} being injected.
	 */
	@Override
	public void injectMembers(ResolveActivity object)
	{
		// This class's field is set first, then the parent's members.
		object.mCameraAdapter = mCameraAdapter.get();
		supertype.injectMembers(object);
	}
}
