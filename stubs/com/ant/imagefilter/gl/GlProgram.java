package com.ant.imagefilter.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for the image filter library's GL program: compiles and links a vertex and a fragment
 * shader; the two buffers are a full-screen quad and its texture coordinates.
 */
public class GlProgram {
    public static final FloatBuffer VERTEX_BUFFER = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    public static final FloatBuffer TEXTURE_COORD_BUFFER = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private int programId;

    public GlProgram(String vertexShader, String fragmentShader) {
        programId = GLES20.glCreateProgram();
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        GLES20.glAttachShader(programId, vs);
        GLES20.glAttachShader(programId, fs);
        GLES20.glLinkProgram(programId);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public int getProgramId() {
        return programId;
    }

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
