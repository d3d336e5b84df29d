package com.milavan.sdk.log;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.android.log.AbsUploadLogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadLogActionListenerTest {

    @Test
    public void logPushStartsUploadServiceForTheNamedFileOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UploadLogActionListener listener = new UploadLogActionListener(app);

        listener.onData("{\"messageType\":6,\"fileName\":\"ignored.log\"}", "u-1");
        assertNull(shadowOf(app).getNextStartedService());

        listener.onData("{\"messageType\":3000,\"fileName\":\"2026-12-13.log\"}", "u-1");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadLogService.class.getName(), started.getComponent().getClassName());
        assertEquals(AbsUploadLogService.ACTION_UPLOAD_LOG, started.getAction());
        assertEquals("2026-12-13.log", started.getStringExtra("extra_file_name"));
    }
}
