package com.milavan.wireless.iot.service;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.danbird.behavior.util.FileUtils;
import com.milavan.wireless.iot.constant.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Badge files wait for upload credentials from the gateway (its stand-in refuses), and uploads run at most once per 30 minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotUploadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        IotUploadService.LAST_UPLOAD_TIME = 0L;
    }

    private void upload() {
        Intent intent = new Intent(app, IotUploadService.class).setAction(Constants.BROADCAST_UPLOAD_IOT_DATA);
        Robolectric.buildService(IotUploadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void filesStayWithoutCredentialsAndASecondRunWithin30MinutesIsSkipped() throws Exception {
        File past = new File(FileUtils.getBehaviorDir(app), "197001010000" + FileUtils._SUFFIX_IOT);
        Files.write(past.toPath(), "p".getBytes(StandardCharsets.UTF_8));
        upload();
        long stamped = IotUploadService.LAST_UPLOAD_TIME;
        assertTrue(stamped > 0);
        Thread.sleep(500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(past.exists());

        upload();
        assertEquals(stamped, IotUploadService.LAST_UPLOAD_TIME);
    }
}
