package com.milavan.wireless.sdk.dplatform.hybridx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.milavan.wireless.sdk.ai.xnn.IDCardOcrActivity;
import com.milavan.wireless.sdk.router.Router;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgxHxRouterTest {

    private static void call(Activity page, String method, String params, final List<Object> got) {
        HeWeexContext c = new HeWeexContext(page, null, "router", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
    }

    @Test
    public void openNativeRoutesThePathWithTheQueryAsExtrasAndClosingAMiniAppIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the Application of its first start for the whole JVM; each test has its own
        Field once = ARouter.class.getDeclaredField("hasInit");
        once.setAccessible(true);
        once.setBoolean(null, false);
        Router.getInstance().init(new com.milavan.wireless.sdk.router.Config().application(app).schemeHost("tms", "bgx"));
        HeManager.getInstance().registerHybridApi(HxRouterApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();

        call(page, "openNative", "{\"url\":\"/ocr/idcard\",\"query\":{\"inverse\":true,\"from\":\"orders\"}}", got);
        Intent opened = shadowOf(app).getNextStartedActivity();
        call(page, "closeMiniApp", "{\"appId\":\"2021\"}", got);

        assertEquals(IDCardOcrActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("inverse", false));
        assertEquals("orders", opened.getStringExtra("from"));
        assertEquals("[{\"data\":{\"success\":true},\"success\":true}, {\"data\":{\"success\":false},\"success\":true}]",
                got.toString());
    }
}
