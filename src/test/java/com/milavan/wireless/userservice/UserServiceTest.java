package com.milavan.wireless.userservice;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** UserService getUser and isLogin, reached through the "/hx_user/user" route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserServiceTest {

    private static JSONObject call(String method) {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        HeManager.getInstance().registerHybridApi(HxUserApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "user", method, "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        assertEquals(1, got.size());
        return JSON.parseObject((String) got.get(0)).getJSONObject("data");
    }

    @Test
    public void withoutASignedInUserThePageGetsNoSessionAndAnEmptyUser() {
        assertEquals(false, call("isLogin").getBoolean("isLogin"));
        assertTrue(call("getUser").getJSONObject("user").isEmpty());
        assertEquals(null, call("getSession").getString("session"));
    }
}
