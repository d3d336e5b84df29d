package com.milavan.wireless.hybridx.he.wv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.hybridx.ecology.api.api.HxApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HeWindvanePluginTest {

    private static String norm(Object r) {
        return JSON.toJSONString(JSON.parseObject((String) r), SerializerFeature.MapSortField);
    }

    @Test
    public void invokeHeIsDispatchedAndOtherActionsAreRefused() {
        HeManager.getInstance().registerHybridApi(HxApi.class);
        final List<String> got = new ArrayList<>();
        WVCallBackContext cb = new WVCallBackContext(null) {
            @Override
            public void success(String data) {
                got.add("ok " + norm(data));
            }

            @Override
            public void error(String data) {
                got.add("error " + norm(data));
            }
        };
        HeWindvanePlugin plugin = new HeWindvanePlugin();
        plugin.initialize(RuntimeEnvironment.getApplication(), null);

        assertTrue(plugin.execute("invokeHe",
                "{\"domain\":\"api\",\"method\":\"canIUse\",\"params\":{\"domain\":\"api\",\"api\":\"canIUse\"}}", cb));
        assertTrue(plugin.execute("invokeHe", "{\"domain\":\"api\",\"method\":\"nope\"}", cb));
        assertFalse(plugin.execute("other", "{}", cb));

        assertEquals("[ok {\"data\":{\"canIUse\":true},\"success\":true}, "
                + "ok {\"errorCode\":\"hx0002\",\"errorMsg\":\"api不存在\",\"success\":false}]", got.toString());
    }
}
