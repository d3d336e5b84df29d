package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.common.weex.base.HeaderMaker;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNDpthTest {

    @After
    public void tearDown() {
        HeaderMaker.isGrayEnv = false;
        HeaderMaker.grayEnv = "gray6-cn";
    }

    private static Map<String, String> requestData() {
        Map<String, String> data = new HashMap<>();
        HeaderMaker.makeParam2Data(data);
        return data;
    }

    @Test
    public void pageSwitchesGatewayRequestsIntoAndOutOfGrayEnvironment() throws Exception {
        WXSDKEngine.registerModule("CNDpth", CNDpth.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        assertFalse(requestData().containsKey("daptch"));

        page.callModule("CNDpth", "openWithEnv", new JSONArray(Arrays.<Object>asList("gray3-cn")));
        assertEquals("gray3-cn", requestData().get("daptch"));

        page.callModule("CNDpth", "close", new JSONArray());
        assertFalse(requestData().containsKey("daptch"));
    }
}
