package com.milavan.wireless.danbird.behavior.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTest {
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private final List<String> outcomes = new ArrayList<>();
    private final OSSInitListener listener = new OSSInitListener() {
        @Override
        public void onSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onFailure(String code, String message) {
            outcomes.add("failure");
        }
    };

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && outcomes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void expiredCredentialsAreFetchedAgainAndNotReportedReady() throws Exception {
        File config = new File(answers.getRoot(), "mtop.smsx.sf.sdsm.config.getOssConfig.json");
        Files.write(config.toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"accessKeyId\":\"id-1\",\"accessKeySecret\":\"secret-1\","
                + "\"securityToken\":\"token-1\",\"expiration\":\"2020-01-01T00:00:00Z\"}}").getBytes("UTF-8"));
        System.setProperty("mtop.answers", answers.getRoot().getPath());
        Upload upload = new Upload(RuntimeEnvironment.getApplication());
        upload.initOss(listener);
        await(1);

        Files.delete(config.toPath()); // the credentials server can no longer be reached
        upload.initOss(listener);
        await(2);

        assertEquals("success", outcomes.get(0));
        assertEquals("failure", outcomes.get(1));
    }
}
