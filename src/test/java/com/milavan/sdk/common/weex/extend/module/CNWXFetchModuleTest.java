package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.top.TestGateway;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNWXFetchModuleTest {

    private TestGateway gateway;
    private final List<Map<String, Object>> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Object data) {
            answers.add((Map<String, Object>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        WXDataManager.init(RuntimeEnvironment.getApplication());
        WXSDKEngine.registerModule("top", CNWXFetchModule.class);
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        WeexManager.callbackMap.clear();
    }

    private static JSONArray args(String api, String data, JSCallback cb) {
        JSONObject param = new JSONObject();
        param.put("api", api);
        param.put("data", data);
        return new JSONArray(Arrays.<Object>asList(param.toJSONString(), cb));
    }

    @Test
    public void pageRequestGoesToGatewayWithPageSessionTypeAndAnswerReachesCallback() throws Exception {
        gateway.data.put("milavan.yima.station.info", "{\"name\":\"North\"}");
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        page.setBundleUrl("https://pages.local/station.js?bizSessionType=station");

        page.callModule("top", "requestWithData", args("milavan.yima.station.info", "{\"id\":\"7\"}", callback));
        TestGateway.await(() -> !answers.isEmpty());

        Map<String, String> sent = gateway.call("milavan.yima.station.info");
        assertEquals("7", sent.get("id"));
        assertEquals("station", sent.get("bizSessionType"));
        assertEquals(true, answers.get(0).get("success"));
        assertEquals("North", ((JSONObject) answers.get(0).get("data")).getString("name"));
    }

    @Test
    public void fetchDataAnswersThroughKeptCallback_gatewayErrorGivesItsSubCode() throws Exception {
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

        page.callModule("top", "fetchData", args("milavan.yima.unknown.api", "{}", callback));
        TestGateway.await(() -> answers.size() > 1);

        assertEquals(2, answers.size()); // the empty synchronous answer, then the gateway's
        assertEquals(false, answers.get(1).get("success"));
        assertEquals("E", ((com.milavan.sdk.user.api.weex.ErrorInfo) answers.get(1).get("errorInfo")).code);
    }

    @Test
    public void requestsWithoutDottedApiAndNoProviderGetNoResponse() {
        CNWXRequest request = new CNWXRequest();
        request.api = "plainname";
        request.data = new HashMap<>();
        assertEquals(null, WXDataManager.getResponse(request));
    }
}
