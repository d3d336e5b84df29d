package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxUserApiTest {

    @After
    public void signOut() {
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
    }

    private static JSONObject call(String method) {
        final List<JSONObject> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "user", method, "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(JSON.parseObject((String) data)); }
        });
        HeManager.getInstance().process(c);
        return got.get(0).getJSONObject("data");
    }

    @Test
    public void pageReadsTheSignedInUserAndSessionThroughTheRoutedProvider() {
        Application app = RuntimeEnvironment.getApplication();
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        HeManager.getInstance().registerHybridApi(HxUserApi.class);
        assertEquals(false, call("isLogin").getBooleanValue("isLogin"));

        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setCnAccountId(7L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(7L);
        user.setName("Ann");
        user.setMobile("13800000000");
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);

        assertTrue(call("isLogin").getBooleanValue("isLogin"));
        assertEquals("sid-1", call("getSession").getString("session"));
        JSONObject u = call("getUser").getJSONObject("user");
        assertEquals("Ann", u.getString("name"));
        assertEquals("13800000000", u.getString("phone"));
        assertEquals("sid-1", u.getString("session"));
    }
}
