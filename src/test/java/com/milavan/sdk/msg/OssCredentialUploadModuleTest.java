package com.milavan.sdk.msg;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OssCredentialUploadModuleTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void anUploadWhoseTokenIsRefusedIsToldAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app); // no answer for the token: the gateway refuses it
        final List<String> told = new CopyOnWriteArrayList<>();
        File f = new File(app.getCacheDir(), "pic.jpg");
        Files.write(f.toPath(), "JPEG".getBytes(StandardCharsets.UTF_8));
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(f.getPath());

        new OssCredentialUploadModule(app, EnvType.ONLINE).upload(info, new IFileUploadListener() {
            public void onStart(UploadFileInfo fileInfo) { }
            public void onPaused(UploadFileInfo fileInfo) { }
            public void onResume(UploadFileInfo fileInfo) { }
            public void onCancel(UploadFileInfo fileInfo) { }
            public void onProgress(int progress) { }
            public void onFinish(UploadFileInfo fileInfo, UploadResult result) { told.add("finish"); }
            public void onError(String errorCode, Throwable e) { told.add("error " + e.getMessage()); }
        });
        TestGateway.await(() -> !told.isEmpty());

        assertNotNull(gateway.call("milavan.guoguo.im.oss.token"));
        assertEquals(1, told.size());
        assertTrue(told.get(0), told.get(0).startsWith("error "));
    }
}
