package com.ant.imagefilter.filter;

import com.ant.imagefilter.gl.GlProgram;

import java.nio.FloatBuffer;

/**
 * Stand-in for the image filter library's lomo filter: a per-channel curve from the first map,
 * then a vignette looked up by squared distance from the centre in the second.
 */
public class LomoFilter {
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying mediump vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform sampler2D inputImageTexture3;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    texel = vec3(texture2D(inputImageTexture2, vec2(texel.r, .16666)).r,\n"
            + "                 texture2D(inputImageTexture2, vec2(texel.g, .5)).g,\n"
            + "                 texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n"
            + "    vec2 tc = (2.0 * textureCoordinate) - vec2(1.0);\n"
            + "    float d = dot(tc, tc);\n"
            + "    texel.r = texture2D(inputImageTexture3, vec2(d, texel.r)).r;\n"
            + "    texel.g = texture2D(inputImageTexture3, vec2(d, texel.g)).g;\n"
            + "    texel.b = texture2D(inputImageTexture3, vec2(d, texel.b)).b;\n"
            + "    gl_FragColor = vec4(texel, 1.0);\n"
            + "}";

    public static void render(GlProgram program, int frameBufferId, int sourceTextureId, FloatBuffer vertexBuffer,
                              FloatBuffer textureCoordBuffer, int[] textureIds) {
        CommonFilter.render(program, frameBufferId, sourceTextureId, vertexBuffer, textureCoordBuffer, textureIds);
    }
}
