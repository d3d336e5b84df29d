package com.alipay.mobile.antcamera.service;

import android.app.Application;
import android.hardware.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AntCameraServiceTest {

    private final CountDownLatch prepared = new CountDownLatch(1);
    // Held here because the manager keeps its prepare callback only weakly.
    private final ACCallbacks.PrepareCallback callback = new ACCallbacks.PrepareCallback() {
        @Override
        public void onPrepared(AntCameraInfoWrapper info) {
            prepared.countDown();
        }

        @Override
        public void onError(int errCode, String errMsg) {
        }
    };

    @Test
    public void reportsTheIdOfTheOpenedCamera() throws InterruptedException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        AntCameraService service = AntCameraService.getInstance();
        service.prepareCamera(null, ACUserConfigure.create().setFacing(ACUserConfigure.CameraFace.Front), callback);

        assertTrue(prepared.await(10, TimeUnit.SECONDS));
        assertEquals(1, service.getCameraId());
        service.releaseCamera();
    }
}
