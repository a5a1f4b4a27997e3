package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garmin.android.apps.connectedcam.util.SettingsManager;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.shadows.CameraCard;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host here. It creates the application and the launcher
 * activity (or the activity named by -Dactivity, with -Dextras=key=value,...), answers each permission
 * request as a user who grants it, follows the activities the app starts (at most -Dsteps), and prints
 * each screen: the activity's name and its visible texts. -Dpng=file saves the last screen as a PNG.
 * The camera is the card folder start/card, served from a copy in target/camera-card on 127.0.0.1,
 * and the app's camera address setting points there; the phone is on the camera's Wi-Fi and has
 * mobile data. It also does the system's part for the app's services and network requests (system()).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String LAUNCHER = "com.garmin.android.apps.connectedcam.main.LaunchActivity";
    private static final Map<String, ServiceController<? extends Service>> sServices = new HashMap<>();
    private static Application sApp;
    private static int sStartId;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("stopped:");
            for (Throwable t = failure.getException(); t != null; t = t.getCause()) {
                System.out.println("   " + t + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : ""));
            }
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        File card = new File("target/camera-card");
        FileUtils.deleteDirectory(card);
        FileUtils.copyDirectory(new File("start/card"), card);
        try (CameraCard camera = new CameraCard(card)) {
            SettingsManager.saveCcamIpAddress(RuntimeEnvironment.getApplication(), camera.getAddress());
            System.out.println("camera at " + camera.getAddress());
            // the phone joins the camera's Wi-Fi (its mobile data, which Robolectric's phone has, stays on)
            Context context = RuntimeEnvironment.getApplication();
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));
            run();
        }
    }

    private void run() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), System.getProperty("activity", LAUNCHER));
        String extras = System.getProperty("extras", "");
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String[] kv = pair.split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        int steps = Integer.parseInt(System.getProperty("steps", "10"));
        Activity activity = null;
        for (int step = 0; intent != null && step < steps; step++) {
            activity = open(intent);
            print(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            int again = 0; // the app asked for the screen shown once more (e.g. on each camera status)
            for (; intent != null && activity.getComponentName().equals(intent.getComponent()); again++) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (again > 0) {
                System.out.println("   (started " + again + " more times)");
            }
            if (intent != null && intent.getComponent() == null) {
                System.out.println("leaves the app: " + intent);
                intent = null;
            }
        }
        String png = System.getProperty("png");
        if (png != null && activity != null) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png);
        }
    }

    /**
     * The system's part that Robolectric leaves undone, for the start and for tests. Each service the
     * app's manifest declares answers the app's binds with a binder that creates the service when first
     * used; each intent the app started since the last call goes to its service's start command (a
     * bound service gets one too, as Robolectric lists each bind among the started services), the
     * service created first if need be; and the phone's connected
     * mobile network, able to reach the internet, is offered to the app's network requests it satisfies.
     */
    public static void system() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app != sApp) { // a new application, with none of its services created yet
            sApp = app;
            sServices.clear();
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app, info.name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return service(intent).get().onBind(intent).queryLocalInterface(descriptor);
                    }
                });
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service(intent).withIntent(intent).startCommand(0, ++sStartId);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            if (cm.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_MOBILE && cm.getNetworkInfo(network).isConnected()) {
                shadowOf(cm).setNetworkCapabilities(network, new NetworkCapabilities.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).build());
            }
        }
    }

    private static ServiceController<? extends Service> service(Intent intent) {
        String name = intent.getComponent().getClassName();
        if (!sServices.containsKey(name)) { // kept before its onCreate, which may run the app's other work
            System.out.println("service created: " + name.substring(name.lastIndexOf('.') + 1));
            sServices.put(name, Robolectric.buildService(ReflectionHelpers.loadClass(StartApp.class.getClassLoader(), name)
                    .asSubclass(Service.class), intent));
            sServices.get(name).create();
        }
        return sServices.get(name);
    }

    private static Activity open(Intent intent) throws Exception {
        system();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        // the screen runs 2 s (on the app's clock), its background work posting back to the main
        // looper, unless it finishes once it has started the next one; its permission requests are
        // answered as granted
        for (int i = 0; i < 100; i++) {
            Intent next = shadow.peekNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadow.getNextStartedActivity(); // the system's permission dialog, answered below
            } else if (next != null && activity.isFinishing()) {
                break;
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            system();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return activity;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // a closed drawer is invisible until it slides out: its texts count as the screen's
        if (view.getVisibility() != View.VISIBLE && !(view.getParent() instanceof DrawerLayout)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
