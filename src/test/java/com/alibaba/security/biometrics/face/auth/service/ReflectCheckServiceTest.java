package com.alibaba.security.biometrics.face.auth.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReflectCheckServiceTest {

    /** A check that collects no flash frames before its time is up ends with the timeout error, once. */
    @Test
    public void collectingPastTheTimeoutReportsTimeoutOnce() {
        final List<Integer> errors = new ArrayList<>();
        ReflectCheckService service = new ReflectCheckService(RuntimeEnvironment.getApplication());
        service.setCallback(new ReflectCheckService.ReflectCheckCallback() {
            public void onError(int errorCode, Bundle data) { errors.add(errorCode); }
            public void onResult(Bundle result) { errors.add(-1); }
            public void onMessage(String msg) { }
        });
        service.setTimeout(0);
        service.start();
        DetectInfo info = new DetectInfo();
        info.faceSize = new Rect(10, 10, 90, 90);
        FaceFrame frame = new FaceFrame(new byte[100 * 100 * 3 / 2], 100, 100, 1, info);

        service.doDetect(frame, new Bundle());
        service.doDetect(frame, new Bundle());

        assertEquals(1, errors.size());
        assertEquals(ReflectCheckService.ERROR_TIMEOUT, (int) errors.get(0));
    }
}
