package com.milavan.sdk.user.upload;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.top.TestGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploaderTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void manualUploadSendsTheAppDescriptor() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put("milavan.yima.app.data.upload", "{}");
        Uploader.doUpload(true, true);
        TestGateway.await(() -> gateway.call("milavan.yima.app.data.upload") != null);
        java.util.Map<String, String> sent = gateway.call("milavan.yima.app.data.upload");
        assertEquals("true", sent.get("manual"));
        assertTrue(sent.get("user_agent"), sent.get("user_agent").contains("android"));
    }
}
