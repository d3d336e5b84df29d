package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxBaseApiTest {

    private static List<JSONObject> call(String method) throws InterruptedException {
        final List<JSONObject> got = Collections.synchronizedList(new ArrayList<JSONObject>());
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "base", method, "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(JSON.parseObject((String) data)); }
        });
        HeManager.getInstance().process(c);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void appDeviceAndServerTimeComeFromTheRoutedBaseProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HeManager.getInstance().registerHybridApi(HxBaseApi.class);

        JSONObject appInfo = call("getAppInfo").get(0).getJSONObject("data");
        assertEquals(app.getPackageName(), appInfo.getString("appPackageName"));
        assertEquals("2.0.6", appInfo.getString("sdkVersionName"));

        JSONObject device = call("getDeviceInfo").get(0).getJSONObject("data");
        assertEquals("android", device.getString("osPlatform"));

        // No gateway server is reachable: the provider's error comes back to the page.
        JSONObject time = call("getServerTime").get(0);
        assertFalse(time.getBooleanValue("success"));
        assertEquals("ANDROID_SYS_NETWORK_ERROR", time.getString("errorCode"));
    }
}
