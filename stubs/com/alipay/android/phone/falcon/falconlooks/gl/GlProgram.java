package com.alipay.android.phone.falcon.falconlooks.gl;

/** Stand-in for the falcon-looks effect SDK's GL program: the full-texture coordinates its quads share (x, y per corner). */
public class GlProgram {
    public static float[] mTextureCoord = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };
}
