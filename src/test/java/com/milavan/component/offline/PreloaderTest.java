package com.milavan.component.offline;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.component.constants.API;
import com.milavan.cs.login.mtop.NetInterceptor;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloaderTest {

    private static CNMtopRequest detailRequest(String taskOrderId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("taskOrderId", taskOrderId);
        return new CNMtopRequest.Builder().setApi(API.ORDER_DETAIL).setVersion("1.0").setDataParam(data).build();
    }

    private static JSONObject answer(boolean success, String name) {
        JSONObject json = new JSONObject();
        json.put("success", success);
        json.put("name", name);
        return json;
    }

    @Test
    public void successfulDetailAnswersAreKeptPerUserForTheDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        Preloader mine = new Preloader(app, "rider1");
        Preloader other = new Preloader(app, "rider2");

        NetInterceptor.getInstance().notifyResponse(detailRequest("1001"), answer(true, "Lee"));
        NetInterceptor.getInstance().notifyResponse(detailRequest("1002"), answer(false, "Wu"));

        assertEquals("Lee", mine.getDetail("1001").getString("name"));
        assertNull(mine.getDetail("1002"));

        // a stored answer without success is not served either
        other.putDetail("1003", answer(false, "x").toJSONString());
        assertNull(other.getDetail("1003"));
        other.clearContent("1001");
        assertNull(other.getDetail("1001"));
        assertEquals("Lee", new Preloader(app, "rider1").getDetail("1001").getString("name"));
    }
}
