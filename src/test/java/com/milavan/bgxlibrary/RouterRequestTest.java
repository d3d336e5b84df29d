package com.milavan.bgxlibrary;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.TopServiceManager;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterRequestTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
    }

    @Test
    public void routeListIsRequestedForTheUserAndItsRulesReturned() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put("milavan.yima.urlroute.getlist",
                "{\"route_version_map\":\"CP1:3\",\"content\":\"{\\\"cp://a\\\":\\\"http://localhost/a\\\"}\"}");
        TopDataWrap<RouterResponse> wrap = TopServiceManager.getHttpEngine()
                .connectOptData(new RouterRequest("u9", "CP1", "CP1:0", "{}", "s1"));

        Map<String, String> sent = gateway.call("milavan.yima.urlroute.getlist");
        assertEquals("u9", sent.get("user_id"));
        assertEquals("CP1", sent.get("cp_codes"));
        assertEquals("CP1:0", sent.get("route_versions"));
        assertEquals("s1", sent.get("session_code"));
        assertEquals("type_session_person", sent.get("bizSessionType"));
        assertEquals("CP1:3", wrap.data.route_version_map);
        assertEquals("http://localhost/a", wrap.data.toRuleMap().get("cp://a"));
    }

    @Test
    public void missingOrBrokenContentGivesNoRules() {
        RouterResponse response = new RouterResponse();
        assertTrue(response.toRuleMap().isEmpty());
        response.content = "[1,2]";
        assertTrue(response.toRuleMap().isEmpty());
    }
}
