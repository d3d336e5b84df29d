package com.milavan.login.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.SessionDO;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.support.DefaultSecurityStorageImpl;
import com.milavan.login.support.SecurityStorage;
import com.milavan.login.ui.phone.ChangPhoneActivity;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.top.TopManager;
import com.milavan.sdk.user.api.TopServiceManager;
import com.milavan.login.service.callback.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Changing the bound phone number through the SMS-code screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoChangeTest {
    private static final String SEND = "milavan.member.wireless.courier.send.change.mobile.code";
    private static final String CHECK = "milavan.member.wireless.courier.check.change.mobile.code";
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

    private ChangPhoneActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        oldEngine = TopManager.getHttpEngine();
        LoginManager.instance().initSDK(app, null, "1.0", null, new DefaultSecurityStorageImpl(), true);
        TopManager.init(TopServiceManager.getHttpEngine());
        PersonalSession primary = new PersonalSession();
        primary.sessionDO = new SessionDO();
        primary.sessionDO.session_code = "s-77";
        primary.userInfoDO = new UserInfoDO();
        primary.userInfoDO.cpMobile = "13800000000";
        Session session = new Session();
        session.setPrimaryAccount(primary);
        LoginManager.instance().syncSession(session);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoChange(caller).changeMobile(false, new Action<Session>() {
            @Override
            public void onAction(Session s) {
                results.add("ok:" + s.getPrimaryAccount().userInfoDO.cpMobile);
            }

            @Override
            public void onFail(String code, String msg) {
                results.add("fail:" + code);
            }
        });
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ChangPhoneActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ChangPhoneActivity.class, started).setup().get();
    }

    @Test
    public void newNumberIsCheckedByCodeAndWrittenIntoTheSession() throws Exception {
        ChangPhoneActivity activity = open();
        gateway.data.put(SEND, "{\"security_code\":\"sc-1\"}");
        gateway.data.put(CHECK, "true");
        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13911112222");
        activity.findViewById(R.id.bt_send).performClick();
        TestGateway.await(() -> gateway.call(SEND) != null);
        Map<String, String> sent = gateway.call(SEND);
        assertEquals("13911112222", sent.get("mobile"));
        assertEquals("s-77", sent.get("session_code"));

        ((EditText) activity.findViewById(R.id.ed_code)).setText("4321");
        for (int i = 0; i < 10; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        activity.findViewById(R.id.bt_login).performClick();
        TestGateway.await(() -> !results.isEmpty());
        assertEquals("sc-1", gateway.call(CHECK).get("security_code"));
        assertEquals("4321", gateway.call(CHECK).get("check_code"));
        assertEquals("[ok:13911112222]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithoutAChangeReportsACancel() throws Exception {
        ChangPhoneActivity activity = open();
        activity.finish();
        assertEquals("[fail:-1106]", results.toString());
    }
}
