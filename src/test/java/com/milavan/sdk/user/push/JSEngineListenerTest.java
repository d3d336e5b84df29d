package com.milavan.sdk.user.push;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class JSEngineListenerTest {

    /** The background JS engine as the runner manager sees it: records each event it is sent. */
    private static final List<Object[]> sent = new ArrayList<>();
    private static final IJSRunner runner = new IJSRunner() {
        @Override
        public boolean runJS(Application application) {
            return true;
        }

        @Override
        public void asyncSendEventImpl(String event, JSONObject params, String callbackId) {
            sent.add(new Object[]{event, params, callbackId});
        }
    };

    @Before
    public void setUp() {
        sent.clear();
        JSRunnerManager.getInstance().init(RuntimeEnvironment.getApplication(), runner);
    }

    private static BgxPushData push(String channel, String messageId, String data) {
        BgxPushData push = new BgxPushData();
        push.setPushChannel(channel);
        push.setMessageId(messageId);
        push.setData(data);
        return push;
    }

    @Test
    public void pushReachesJsEngineAsOnPushEvent() throws Exception {
        new JSEngineListener().onData(push(BgxPushData.AGOO_CHANNEL, "m-1", "{\"messageType\":6,\"orderId\":\"o-9\"}"));

        assertEquals(1, sent.size());
        assertEquals("onPush", sent.get(0)[0]);
        JSONObject params = (JSONObject) sent.get(0)[1];
        assertEquals("agoo", params.getString("channel"));
        assertEquals("m-1", params.getString("messageId"));
        assertEquals(6, params.getJSONObject("data").getIntValue("messageType"));
        assertEquals("o-9", params.getJSONObject("data").getString("orderId"));
        assertNull(sent.get(0)[2]);
    }

    @Test
    public void pushThatIsNoJsonIsDropped() throws Exception {
        new JSEngineListener().onData(push(BgxPushData.ACCS_CHANNEL, null, "not json"));

        assertEquals(0, sent.size());
    }
}
