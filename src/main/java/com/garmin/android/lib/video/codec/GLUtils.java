/*
 * Compiles the shader pairs that sample either a plain 2D texture or an external OES texture,
 * creates textures with linear filtering and clamped edges, and draws a bound texture over the
 * whole viewport as a four-vertex strip. The strip's texture coordinates pass through a 4x4
 * matrix. Both fragment shaders read the varying that the shared vertex shader writes, so either
 * one links with it. The static QUAD buffer is shared by every draw, so drawTexture sets its
 * position before each attribute pointer. GL and EGL errors become RuntimeExceptions that carry
 * the error code in hex.
 */
package com.garmin.android.lib.video.codec;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;

/**
 * GL and EGL helpers shared by the codec surfaces and VideoTextureView: error checks, and drawing a
 * texture over the whole viewport with a texture transform.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class GLUtils {

    /**
     * The matrix multiplies the whole vec4 coordinate and only xy is kept, so a transform such as
     * a decoder's stMatrix can scale, flip or shift the sampled area. drawTexture looks up
     * uTexMatrix, aPosition and aTextureCoord by these names, so a rename must be made in both
     * places.
     */
    static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * Sampling an external texture needs the extension line first and the samplerExternalOES type;
     * apart from that the body matches the 2D shader.
     */
    static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    // x, y, u, v of a full-viewport triangle strip
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(16 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer()
            .put(new float[] {-1, -1, 0, 0,  1, -1, 1, 0,  -1, 1, 0, 1,  1, 1, 1, 1});

    /**
     * Throws when EGL reports an error for the last call.
     */
    public static void checkEGLError(EGL10 egl, String msg) {
        int error = egl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error 0x" + Integer.toHexString(error));
        }
    }

    /**
     * glGetError returns one recorded error flag per call, so a single check reports one error
     * even when several are pending; op names the step in the exception text.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * The shaders are flagged for deletion right after linking; GL keeps them while they are
     * attached, so deleting the program later also frees them.
     */
    static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        checkGlError("glLinkProgram");
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        checkGlError("glCompileShader");
        return shader;
    }

    /**
     * Draws the texture of the given target (GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES) over the
     * current viewport with the program made for that target.
     */
    static void drawTexture(int program, int target, int textureId, float[] texMatrix) {
        // Unit 0 is made active because the sTexture sampler uniform is never set and so keeps its
        // default unit of 0.
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // Each vertex holds four floats (x, y, u, v), so the stride is 16 bytes. Position 0 feeds
        // x,y and position 2 feeds u,v. The buffer position must be set before each
        // glVertexAttribPointer call, because the pointer is taken from the current position.
        QUAD.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, QUAD);
        GLES20.glEnableVertexAttribArray(position);
        QUAD.position(2);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, QUAD);
        GLES20.glEnableVertexAttribArray(textureCoord);
        // Passing false for transpose reads texMatrix column-major, which is the layout
        // android.opengl.Matrix fills.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinding leaves unit 0 empty for the next caller; the check then reports any error
        // raised by the draw.
        GLES20.glBindTexture(target, 0);
        checkGlError("drawTexture");
    }

    /**
     * A texture of the given target with linear filtering and edges clamped.
     */
    static int createTexture(int target) {
        // The new texture is still bound to target when this returns, which lets
        // FBOTextureRender.surfaceCreated call glTexImage2D on it at once. Clamping to edge is
        // also what GLES 2.0 needs for a non-power-of-two texture to be complete.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }
}
