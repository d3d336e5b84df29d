/*
 * Opens and releases android.hardware.Camera instances while remembering which camera id is open.
 * openCamera scans the device's cameras for the first one whose facing matches the requested
 * CameraFace and passes its index to openCameraById. openCameraById checks the index, opens the
 * camera and records the index in mCamId. releaseCamera clears mCamId before releasing. Open and
 * release failures are logged and rethrown, so callers see the original exception.
 */
package com.alipay.mobile.antcamera.opers;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

/**
 *  对Camera的开启和关闭操作接口
 */

public class AntCameraInterfaceImpl implements AntCameraInterface {

    /**
     * Id of the open camera, or -1 when none is open or after releaseCamera; one instance tracks a
     * single id, so a second open overwrites it.
     */
    private int mCamId = -1;

    /**
     * 根据正面或者背面打开系统Camera
     *
     * @param facing 前置或者后置
     * @return 某一个系统摄像机
     */
    @Override
    public final Camera openCamera(ACUserConfigure.CameraFace facing) {
        int numCameras = getCameraCount();
        if (numCameras > 0) {
            for (int i = 0; i < numCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                CameraInterfaceUtils.getCameraInfo(i, cameraInfo);
                if ((facing == ACUserConfigure.CameraFace.Back && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                        || (facing == ACUserConfigure.CameraFace.Front && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    return openCameraById(i);
                }
            }
        }
        // Reached when no camera matches, when the device reports none, or when facing is null; -1
        // fails the range check in openCameraById, so the caller gets a HardwareException.
        return openCameraById(-1);
    }

    /**
     * 根据Camera id打开系统Camera
     */
    private Camera openCameraById(int cameraId) {
        int numCameras = getCameraCount();

        if (cameraId < 0 || cameraId >= numCameras) {
            throw sneakyThrow(new HardwareException());
        }

        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (Throwable throwable) {
            LogCameraProxy.error("AntCameraInterfaceImpl", throwable);
            throw throwable;
        }
        mCamId = cameraId;
        LogCameraProxy.info("AntCameraInterfaceImpl", "openCamera, mCamId=" + mCamId + ", camera=" + camera);

        return camera;
    }

    /**
     * 关闭系统摄像机
     */
    @Override
    public final void releaseCamera(Camera camera) {
        LogCameraProxy.debug("AntCameraInterfaceImpl", "releaseCamera, camera=" + camera);
        // Cleared before release, so the id reads -1 even if release throws.
        mCamId = -1;
        try {
            camera.release();
        } catch (Throwable throwable) {
            LogCameraProxy.error("AntCameraInterfaceImpl", throwable);
            throw throwable;
        }
    }

    @Override
    public final int getCameraId() {
        return mCamId;
    }

    /**
     * 系统摄像机数量
     */
    private static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    // Throws the given exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave a method that has no throws
        // clause; it always throws, and the RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
