package com.garmin.android.lib.video.codec;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A frame buffer object with an RGBA texture of a fixed size. Decoded frames are copied into it
 * from the decoder's OES texture, and it is drawn onto the encoder's input surface. All calls need
 * a current GL context.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class FBOTextureRender implements Closeable {

    private final int mWidth;
    private final int mHeight;
    private int mTextureId = -1;
    private int mFramebufferId = -1;
    private int mProgram2D;
    private int mProgramOes;
    private final float[] mIdentity = new float[16];

    public FBOTextureRender(int width, int height) {
        mWidth = width;
        mHeight = height;
        Matrix.setIdentityM(mIdentity, 0);
    }

    /**
     * Creates the texture, the frame buffer and the two programs in the current context.
     */
    public void surfaceCreated() {
        mProgram2D = GLUtils.createProgram(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_2D);
        mProgramOes = GLUtils.createProgram(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_OES);
        mTextureId = GLUtils.createTexture(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        mFramebufferId = framebuffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTextureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLUtils.checkGlError("FBOTextureRender surfaceCreated");
    }

    /**
     * Renders the external OES texture, transformed by stMatrix, into this frame buffer.
     */
    public void copyOesTexture(int oesTextureId, float[] stMatrix) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferId);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLUtils.drawTexture(mProgramOes, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId, stMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws this frame's texture onto the current surface.
     */
    public void draw() {
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLUtils.drawTexture(mProgram2D, GLES20.GL_TEXTURE_2D, mTextureId, mIdentity);
    }

    /**
     * Saves the frame as a PNG, creating missing parent folders.
     */
    public void writeToFile(String path) throws IOException {
        ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferId);
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            bitmap.recycle();
        }
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public void close() throws IOException {
        if (mFramebufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[] {mFramebufferId}, 0);
            GLES20.glDeleteTextures(1, new int[] {mTextureId}, 0);
            GLES20.glDeleteProgram(mProgram2D);
            GLES20.glDeleteProgram(mProgramOes);
            mFramebufferId = -1;
            mTextureId = -1;
        }
    }
}
