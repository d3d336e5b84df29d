package com.milavan.login.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.SessionDO;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.support.DefaultSecurityStorageImpl;
import com.milavan.login.support.SecurityStorage;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.top.TopManager;
import com.milavan.sdk.user.api.TopServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Binding the payment account; the payment app stand-in refuses every authorization. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayBindActivityTest {
    private static final String SIGN = "milavan.member.wireless.courier.getalipaysigndata";
    private static final String CERTIFIED = "milavan.member.wireless.courier.isalipaycertified";
    private TestGateway gateway;
    private HttpEngine oldEngine;
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        LoginManager.instance().logout();
        SecurityStorage.setSecurityStorage(null);
        TopManager.init(oldEngine);
        gateway.close();
    }

    @Test
    public void refusedAuthorizationBindsNothingAndCertifiedCheckReturnsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        oldEngine = TopManager.getHttpEngine();
        LoginManager.instance().initSDK(app, null, "1.0", null, new DefaultSecurityStorageImpl(), true);
        TopManager.init(TopServiceManager.getHttpEngine());
        gateway.data.put(SIGN, "\"sign-abc\"");
        gateway.data.put(CERTIFIED, "{\"cp_mobile\":\"13600000000\"}");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AlipayBindActivity.Callback callback = new AlipayBindActivity.Callback() {
            public void onSuccess(UserInfoDO user) {
                results.add("ok:" + user.cpMobile);
            }

            public void onCancel() {
                results.add("cancel");
            }

            public void onFail(String type, String details) {
                results.add("fail");
            }
        };
        assertFalse(AlipayBindActivity.action(caller, new PersonalLoginResponse(), callback));
        PersonalLoginResponse login = new PersonalLoginResponse();
        login.sessionDO = new SessionDO();
        login.sessionDO.session_code = "s-5";
        assertTrue(AlipayBindActivity.action(caller, login, callback));
        Intent started = shadowOf(caller).getNextStartedActivity();
        AlipayBindActivity activity = Robolectric.buildActivity(AlipayBindActivity.class, started).setup().get();

        activity.findViewById(R.id.bindAlipayButton).performClick();
        TestGateway.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(gateway.call(SIGN));
        assertEquals(1, gateway.calls.size());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.alreadyCertified).performClick();
        TestGateway.await(() -> !results.isEmpty());
        assertEquals("s-5", gateway.call(CERTIFIED).get("session_code"));
        assertEquals("[ok:13600000000]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
