package stubs.shadows;

import com.garmin.android.apps.connectedcam.main.CcamApplication;
import com.garmin.android.apps.connectedcam.util.NetworkManager;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the new process each app start has: when the application is created (in
 * Robolectric, once per test), the process-wide state of the native core's stand-in, of the app's
 * singletons, of the event bus and of ButterKnife's click debounce starts afresh, then the
 * application is built as written.
 */
@Implements(CcamApplication.class)
public class ShadowCcamApplication extends ShadowApplication {
    @RealObject
    private CcamApplication mRealApplication;

    @Implementation
    protected void __constructor__() {
        ShadowCcamIocContainer.reset();
        ReflectionHelpers.setStaticField(NetworkManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NetworkManager.class, "sMobileNetwork", null);
        ReflectionHelpers.setStaticField(NetworkManager.class, "sIsInternetConnected", false);
        CcamApplication.sIsAppOpen = false;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Shadow.invokeConstructor(CcamApplication.class, mRealApplication);
    }
}
