/*
 * Tells Dagger's object graph what CameraModule contributes: the classes it may inject, the
 * modules it brings in, and one provider for CameraAdapterIntf. The graph calls newModule for an
 * instance, then getBindings to add the provider under its key. During linking, the provider's
 * attach resolves the WifiConnectionStatusReceiver binding and getDependencies reports it for
 * validation. Later, get passes the resolved receiver to CameraModule.provideCameraAdapter. The
 * strings and class lists here mirror the annotation on CameraModule, so a change there has to be
 * repeated here.
 */
package com.garmin.android.apps.connectedcam.camera;

import com.garmin.android.apps.connectedcam.camera.network.NetworkModule;
import com.garmin.android.apps.connectedcam.main.CcamIocContainerModule;
import com.garmin.android.lib.camera.CameraAdapterIntf;
import com.garmin.android.lib.network.WifiConnectionStatusReceiver;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of the module adapter members of {@code
 * com.garmin.android.apps.connectedcam.camera.CameraModule}.
 */
public final class CameraModule$$ModuleAdapter extends ModuleAdapter<CameraModule> {
  /**
   * Each members/ key names a class whose fields this module may inject, one per class in the
   * injects list of CameraModule's annotation; a class left out is not registered as an injection
   * entry point.
   */
  private static final String[] INJECTS = { "members/com.garmin.android.apps.connectedcam.videos.ExportMonitorActivity", "members/com.garmin.android.apps.connectedcam.main.MainActivity", "members/com.garmin.android.apps.connectedcam.media.MediaDetailFragment", "members/com.garmin.android.apps.connectedcam.media.MediaLibraryFragment", "members/com.garmin.android.apps.connectedcam.videos.PlayerActivityBase", "members/com.garmin.android.apps.connectedcam.videos.ShareDownloadMonitorActivity", "members/com.garmin.android.apps.connectedcam.camera.CcamMonitorFragment", "members/com.garmin.android.apps.connectedcam.camera.CcamMonitorActivity", "members/com.garmin.android.apps.connectedcam.camera.CcamMonitorListFragment", "members/com.garmin.android.apps.connectedcam.main.CcamApplication", "members/com.garmin.android.apps.connectedcam.findmycar.FindMyCarFragment", "members/com.garmin.android.apps.connectedcam.main.SettingsFragment", "members/com.garmin.android.apps.connectedcam.socialmediaaccounts.SocialMediaAccountsActivity", "members/com.garmin.android.apps.connectedcam.socialmediaaccounts.SocialMediaAccountsFragment", "members/com.garmin.android.apps.connectedcam.testCamera.TestCameraActivity", "members/com.garmin.android.apps.connectedcam.video.setting.ManageVideoLengthActivity", "members/com.garmin.android.apps.connectedcam.video.setting.ManageVideoLengthFragment", "members/com.garmin.android.apps.connectedcam.troubleShooting.TroubleShootingActivity", "members/com.garmin.android.apps.connectedcam.troubleShooting.TroubleShootingFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeActivity", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeTipsActivity", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeMyMediaFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeVideoFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeSessionFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeHistoryFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeDetailFragment", "members/com.garmin.android.apps.connectedcam.helpmode.HelpModeTipsFragment", "members/com.garmin.android.apps.connectedcam.autoShare.AutoSharingService", "members/com.garmin.android.apps.connectedcam.autoShare.MediaLibCtrlListenerService", "members/com.garmin.android.apps.connectedcam.main.LocationUpdateService", "members/com.garmin.android.apps.connectedcam.notification.NotificationSettingActivity", "members/com.garmin.android.apps.connectedcam.wifi.setting.WifiSettingActivity", "members/com.garmin.android.apps.connectedcam.accountSetting.ManageAccountSettingActivity", "members/com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailAccountActivity", "members/com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSignInFragment", "members/com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSendFragment", "members/com.garmin.android.apps.connectedcam.setup.LicenseAgreementActivity", "members/com.garmin.android.apps.connectedcam.setup.EulaCountrySelectActivity", "members/com.garmin.android.apps.connectedcam.setup.EulaWebviewActivity", "members/com.garmin.android.apps.connectedcam.setup.SetupWarningActivity", "members/com.garmin.android.apps.connectedcam.setup.SetupOverviewActivity", "members/com.garmin.android.apps.connectedcam.setup.SetupOverviewFragment", "members/com.garmin.android.apps.connectedcam.setup.SetupSocialMediaAccountsActivity", "members/com.garmin.android.apps.connectedcam.setup.SetupCheckConnectionActivity", "members/com.garmin.android.apps.connectedcam.setup.SetupSnapPictureActivity", "members/com.garmin.android.apps.connectedcam.appWidget.ConnectedCamWidget", "members/com.garmin.android.apps.connectedcam.appWidget.UpdateService", "members/com.garmin.android.apps.connectedcam.main.SafeModeActivity", "members/com.garmin.android.apps.connectedcam.main.RepairMemoryActivity", "members/com.garmin.android.apps.connectedcam.main.ResolveActivity", "members/com.garmin.android.apps.connectedcam.setup.PermissionCheckActivity", "members/com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSignInAccountFragment", "members/com.garmin.android.apps.connectedcam.socialmediaaccounts.email.EmailSignInOauthActivity", "members/com.garmin.android.apps.connectedcam.about.AboutFragmentList", "members/com.garmin.android.apps.connectedcam.about.InfoFragmentList", "members/com.garmin.android.apps.connectedcam.about.LocaleListFragment" };
  /**
   * Empty, so this module performs no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * Modules whose bindings the graph loads together with this one, matching the includes of
   * CameraModule's annotation.
   */
  private static final Class<?>[] INCLUDES = {
    NetworkModule.class, 
    CcamIocContainerModule.class, 
  };

  public CameraModule$$ModuleAdapter() {
    // In order, the three false flags mean this module overrides no bindings, may leave
    // dependencies unresolved on its own, and is not a library module.
    super(com.garmin.android.apps.connectedcam.camera.CameraModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public CameraModule newModule() {
    // A plain constructor call is enough because CameraModule has no fields.
    return new CameraModule();
  }

  @Override
  public void getBindings(BindingsGroup map, CameraModule module) {
    // The module's only binding, keyed by the fully qualified name of CameraAdapterIntf and tied
    // to the given module instance.
    map.contributeProvidesBinding("com.garmin.android.lib.camera.CameraAdapterIntf", new ProvideCameraAdapterProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation which calls through to
   * {@code com.garmin.android.apps.connectedcam.camera.CameraModule#provideCameraAdapter()}.
   * This provider was obtained by the constructor {@code public
   * CameraModule()}.
   */
  public static final class ProvideCameraAdapterProvidesAdapter extends ProvidesBinding<CameraAdapterIntf> implements Provider<CameraAdapterIntf> {
    /**
     * Instance whose provideCameraAdapter builds the value.
     */
    private final CameraModule module;
    /**
     * Null until attach runs, and get dereferences it, so the linker must attach this binding
     * before the first get.
     */
    private Binding<WifiConnectionStatusReceiver> wifiReceiver;

    public ProvideCameraAdapterProvidesAdapter(CameraModule module) {
      // The true argument marks the binding as singleton, matching @Singleton on
      // provideCameraAdapter, so the graph reuses the first adapter it gets.
      super("com.garmin.android.lib.camera.CameraAdapterIntf", true, "com.garmin.android.apps.connectedcam.camera.CameraModule", "provideCameraAdapter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // CameraModule.class is passed as the requester, so a missing receiver binding is reported
      // against this module.
      wifiReceiver = (Binding<WifiConnectionStatusReceiver>) linker.requestBinding("com.garmin.android.lib.network.WifiConnectionStatusReceiver", CameraModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listed as a get dependency rather than a members-injection one, because the receiver is
      // passed as a method argument.
      getBindings.add(wifiReceiver);
    }

    @Override
    public CameraAdapterIntf get() {
      // Each call resolves the receiver and builds a new CameraAdapter. Reuse of a single instance
      // comes from the singleton flag, not from this method.
      return module.provideCameraAdapter(wifiReceiver.get());
    }
  }
}
