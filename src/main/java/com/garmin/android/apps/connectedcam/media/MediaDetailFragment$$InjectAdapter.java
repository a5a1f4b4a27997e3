package com.garmin.android.apps.connectedcam.media;

import com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.video.MediaItemDatabaseIntf;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * GENERATED CODE.
 *
 * An {@link Injector} for {@link MediaDetailFragment}. Use
 * {@link ObjectGraph#inject(Object)} to inject a MediaDetailFragment.
 */
public final class MediaDetailFragment$$InjectAdapter extends Binding<MediaDetailFragment>
implements Provider<MediaDetailFragment>, MembersInjector<MediaDetailFragment>
{
	private Binding<CameraAdapterIntf> mCameraAdapter;
	private Binding<MediaItemDatabaseIntf> mDatabase;
	private Binding<MediaDownloadingManager> mDownloadManager;
	private Binding<DaggerInjectingSectionPagerFragment> superBinding;

	public MediaDetailFragment$$InjectAdapter()
	{
		// Keys for providing and for member injection. false marks the binding as not singleton,
		// so every get() creates a new fragment.
		super(
			"com.garmin.android.apps.connectedcam.media.MediaDetailFragment",
			"members/com.garmin.android.apps.connectedcam.media.MediaDetailFragment",
			false,
			com.garmin.android.apps.connectedcam.media.MediaDetailFragment.class);
	}
	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	public void attach(
		final Linker linker)
	{
		mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding(
			"com.garmin.android.lib.camera.CameraAdapterIntf",
			MediaDetailFragment.class, getClass().getClassLoader());
		mDatabase = (Binding<MediaItemDatabaseIntf>) linker.requestBinding(
			"com.garmin.android.lib.video.MediaItemDatabaseIntf",
			MediaDetailFragment.class, getClass().getClassLoader());
		mDownloadManager = (
			Binding<MediaDownloadingManager>) linker.requestBinding(
				"com.garmin.android.apps.connectedcam.media.MediaDownloadingManager",
				MediaDetailFragment.class, getClass().getClassLoader());
		// The trailing flags say the parent needs no injections of its own and may go unused. The
		// fields of both classes are still filled through one binding.
		superBinding = (Binding<DaggerInjectingSectionPagerFragment>) linker.requestBinding(
			"members/com.garmin.android.apps.connectedcam.widget.DaggerInjectingSectionPagerFragment",
			MediaDetailFragment.class, getClass().getClassLoader(),
			false, true);
	}
	/**
	 * Used internally obtain dependency information, such as for cyclical
	 * graphs.
	 */
	@Override
	public void getDependencies(
		final Set<Binding<?>> getBindings,
		final Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(mCameraAdapter);
		injectMembersBindings.add(mDatabase);
		injectMembersBindings.add(mDownloadManager);
		// The parent binding is listed so that graph validation also covers the injected fields of
		// the base class.
		injectMembersBindings.add(superBinding);
	}
	/**
	 * Returns the fully provisioned instance satisfying the contract for
	 * {@code Provider<MediaDetailFragment>}.
	 */
	@Override
	public MediaDetailFragment get()
	{
		// Uses the no-argument constructor, so a fragment made this way has no media item until
		// one is set.
		final MediaDetailFragment result = new MediaDetailFragment();
		injectMembers(result);
		return result;
	}
	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying the contract for {@code Provider<MediaDetailFragment>}.
	 */
	@Override
	public void injectMembers(
		final MediaDetailFragment object)
	{
		// This class's fields are assigned before the base class members are injected.
		object.mCameraAdapter = mCameraAdapter.get();
		object.mDatabase = mDatabase.get();
		object.mDownloadManager = mDownloadManager.get();
		superBinding.injectMembers(object);
	}
}
