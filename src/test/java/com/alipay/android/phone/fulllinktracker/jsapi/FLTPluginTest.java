package com.alipay.android.phone.fulllinktracker.jsapi;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.common.IFLCommonApi;
import com.alipay.mobile.h5container.api.H5Event;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FLTPluginTest {

    private Object saved;

    private static Field commonApiField() throws Exception {
        Field f = FullLinkSdk.class.getDeclaredField("sCommonApi");
        f.setAccessible(true);
        return f;
    }

    @After
    public void restore() throws Exception {
        if (saved != null) {
            commonApiField().set(null, saved);
        }
    }

    @Test
    public void costCallFromThePageReachesTheSdkWithDefaultsFilled() throws Exception {
        final List<String> calls = new ArrayList<>();
        IFLCommonApi recorder = (IFLCommonApi) Proxy.newProxyInstance(IFLCommonApi.class.getClassLoader(),
                new Class[]{IFLCommonApi.class}, (p, m, a) -> {
                    calls.add(m.getName() + Arrays.toString(a));
                    return null;
                });
        saved = FullLinkSdk.getCommonApi();
        commonApiField().set(null, recorder);

        JSONObject params = new JSONObject();
        params.put("key", "loadCost");
        params.put("clusterId", "cluster1");
        params.put("appId", "2021");
        params.put("costTime", 120);
        FLTPlugin plugin = new FLTPlugin();
        assertTrue(plugin.handleEvent(new H5Event.Builder().action("fltLogCost").param(params).build(), null));

        JSONObject noCost = new JSONObject();
        noCost.put("key", "k2");
        plugin.handleEvent(new H5Event.Builder().action("fltLogCost").param(noCost).build(), null);
        plugin.handleEvent(new H5Event.Builder().action("other").param(noCost).build(), null);

        assertEquals(Arrays.asList("logCost[loadCost, 120, cluster1, 2021, false]",
                "logCost[k2, 0, null, null, false]"), calls);
    }
}
