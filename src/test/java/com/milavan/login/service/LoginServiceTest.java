package com.milavan.login.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.support.DefaultSecurityStorageImpl;
import com.milavan.login.support.SecurityStorage;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.top.TopManager;
import com.milavan.sdk.user.api.TopServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginServiceTest {

    @Test
    public void authCodeLoginWithoutUserInfoReportsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestGateway gateway = new TestGateway(app);
        HttpEngine oldEngine = TopManager.getHttpEngine();
        final List<String> results = new ArrayList<>();
        try {
            LoginManager.instance().initSDK(app, null, "1.0", null, new DefaultSecurityStorageImpl(), true);
            TopManager.init(TopServiceManager.getHttpEngine());
            gateway.data.put("milavan.member.wireless.courier.loginbyalipayauthcode", "{\"sessionDO\":{\"session_code\":\"s-1\"}}");
            LoginManager.instance().getLoginService().loginByAuthCode("ac-1", new ILogin.LoginCallback() {
                public void onSuccess(Session session) { results.add("ok"); }
                public void onFail(String code, String msg) { results.add("fail:" + code); }
                public void onCancel() { results.add("cancel"); }
            });
            TestGateway.await(() -> !results.isEmpty());
            assertEquals("[fail:-1000]", results.toString());
        } finally {
            SecurityStorage.setSecurityStorage(null);
            TopManager.init(oldEngine);
            gateway.close();
        }
    }
}
