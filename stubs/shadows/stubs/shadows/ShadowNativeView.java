package stubs.shadows;

import com.garmin.android.lib.graphics.NativeView;
import com.garmin.android.lib.graphics.RenderIntf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

/**
 * Stands in for the native core's side of a NativeView: a record of the view and of the
 * controller that draws on it and takes its touches (only the single-clip editor does).
 */
@Implements(NativeView.class)
public class ShadowNativeView extends ShadowTextureView {

    @Implementation
    protected static long create(NativeView owner) {
        return NativeRecords.create("NativeView", "owner", owner);
    }

    @Implementation
    protected static void destroy(long h) {
        NativeRecords.set(NativeRecords.value(h, "controller", 0L), "view", 0L);
        NativeRecords.destroy(h);
    }

    @Implementation
    protected static void render(long h, RenderIntf renderer) {
        long controller = NativeRecords.value(h, "controller", 0L);
        if (NativeRecords.get(controller) != null) {
            ShadowSingleClipEditController.render(controller, renderer);
        }
    }

    @Implementation
    protected static boolean touch(long h, int action, float x, float y) {
        long controller = NativeRecords.value(h, "controller", 0L);
        return NativeRecords.get(controller) != null
                && ShadowSingleClipEditController.touch(controller, NativeRecords.value(h, "owner", null), action, x);
    }
}
