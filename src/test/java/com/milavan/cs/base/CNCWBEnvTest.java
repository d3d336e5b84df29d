package com.milavan.cs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CNCWBEnvTest {

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
    }

    @Test
    public void getEnvAnswersAppNameAndVersionThroughModuleDispatch() throws Exception {
        ServiceContainer.attachApplicationContext(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        config.init(RuntimeEnvironment.getApplication());

        WXSDKEngine.registerModule("CNCWBEnv", CNCWBEnv.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        };
        JSONArray args = new JSONArray();
        args.add(callback);
        WXModuleManager.callModuleMethod(page.getInstanceId(), "CNCWBEnv", "getEnv", args);

        assertEquals(1, answers.size());
        JSONObject answer = (JSONObject) JSON.toJSON(answers.get(0));
        System.out.println("ENV " + answer);
        assertTrue(answer.toJSONString().contains("\"appName\":\"work_bench\""));
        assertTrue(answer.toJSONString().contains("\"appVersion\":\"" + config.appVersion + "\""));
        WXModuleManager.destroyInstanceModules(page.getInstanceId());
    }
}
