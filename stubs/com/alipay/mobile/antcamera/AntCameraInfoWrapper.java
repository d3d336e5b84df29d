package com.alipay.mobile.antcamera;

import com.alipay.mobile.antcamera.service.AntCameraInfo;

/**
 * Stand-in for the camera library's read-only view of an AntCameraInfo handed to callbacks:
 * the frame size and format of the open camera.
 */
public final class AntCameraInfoWrapper {
    private final FrameInfo frameInfo;

    private AntCameraInfoWrapper(AntCameraInfo info) {
        frameInfo = new FrameInfo(info.width, info.height, info.format);
    }

    public static AntCameraInfoWrapper wrap(AntCameraInfo info) {
        return new AntCameraInfoWrapper(info);
    }

    public FrameInfo getFrameInfo() {
        return frameInfo;
    }

    @Override
    public String toString() {
        return "AntCameraInfoWrapper{" + frameInfo.width + "x" + frameInfo.height + ", format=" + frameInfo.format + "}";
    }

    public static final class FrameInfo {
        private final int width;
        private final int height;
        private final int format;

        FrameInfo(int width, int height, int format) {
            this.width = width;
            this.height = height;
            this.format = format;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFormat() {
            return format;
        }
    }
}
