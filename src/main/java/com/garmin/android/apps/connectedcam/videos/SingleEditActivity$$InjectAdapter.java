/*
 * Lets Dagger build and fill a SingleEditActivity. attach looks up the bindings for the IoC
 * container and for the PlayerActivityBase members, and getDependencies reports both. get and
 * injectMembers then set mIocContainer before running the parent's member injection. attach must
 * run before get or injectMembers, because both binding fields start null.
 */
package com.garmin.android.apps.connectedcam.videos;

import com.garmin.android.apps.connectedcam.main.CcamIocContainer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SingleEditActivity$$InjectAdapter extends Binding<SingleEditActivity> implements MembersInjector<SingleEditActivity>, Provider<SingleEditActivity> {
    private Binding<CcamIocContainer> mIocContainer;
    private Binding<PlayerActivityBase> supertype;

    public SingleEditActivity$$InjectAdapter() {
        // Registers under both the provider key and the members key. The false flag marks the
        // binding as not a singleton, so each get builds a new activity.
        super("com.garmin.android.apps.connectedcam.videos.SingleEditActivity", "members/com.garmin.android.apps.connectedcam.videos.SingleEditActivity", false, SingleEditActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mIocContainer = (Binding<CcamIocContainer>) linker.requestBinding("com.garmin.android.apps.connectedcam.main.CcamIocContainer", SingleEditActivity.class, getClass().getClassLoader());
        supertype = (Binding<PlayerActivityBase>) linker.requestBinding("members/com.garmin.android.apps.connectedcam.videos.PlayerActivityBase", SingleEditActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mIocContainer);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SingleEditActivity get() {
        SingleEditActivity result = new SingleEditActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SingleEditActivity object) {
        object.mIocContainer = mIocContainer.get();
        supertype.injectMembers(object);
    }

}
