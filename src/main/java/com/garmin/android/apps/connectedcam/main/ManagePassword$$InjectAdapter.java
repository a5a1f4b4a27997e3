/*
 * Supplies and fills ManagePassword instances for the Dagger 1 object graph. attach resolves
 * bindings for the camera adapter, the Wi-Fi status receiver and the DaggerInjectingActivity
 * superclass, and getDependencies reports them; only then can get or injectMembers be used. get
 * builds the activity with its no-argument constructor and passes it to injectMembers, which sets
 * the two fields and then hands over to the superclass binding.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Instance of {@link Binding} that handles injection for {@link ManagePassword}
 */
public final class ManagePassword$$InjectAdapter extends Binding<ManagePassword> implements Provider<ManagePassword>, MembersInjector<ManagePassword>
{
    private Binding<CameraAdapterIntf> mCameraAdapter;
    private Binding<WifiConnectionStatusReceiver> mWifiStatus;
    /**
     * Member-injection binding for DaggerInjectingActivity, which fills inherited fields after
     * this class's own.
     */
    private Binding<DaggerInjectingActivity> supertype;

    /**
     * Constructor
     */
    public ManagePassword$$InjectAdapter()
    {
        // Not a singleton, so each get builds a new activity; the members/ key serves
        // injectMembers on an instance built elsewhere.
        super("com.garmin.android.apps.connectedcam.main.ManagePassword", "members/com.garmin.android.apps.connectedcam.main.ManagePassword", false, ManagePassword.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker)
    {
        mCameraAdapter = (Binding<CameraAdapterIntf>) linker.requestBinding("com.garmin.android.lib.camera.CameraAdapterIntf", ManagePassword.class, getClass().getClassLoader());
        mWifiStatus = (Binding<WifiConnectionStatusReceiver>) linker.requestBinding("com.garmin.android.lib.network.WifiConnectionStatusReceiver", ManagePassword.class, getClass().getClassLoader());
        // Requested by its members/ key because only the superclass's fields are injected, never a
        // standalone instance.
        supertype = (Binding<DaggerInjectingActivity>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.dagger.DaggerInjectingActivity", ManagePassword.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Only members dependencies are reported, since construction needs none.
        injectMembersBindings.add(mCameraAdapter);
        injectMembersBindings.add(mWifiStatus);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ManagePassword get()
    {
        ManagePassword result = new ManagePassword();
        injectMembers(result);
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(ManagePassword object)
    {
        // These fields are written directly, so they must stay non-private in ManagePassword.
        object.mCameraAdapter = mCameraAdapter.get();
        object.mWifiStatus = mWifiStatus.get();
        supertype.injectMembers(object);
    }
}
