package com.alipay.mobile.antcamera.service;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

/**
 * Holds the camera parameters plus two frame buffers that getBuffer hands out in turn, so one can
 * be filled while the other is still being read.
 */
public final class AntCameraInfo implements Cloneable {
    private byte[] bufferA;
    private byte[] bufferB;
    private volatile int bufferIndex;
    /**
     * Camera
     */
    public Camera camera;
    /**
     * Image's width.
     */
    public int width;
    /**
     * Image's height.
     */
    public int height;
    /**
     * Image format
     */
    public int format;
    public int maxZoom;
    public List<Camera.Size> previewSizes;
    public List<Camera.Size> pictureSizes;
    /**
     * The flash light mode list
     */
    public List<String> flashModes;

    public int rotation;

    public String focusMode;
    public int pictureWidth;
    public int pictureHeight;
    public List<String> supportedFocusModes;

    /**
     * Constructor, invoke reset().
     */
    public AntCameraInfo() {
        reset();
    }

    /**
     * Reset camera, sizes, format and buffer state.
     */
    public final void reset() {
        camera = null;
        bufferA = null;
        bufferB = null;
        // -1 marks the size, format, zoom and rotation as unset; getBuffer must not run until
        // width, height and format hold real values, or the array size comes out negative.
        width = -1;
        height = -1;
        format = -1;
        maxZoom = -1;
        rotation = -1;
        // Both buffers are cleared here, so each is allocated again at the current size on next
        // use.
        bufferIndex = 0;
    }

    /**
     * Returns one of two frame buffers in turn, allocating it on first use.
     *
     * @return frame buffer
     */
    public final byte[] getBuffer() {
        if (bufferIndex == 0) {
            bufferIndex = 1;
            if (bufferA != null) return bufferA;
            // Size in bytes is width * height * bits per pixel / 8; for 640x480 at 12 bits per
            // pixel that is 640 * 480 * 12 >> 3 = 460800.
            bufferA =
                    new byte[width * height * ImageFormat.getBitsPerPixel(format) >> 3];
            return bufferA;
        } else if (bufferIndex == 1) {
            bufferIndex = 0;
            if (bufferB != null) return bufferB;
            bufferB =
                    new byte[width * height * ImageFormat.getBitsPerPixel(format) >> 3];
            return bufferB;
        }
        // Reached only if bufferIndex holds something other than 0 or 1.
        return null;
    }

    /**
     * Copies the parameters, but not the camera or the buffers.
     */
    @Override
    public final Object clone() {
        // The size and mode lists are shared by reference with the original, not copied.
        AntCameraInfo antCameraInfo = new AntCameraInfo();
        antCameraInfo.width = width;
        antCameraInfo.height = height;
        antCameraInfo.format = format;
        antCameraInfo.previewSizes = previewSizes;
        antCameraInfo.rotation = rotation;
        antCameraInfo.maxZoom = maxZoom;
        antCameraInfo.pictureSizes = pictureSizes;
        antCameraInfo.focusMode = focusMode;
        antCameraInfo.flashModes = flashModes;
        return antCameraInfo;
    }
}
