package com.ant.imagefilter.filter;

import com.ant.imagefilter.gl.GlProgram;

import java.nio.FloatBuffer;

/**
 * Stand-in for the image filter library's cool filter pass; the shader holds the effect.
 */
public class CoolFilter {
    public static void render(GlProgram program, int frameBufferId, int sourceTextureId, FloatBuffer vertexBuffer,
                              FloatBuffer textureCoordBuffer, int[] textureIds) {
        CommonFilter.render(program, frameBufferId, sourceTextureId, vertexBuffer, textureCoordBuffer, textureIds);
    }
}
