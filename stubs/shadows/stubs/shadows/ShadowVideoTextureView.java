package stubs.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.garmin.android.lib.video.VideoTextureView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the GL surface of VideoTextureView, a device part Robolectric has not: once the
 * view resumes, its renderer is told on the GL thread that a surface of the view's size exists,
 * with a GL whose calls do nothing. No EGL context is made and no frame is drawn.
 */
@Implements(VideoTextureView.class)
public class ShadowVideoTextureView extends ShadowTextureView {
    @RealObject
    private VideoTextureView mView;

    @Implementation
    protected void onResumeImpl(String playerId) {
        reflector(Reflector.class, mView).onResumeImpl(playerId);
        final VideoTextureView.Renderer renderer = ReflectionHelpers.getField(mView, "mRenderer");
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> null);
        reflector(Reflector.class, mView).queueEvent(() -> {
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, Math.max(mView.getWidth(), 1), Math.max(mView.getHeight(), 1));
        });
    }

    @ForType(VideoTextureView.class)
    interface Reflector {
        @Direct
        void onResumeImpl(String playerId);

        void queueEvent(Runnable runnable);
    }
}
