package com.milavan.one.hybrid.common.base.top;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milavan.cs.api.login.GetCPListRequest;
import com.milavan.cs.api.login.GetCPListResponse;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.top.TestGateway;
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
public class ApiActionTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        WeexSDKManager.getInstance().setTopHttpEngin(null);
        gateway.close();
    }

    @Test
    public void requestRunsItselfThroughTheSharedEngineWithTheSessionParams() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        WeexSDKManager.getInstance().setTopHttpEngin(TopServiceManager.getHttpEngine());
        gateway.data.put("milavan.member.wireless.courier.getcouriercps",
                "{\"cp_list\":{\"courier_cp_dto\":[{\"cp_code\":\"ZTO\"}]}}");
        GetCPListRequest request = new GetCPListRequest();
        request.open_id = "open-1";
        request.session_code = "sess-1";
        request.user_id = "42";

        GetCPListResponse reply = request.connect().data;

        Map<String, String> sent = gateway.call("milavan.member.wireless.courier.getcouriercps");
        assertEquals("open-1", sent.get("open_id"));
        assertEquals("sess-1", sent.get("session_code"));
        assertEquals("42", sent.get("user_id"));
        assertEquals(1, reply.cpList.courierCpDto.size());

        gateway.data.clear();
        try {
            request.fullAction().call(null);
            fail("a refused call must not answer");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("no data"));
        }
    }
}
