/*
 * Contract for opening a camera by facing, releasing it, and reporting the id of the camera
 * currently open.
 */
package com.alipay.mobile.antcamera.opers;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

public interface AntCameraInterface {

    // open&close
    Camera openCamera(ACUserConfigure.CameraFace facing);

    void releaseCamera(Camera camera);

    int getCameraId();
}
