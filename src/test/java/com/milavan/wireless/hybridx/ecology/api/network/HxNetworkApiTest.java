package com.milavan.wireless.hybridx.ecology.api.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.framework.he.HeManager;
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
public class HxNetworkApiTest {

    /** No gateway server is reachable here: the page gets the response's ret code and message. */
    @Test
    public void requestMtopAnswersWithTheGatewayRetCodeThroughTheRoutedProvider() throws Exception {
        HeManager.getInstance().registerHybridApi(HxNetworkApi.class);
        final List<JSONObject> got = Collections.synchronizedList(new ArrayList<JSONObject>());
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "network", "requestMtop",
                "{\"api\":\"mtop.test.echo\",\"version\":\"1.0\",\"data\":{\"a\":\"1\"},\"needResponseHeaders\":true}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(JSON.parseObject((String) data)); }
        });
        HeManager.getInstance().process(c);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, got.size());
        assertFalse(got.get(0).getBooleanValue("success"));
        assertEquals("ANDROID_SYS_NETWORK_ERROR", got.get(0).getString("errorCode"));
        assertEquals("no gateway server can be reached", got.get(0).getString("errorMsg"));
    }
}
