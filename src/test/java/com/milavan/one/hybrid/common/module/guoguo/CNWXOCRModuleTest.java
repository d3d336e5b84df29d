package com.milavan.one.hybrid.common.module.guoguo;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.one.hybrid.common.module.guoguo.ocr.CNSecurity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The key pair comes from a native library that is absent here: loaded in Robolectric's sandbox,
 * its native methods answer null, and KeyLibrary below stands in for it where a test gives keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.milavan.one.hybrid.common.module.guoguo.ocr")
public class CNWXOCRModuleTest {
    private final LinkedBlockingQueue<Map<String, Object>> replies = new LinkedBlockingQueue<>();
    private final JSCallback callback = new JSCallback() {
        @SuppressWarnings("unchecked")
        public void invoke(Object data) { replies.add((Map<String, Object>) data); }
        public void invokeAndKeepAlive(Object data) { invoke(data); }
    };

    @Implements(CNSecurity.class)
    public static class KeyLibrary {
        static String key;

        @Implementation
        protected String getCourierKey() { return key; }

        @Implementation
        protected String getCourierSecret() { return key == null ? null : "secret-" + key; }
    }

    @After
    public void tearDown() {
        KeyLibrary.key = null;
    }

    private CNWXOCRModule module() {
        CNWXOCRModule m = new CNWXOCRModule();
        m.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        return m;
    }

    private Map<String, Object> next() throws InterruptedException {
        return replies.poll(5, TimeUnit.SECONDS);
    }

    @Test
    @Config(shadows = KeyLibrary.class)
    public void cardImageIsSentToTheOcrGatewayAndItsFailureGoesBackToThePage() throws Exception {
        KeyLibrary.key = "k1";
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        Files.write(card.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

        module().recognize("{\"url\":\"file://" + card.getPath() + "\",\"face\":false}", callback);

        Map<String, Object> reply = next();
        assertEquals(false, reply.get("success"));
        assertEquals("cloud API gateway not available: dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json", reply.get("error"));

        module().recognize("{\"url\":\"" + card.getPath() + ".missing\"}", callback);
        assertTrue(String.valueOf(next().get("error")).contains("card.jpg.missing"));
    }

    @Test
    public void badArgumentsOrMissingKeysFailBeforeAnyRequest() throws Exception {
        CNWXOCRModule ocr = module();
        ocr.recognize("{\"url\":\"/sdcard/card.jpg\"}", callback);
        assertEquals("参数错误", next().get("error"));

        ocr.recognize("{\"face\":true}", callback);
        assertEquals("参数错误", next().get("error"));

        ocr.recognize("{url:", callback);
        Map<String, Object> reply = next();
        assertEquals(false, reply.get("success"));
        assertTrue(String.valueOf(reply.get("error")).length() > 0);

        ocr.recognize("", callback);
        assertNull(replies.poll(200, TimeUnit.MILLISECONDS));
    }
}
