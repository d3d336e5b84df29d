package com.ant.imagefilter.filter;

import android.opengl.GLES20;

import com.ant.imagefilter.gl.GlProgram;

import java.nio.FloatBuffer;

/**
 * Stand-in for the image filter library's filter pass: draws the source texture through the
 * program into the framebuffer, with the lookup textures as inputImageTexture2, 3, ...
 */
public class CommonFilter {
    public static void render(GlProgram program, int frameBufferId, int sourceTextureId, FloatBuffer vertexBuffer,
                              FloatBuffer textureCoordBuffer, int[] textureIds) {
        int id = program.getProgramId();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glUseProgram(id);
        bind(id, "inputImageTexture", 0, sourceTextureId);
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                bind(id, "inputImageTexture" + (i + 2), i + 1, textureIds[i]);
            }
        }
        int position = GLES20.glGetAttribLocation(id, "position");
        int coord = GLES20.glGetAttribLocation(id, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private static void bind(int programId, String uniform, int unit, int textureId) {
        int location = GLES20.glGetUniformLocation(programId, uniform);
        if (location < 0) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(location, unit);
    }
}
