package com.milavan.wireless.baseservice;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseServiceTest {

    /** A page asking the hybrid engine's "base" API, which reaches the routed base provider. */
    private static JSONObject call(String method) {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        HeManager.getInstance().registerHybridApi(HxBaseApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "base", method, "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        assertEquals(1, got.size());
        return JSON.parseObject((String) got.get(0)).getJSONObject("data");
    }

    @Before
    @After
    public void tearDown() {
        BaseService.baseServiceAdapter = null;
    }

    @Test
    public void appInfoTakesTheAdapterValuesAndThePackageAndDeviceInfoNamesThePhone() {
        JSONObject bare = call("getAppInfo");
        assertEquals("", bare.getString("appKey"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), bare.getString("appPackageName"));
        assertEquals("2.0.6", bare.getString("sdkVersionName"));

        BaseService.baseServiceAdapter = new IBaseServiceAdapter() {
            public String getAppKey() {
                return "24896";
            }

            public String getAppId() {
                return "cs";
            }

            public String getAppChannel() {
                return "store";
            }

            public String getAppEnv() {
                return "daily";
            }
        };
        JSONObject app = call("getAppInfo");
        assertEquals("24896", app.getString("appKey"));
        assertEquals("daily", app.getString("appEnv"));

        JSONObject device = call("getDeviceInfo");
        assertEquals("android", device.getString("osPlatform"));
        assertEquals("phone", device.getString("deviceType"));
    }
}
