package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.shadows.CameraCard;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host here. It creates the application and the launcher
 * activity (or the activity named by -Dactivity, with -Dextras=key=value,...), answers each permission
 * request as a user who grants it, follows the activities the app starts (at most -Dsteps), and prints
 * each screen: the activity's name and its visible texts. -Dpng=file saves the last screen as a PNG.
 * The camera is the card folder start/card, served from a copy in target/camera-card on 127.0.0.1,
 * and the app's camera address setting points there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String LAUNCHER = "com.garmin.android.apps.connectedcam.main.LaunchActivity";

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

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        // the app's background work posts back to the main looper: wait up to 2 s for the screen
        // to ask for permissions (answered as granted) or to start the next one
        for (int i = 0; i < 100; i++) {
            Intent next = shadow.peekNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadow.getNextStartedActivity(); // the system's permission dialog, answered below
            } else if (next != null) {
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
            shadowOf(Looper.getMainLooper()).idle();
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
        if (view.getVisibility() != View.VISIBLE) {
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
