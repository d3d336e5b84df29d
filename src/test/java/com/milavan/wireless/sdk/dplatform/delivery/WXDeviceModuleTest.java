package com.milavan.wireless.sdk.dplatform.delivery;

import com.alibaba.fastjson.JSONObject;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class WXDeviceModuleTest {

    @Test
    public void getDeviceInfoAnswersCpCodeUuidAndTimestamp() {
        WXDeviceModule module = new WXDeviceModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<Object> got = new ArrayList<>();
        long before = System.currentTimeMillis();
        module.getDeviceInfo(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });

        JSONObject info = (JSONObject) got.get(0);
        assertEquals("K_STO", info.getString("cpCode"));
        assertTrue(info.getString("uuid").matches("[0-9a-f]{32}"));
        assertTrue(info.getLongValue("serverTimeStamp") >= before);
        assertTrue(info.containsKey("utdid"));
    }
}
