package com.alipay.mobile.antcamera.opers;

import android.app.Application;
import android.hardware.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AntCameraInterfaceImplTest {

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void opensTheCameraFacingTheRequestedSideAndForgetsItOnRelease() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        AntCameraInterfaceImpl cameras = new AntCameraInterfaceImpl();

        Camera front = cameras.openCamera(ACUserConfigure.CameraFace.Front);
        assertNotNull(front);
        assertEquals(1, cameras.getCameraId());

        cameras.releaseCamera(front);
        assertEquals(-1, cameras.getCameraId());
    }

    @Test
    public void missingFacingFailsAsHardwareError() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        AntCameraInterfaceImpl cameras = new AntCameraInterfaceImpl();
        try {
            cameras.openCamera(ACUserConfigure.CameraFace.Front);
            fail("no front camera");
        } catch (Throwable e) {
            assertTrue(e instanceof HardwareException);
        }
        assertEquals(-1, cameras.getCameraId());
    }
}
