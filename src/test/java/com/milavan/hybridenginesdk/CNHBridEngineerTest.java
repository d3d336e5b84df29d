package com.milavan.hybridenginesdk;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNHBridEngineerTest {

    /** Records what the engine sends back to the page. */
    static class Page extends WVCallBackContext {
        final List<String> ok = new ArrayList<>();
        final List<String> err = new ArrayList<>();

        Page() {
            super(null);
        }

        @Override
        public void success(String data) {
            ok.add(data);
        }

        @Override
        public void successAndKeepAlive(String data) {
            ok.add(data);
        }

        @Override
        public void error(String data) {
            err.add(data);
        }
    }

    private CNHWVModule module;

    @Before
    public void setUp() {
        com.milavan.wireless.hybridx.framework.util.ContextUtil.setContext(RuntimeEnvironment.getApplication());
        CNHBridEngineer.init();
        module = new CNHWVModule();
        module.initialize(RuntimeEnvironment.getApplication(), null);
    }

    private Page call(String domain, String method, Object params) {
        Page page = new Page();
        JSONObject req = new JSONObject();
        req.put("domain", domain);
        req.put("method", method);
        req.put("params", params == null ? null : JSON.toJSONString(params));
        assertTrue(module.execute("invoke", req.toJSONString(), page));
        return page;
    }

    private static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    @Test
    public void canIUseAnswersFromTheRegistryAndUnknownApisFail() {
        JSONObject sync = CNHBridEngineer.process(new CNMiniContext(RuntimeEnvironment.getApplication(),
                null, "canIUse", "{\"api\":\"saveCache\"}", null, true));
        assertEquals(true, sync.getJSONObject("data").getBoolean("canIUse"));
        assertTrue(CNHBridEngineer.canIUse("standard.qrCode"));
        assertFalse(CNHBridEngineer.canIUse("noSuchApi"));

        Page unknown = call("standard", "noSuchApi", map());
        JSONObject fail = JSON.parseObject(unknown.err.get(0));
        assertEquals(false, fail.getBoolean("success"));
        assertEquals("The current version is too low, please upgrade to the latest version.", fail.getString("errMsg"));
        assertFalse(module.execute("invoke", "{\"domain\":\"standard\"}", new Page()));
    }

    /** CacheHybrid over CacheSdk. */
    @Test
    public void cacheIsSavedReadAndDeletedByKey() {
        call(null, "saveCache", map("key", "k1", "data", map("v", 7)));
        Page got = call(null, "getCache", map("key", "k1"));
        assertEquals(7, JSON.parseObject(got.ok.get(0)).getJSONObject("data").getIntValue("v"));

        call(null, "deleteCache", map("key", "k1"));
        Page gone = call(null, "getCache", map("key", "k1"));
        assertEquals(null, JSON.parseObject(gone.ok.get(0)).get("data"));

        Page noKey = call(null, "saveCache", map("data", map()));
        assertEquals("key is null", JSON.parseObject(noKey.err.get(0)).getString("errMsg"));
    }

    /** Base64Hybrid. */
    @Test
    public void base64RoundTripsThroughAFile() {
        Page saved = call(null, "base64ToFile", map("base64String", "data:text/plain;base64,aGVsbG8=", "fileName", "b64.txt"));
        String path = JSON.parseObject(saved.ok.get(0)).getString("filePath");
        Page read = call(null, "fileToBase64", map("filePath", path));
        assertEquals("aGVsbG8=", JSON.parseObject(read.ok.get(0)).getString("base64String").trim());
    }

    /** QrCodeHybrid with QrCodeHelper. */
    @Test
    public void qrCodeIsRenderedAndBadSizesFail() {
        Page qr = call(null, "qrCode", map("content", "hello"));
        assertFalse(JSON.parseObject(qr.ok.get(0)).getString("qrcode").isEmpty());

        Page neg = call(null, "qrCode", map("content", "hello", "width", -1));
        assertEquals("Matrix error", JSON.parseObject(neg.err.get(0)).getString("errMsg"));
        Page empty = call(null, "qrCode", map("width", 10));
        assertEquals("content is null", JSON.parseObject(empty.err.get(0)).getString("errMsg"));
    }

    /** BroadcastHybrid over the pigeon Broadcast channel. */
    @Test
    public void postedMessageReachesAListenerOnTheSameChannel() throws Exception {
        Page listener = call(null, "onMessage", map("name", "chan1"));
        Page sender = call(null, "postMessage", map("name", "chan1", "data", map("x", 1)));
        assertEquals(1, sender.ok.size());
        for (int i = 0; i < 50 && listener.ok.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            TimeUnit.MILLISECONDS.sleep(20);
        }
        JSONObject msg = JSON.parseObject(listener.ok.get(1)).getJSONObject("data");
        assertEquals("chan1", msg.getString("name"));
        assertEquals(1, msg.getJSONObject("data").getIntValue("x"));
    }

    /** AppHybrid.getAppInfo. */
    @Test
    public void appInfoNamesThisApp() {
        Page page = call(null, "getAppInfo", null);
        JSONObject info = JSON.parseObject(page.ok.get(0));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("appPackageName"));
    }

    /** MtopHybrid.requestMtop. */
    @Test
    public void gatewayRequestCarriesThePageOptionsAndReportsTheFailure() throws Exception {
        final List<com.milavan.mtop.MtopParams> sent = new ArrayList<>();
        com.milavan.mtop.MtopManager.getInstance().registerFilter(new com.milavan.mtop.MtopFilter() {
            @Override
            public void doBeforeRequest(com.milavan.mtop.MtopParams params, com.milavan.mtop.MNMtopRequest rq) {
                sent.add(params);
            }

            @Override
            public void doAfterRequest(com.milavan.mtop.MNMtopRequest request) {
            }
        });
        Page page = call(null, "requestMtop", map("api", "mtop.test.api", "v", "2.0", "data", "{\"a\":1}",
                "sessionExpiredOption", "MtopSessionExpiredOptionNone", "header", map("h", "1")));
        com.milavan.mtop.MtopParams params = sent.get(0);
        assertEquals("mtop.test.api", params.api);
        assertEquals("2.0", params.v);
        assertFalse(params.ecode);
        assertEquals("", params.sessionOption);
        assertEquals("1", params.getHeaders().get("h"));

        for (int i = 0; i < 100 && page.err.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            TimeUnit.MILLISECONDS.sleep(20);
        }
        assertEquals(false, JSON.parseObject(page.err.get(0)).getBoolean("success"));
        call(null, "requestMtop", map("api", "mtop.test.api"));
        assertEquals("AutoLoginAndManualLogin", sent.get(1).sessionOption);
    }

    /** FileHybrid. */
    @Test
    public void appFilesAreListedInspectedAndRemoved() throws Exception {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "pages");
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, "a.txt");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});

        Page list = call(null, "getFileList", map("path", dir.getAbsolutePath()));
        assertEquals("a.txt", JSON.parseObject(list.ok.get(0)).getJSONArray("fileList").getJSONObject(0).getString("name"));
        Page info = call(null, "getFileInfo", map("path", file.getAbsolutePath()));
        assertEquals(3, JSON.parseObject(info.ok.get(0)).getIntValue("size"));

        call(null, "removeFile", map("path", file.getAbsolutePath()));
        assertFalse(file.exists());
        Page gone = call(null, "getFileInfo", map("path", file.getAbsolutePath()));
        assertEquals(false, JSON.parseObject(gone.ok.get(0)).getBoolean("exists"));
        Page noPath = call(null, "removeFile", map());
        assertEquals("path is null", JSON.parseObject(noPath.err.get(0)).getString("errMsg"));
    }
}
