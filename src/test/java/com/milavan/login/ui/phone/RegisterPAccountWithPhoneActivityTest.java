package com.milavan.login.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.service.callback.Action;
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
import org.robolectric.shadows.ShadowLooper;

/** A personal account is registered by an SMS code and the payment-app auth code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterPAccountWithPhoneActivityTest {
    private static final String SEND = "milavan.member.wireless.courier.sendregistercheckcode";
    private static final String CHECK = "milavan.member.wireless.courier.check.person.mobile.checkcode";
    private static final String LOGIN = "milavan.member.wireless.courier.loginregisterbyivtoken.authcode";
    private TestGateway gateway;
    private HttpEngine oldEngine;
    private final List<String> results = new ArrayList<>();
    private final Action<PersonalLoginResponse> callback = new Action<PersonalLoginResponse>() {
        @Override
        public void onAction(PersonalLoginResponse r) {
            results.add("ok:" + r.sessionDO.session_code);
        }

        @Override
        public void onFail(String code, String msg) {
            results.add("fail:" + code);
        }
    };

    @After
    public void tearDown() throws Exception {
        LoginManager.instance().logout();
        SecurityStorage.setSecurityStorage(null);
        TopManager.init(oldEngine);
        gateway.close();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    @Test
    public void codeIsCheckedAndTheAccountCreatedWithTheAuthCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        oldEngine = TopManager.getHttpEngine();
        LoginManager.instance().initSDK(app, null, "1.0", null, new DefaultSecurityStorageImpl(), true);
        TopManager.init(TopServiceManager.getHttpEngine());
        gateway.data.put(SEND, "{\"security_code\":\"sc-2\"}");
        gateway.data.put(CHECK, "{\"iv_token\":\"iv-1\"}");
        gateway.data.put(LOGIN, "{\"session\":{\"session_code\":\"s-new\"}}");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterPAccountWithPhoneActivity.action(caller, "", callback);
        assertNull(shadowOf(caller).getNextStartedActivity());
        RegisterPAccountWithPhoneActivity.action(caller, "ac-9", callback);
        Intent started = shadowOf(caller).getNextStartedActivity();
        RegisterPAccountWithPhoneActivity activity = Robolectric.buildActivity(RegisterPAccountWithPhoneActivity.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13722223333");
        activity.findViewById(R.id.bt_send).performClick();
        TestGateway.await(() -> gateway.call(SEND) != null);
        settle();
        assertEquals("13722223333", gateway.call(SEND).get("mobile"));
        ((EditText) activity.findViewById(R.id.ed_code)).setText("5678");
        activity.findViewById(R.id.bt_login).performClick();
        TestGateway.await(() -> !results.isEmpty());

        assertEquals("sc-2", gateway.call(CHECK).get("security_code"));
        assertEquals("5678", gateway.call(CHECK).get("check_code"));
        assertEquals("iv-1", gateway.call(LOGIN).get("iv_token"));
        assertEquals("ac-9", gateway.call(LOGIN).get("auth_code"));
        assertEquals("[ok:s-new]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
