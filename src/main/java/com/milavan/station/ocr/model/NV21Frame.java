/*
 * Bundles one camera preview buffer with its size, rotation data and, optionally, the Camera and
 * its Parameters, all as public mutable fields.
 */
package com.milavan.station.ocr.model;

import android.hardware.Camera;

public class NV21Frame {
    public Camera camera;
    public Camera.Parameters parameters;
    public final int format = 5;
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public int rotationCount; // yuv's rotation count

    public NV21Frame() {
    }

    public NV21Frame(Camera camera, Camera.Parameters parameters, byte[] data, int width, int height, int rotation, int rotationCount) {
        this.camera = camera;
        this.parameters = parameters;
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.rotationCount = rotationCount;
    }

    public NV21Frame(byte[] data, int width, int height, int rotation, int rotationCount) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.rotationCount = rotationCount;
    }

    public boolean isValid() {
        // Valid only when data holds exactly width*height*3/2 bytes, e.g. 460800 for 640x480,
        // which is a full Y plane plus interleaved chroma at half size.
        return data != null && data.length == width * height * 3 / 2;
    }

    public NV21Frame copy() {
        // Copies the pixel bytes into a new array but shares camera and parameters with the
        // original; data must be non-null.
        byte[] frameData = new byte[data.length];
        System.arraycopy(data, 0, frameData, 0, frameData.length);
        return new NV21Frame(camera, parameters, frameData, width, height, rotation, rotationCount);
    }
}
