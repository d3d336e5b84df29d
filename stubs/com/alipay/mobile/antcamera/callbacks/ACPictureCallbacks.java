package com.alipay.mobile.antcamera.callbacks;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;

/** Stand-in for the camera library's picture callbacks: raw, post-view and JPEG stages, each optional. */
public class ACPictureCallbacks {
    public interface PictureCallback {
        void onPictureTaken(byte[] data, AntCameraInfoWrapper info);
    }

    public PictureCallback rawCallback;
    public PictureCallback postviewCallback;
    public PictureCallback jpegCallback;
}
