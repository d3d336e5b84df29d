package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.milavan.cs.init.task.WeexModuleTask;
import com.milavan.ocr.OcrHelper;
import com.milavan.wireless.sdk.ai.xnn.IDCardOcrActivity;
import com.milavan.wireless.sdk.router.Config;
import com.milavan.wireless.sdk.router.Router;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.milavan.wireless.sdk.router.ticket.TicketManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class CNWXOCRModuleTest {
    private final List<Map<String, Object>> replies = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void invoke(Object data) {
            replies.add((Map<String, Object>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };
    private WXSDKInstance page;

    @Before
    public void setUp() {
        new WeexModuleTask("BgxWeexModule", true).doTask();
        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private void call(String method, Object... args) {
        JSONArray array = new JSONArray();
        array.addAll(Arrays.asList(args));
        page.callModule("CNCOCR", method, array);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void offlineIdCardScanClosedWithoutACardAnswersFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().init(new Config().application(app).schemeHost("tms", "bgx"));
        // the route starts from the application ARouter kept at its first init, which may be an earlier test's
        ReflectionHelpers.setStaticField(ARouter.class, "context", app);
        call("offlineRecognize", "{}", callback);
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(IDCardOcrActivity.class.getName(), scan.getComponent().getClassName());

        // the screen closed without a card: the page is told it failed
        TicketManager.doCallback(scan, null);
        assertEquals(false, replies.get(0).get("success"));
    }

    @Test
    public void cloudIdCardRecognitionAnswersParameterErrorWithoutImageAndTheParseErrorForBadJson() {
        call("recognize", "{\"face\":false}", callback);
        assertEquals(false, replies.get(0).get("success"));
        assertEquals("参数错误", replies.get(0).get("error"));

        call("recognize", "{url:", callback);
        assertEquals(false, replies.get(1).get("success"));
        assertEquals(2, replies.size());

        call("recognize", "", callback);
        assertEquals(2, replies.size());
    }

    @Test
    public void waybillRecognitionPassesTheEnginesFailureCodeAndReason() {
        call("recognizeMail", "{\"url\":\"/sdcard/mail.jpg\"}", callback);
        assertEquals(false, replies.get(0).get("success"));
        assertEquals(String.valueOf(OcrHelper.ERROR_ENGINE_UNAVAILABLE), replies.get(0).get("code"));
        assertEquals("OCR engine not available", replies.get(0).get("message"));
    }
}
