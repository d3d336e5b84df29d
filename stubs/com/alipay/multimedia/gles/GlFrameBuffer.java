package com.alipay.multimedia.gles;

import android.opengl.GLES20;

/**
 * Stand-in for the media SDK's GL framebuffer: one framebuffer drawing into the given texture.
 */
public class GlFrameBuffer {
    private final int id;

    public GlFrameBuffer(int textureId) {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        id = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getID() {
        return id;
    }
}
