package com.milavan.wireless.hybridx.ecology.api.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxToolApiTest {

    private Application app;

    @After
    public void reset() {
        ContextUtil.setContext(null);
    }

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app); // as Initer.initApp does
        ARouter.init(app); // as Router.init does at start
        HeManager.getInstance().registerHybridApi(HxToolApi.class);
    }

    private static List<JSONObject> call(android.content.Context context, String method, String params) {
        final List<JSONObject> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(context, null, "tool", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(JSON.parseObject((String) data)); }
        });
        HeManager.getInstance().process(c);
        return got;
    }

    private static String text(List<JSONObject> got) {
        return JSON.toJSONString(got, SerializerFeature.MapSortField);
    }

    @Test
    public void barAndQrCodesAreSavedAsImagesAndBlankContentFails() {
        for (String m : new String[]{"barCode", "qrCode"}) {
            List<JSONObject> got = call(app, m, "{\"content\":\"SF1234567890\",\"width\":200,\"height\":80}");
            assertEquals(m, 1, got.size());
            assertTrue(m + got, got.get(0).getBooleanValue("success"));
            File image = new File(got.get(0).getJSONObject("data").getString("path"));
            assertTrue(m, image.isFile() && image.length() > 0);
        }
        assertEquals("[{\"errorCode\":\"1001\",\"errorMsg\":\"content is null\",\"success\":false}]",
                text(call(app, "barCode", "{\"content\":\"  \"}")));
    }

    @Test
    public void ocrIsNotSupportedByTheProvider() {
        assertEquals("[{\"errorCode\":\"1004\",\"errorMsg\":\"ocrPhone 暂不支持\",\"success\":false}]",
                text(call(app, "ocrPhone", "{\"path\":\"/sdcard/a.jpg\"}")));
        assertEquals("[{\"errorCode\":\"1004\",\"errorMsg\":\"ocrIdcard 暂不支持\",\"success\":false}]",
                text(call(app, "ocrIdcard", "{\"path\":\"/sdcard/a.jpg\",\"isFront\":true}")));
        assertEquals("[{\"errorCode\":\"1001\",\"errorMsg\":\"path is null\",\"success\":false}]",
                text(call(app, "ocrPhone", "{}")));
    }

    @Test
    public void clipboardIsSetReadAndCleared() {
        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]",
                text(call(app, "setClipboard", "{\"content\":\"copied\"}")));
        assertEquals("[{\"data\":{\"content\":\"copied\"},\"success\":true}]", text(call(app, "getClipboard", "{}")));
        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]", text(call(app, "clearClipboard", "{}")));
        List<JSONObject> after = call(app, "getClipboard", "{}");
        String content = after.get(0).getJSONObject("data").getString("content");
        assertTrue(String.valueOf(content), content == null || content.isEmpty());
    }

    @Test
    public void callDialsTheNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]",
                text(call(page, "call", "{\"phone\":\"10086\"}")));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
