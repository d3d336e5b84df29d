package com.alipay.android.phone.falcon.falconlooks.gl;

import android.opengl.GLES20;

/** Stand-in for the falcon-looks effect SDK's GL texture helper: one texture of a target, made and deleted through GLES. */
public class GlTexture {
    private final int target;
    private final int id;

    public GlTexture(int target, int width, int height) {
        this.target = target;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        id = ids[0];
        GLES20.glBindTexture(target, id);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
    }

    public int getID() {
        return id;
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }
}
