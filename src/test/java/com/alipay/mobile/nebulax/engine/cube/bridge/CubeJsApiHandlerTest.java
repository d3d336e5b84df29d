package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CubeJsApiHandlerTest {

    private RVConfigService previousConfig;
    private RVEnvironmentService previousEnv;

    @Before
    public void setUp() {
        // The container's global set-up registers the environment service.
        previousEnv = RVProxy.get(RVEnvironmentService.class);
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
    }

    @After
    public void tearDown() {
        RVProxy.set(RVEnvironmentService.class, previousEnv);
        if (previousConfig != null) {
            RVProxy.set(RVConfigService.class, previousConfig);
        }
    }

    private static JSONObject callSync(String api) {
        return new CubeJsApiHandler().callJsApiSync("CUBE_1", null,
                new ICKJsApiHandler.JsApiContext(api, new JSONObject(), null)).getResult();
    }

    @Test
    public void onlyListedApisMayBeCalledSynchronously() {
        // a listed API goes on to the app's engine (none runs here, so no answer)
        assertNull(callSync("getSystemInfo"));
        assertEquals(4, callSync("tradePay").getIntValue("error"));

        previousConfig = RVProxy.get(RVConfigService.class);
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("H5_SWSYNCAPILIST", "[\"get.*Storage\"]");
        RVProxy.set(RVConfigService.class, config);
        assertNull(callSync("getTinyLocalStorage"));
        assertEquals(4, callSync("getSystemInfo").getIntValue("error")); // the list replaces the defaults
    }

    @Test
    public void bridgeAnswersReachThePageKeptOrFinal() {
        final List<String> got = new ArrayList<>();
        ICKJsApiHandler.JsApiCallback callback = new ICKJsApiHandler.JsApiCallback() {
            @Override
            public void handleJsResult(ICKJsApiHandler.JsApiResult result) {
                got.add("final " + result.getResult().getString("v"));
            }

            @Override
            public void handleJsResultAlive(ICKJsApiHandler.JsApiResult result) {
                got.add("kept " + result.getResult().getString("v"));
            }
        };
        CubeBridgeResponse response = new CubeBridgeResponse("watchShake", "CUBE_1", "p1", callback);
        response.onCallback(JSONObject.parseObject("{\"v\":\"1\"}"), true);
        response.onCallback(JSONObject.parseObject("{\"v\":\"2\"}"), false);
        assertEquals("[kept 1, final 2]", got.toString());
    }
}
