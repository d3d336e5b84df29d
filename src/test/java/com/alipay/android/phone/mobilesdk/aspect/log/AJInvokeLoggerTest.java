package com.alipay.android.phone.mobilesdk.aspect.log;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AJInvokeLoggerTest {

    @After
    public void reset() throws Exception {
        Field f = AJInvokeLogger.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static List<String> logged(String permission) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AJInvokeLogger.TAG)) {
            if (item.msg.startsWith("Log permission") && item.msg.contains("permission: " + permission + ",")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void theSameUseFromTheSamePlaceIsReportedOncePerDay() throws Exception {
        AJInvokeLogger logger = AJInvokeLogger.get();
        for (int i = 0; i < 2; i++) {
            logger.logPermissionUsage("android.permission.CAMERA");
        }
        logger.logPermissionUsage("android.permission.RECORD_AUDIO");
        // The records are written in call order on one worker: once the last shows, all have run.
        for (int i = 0; i < 50 && logged("android.permission.RECORD_AUDIO").isEmpty(); i++) {
            Thread.sleep(20);
        }

        assertEquals(1, logged("android.permission.RECORD_AUDIO").size());
        List<String> camera = logged("android.permission.CAMERA");
        assertEquals(1, camera.size());
        assertTrue(camera.get(0), camera.get(0).contains("type: PermissionUsage"));
    }
}
