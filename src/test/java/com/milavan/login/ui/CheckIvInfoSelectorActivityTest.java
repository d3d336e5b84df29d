package com.milavan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.service.EnterpriseLogin;
import com.milavan.login.service.callback.Action;
import com.milavan.login.support.DefaultSecurityStorageImpl;
import com.milavan.login.support.SecurityStorage;
import com.milavan.login.ui.phone.CheckIvPhoneActivity;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.top.TopManager;
import com.milavan.sdk.user.api.TopServiceManager;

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
import org.robolectric.shadows.ShadowToast;

/** An enterprise user verifies identity by an SMS code sent to the account's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckIvInfoSelectorActivityTest {
    private static final String INFO = "milavan.member.wireless.courier.get.employee.ivinfo";
    private static final String SEND = "milavan.member.wireless.courier.senddevicechangedcheckcode";
    private static final String VERIFY = "milavan.member.wireless.courier.checkdevicechangedcode";
    private TestGateway gateway;
    private HttpEngine oldEngine;
    private final List<Boolean> results = new ArrayList<>();
    private Activity caller;

    @After
    public void tearDown() throws Exception {
        LoginManager.instance().logout();
        SecurityStorage.setSecurityStorage(null);
        TopManager.init(oldEngine);
        gateway.close();
    }

    private CheckIvInfoSelectorActivity open(String info) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        gateway.data.put(INFO, info);
        oldEngine = TopManager.getHttpEngine();
        LoginManager.instance().initSDK(app, null, "1.0", null, new DefaultSecurityStorageImpl(), true);
        TopManager.init(TopServiceManager.getHttpEngine());
        EnterpriseLogin.Param param = new EnterpriseLogin.Param();
        param.cp_code = "A1";
        param.cp_user_id = "42";
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        CheckIvInfoSelectorActivity.action(caller, param, new Action<Boolean>() {
            @Override
            public void onAction(Boolean ok) {
                results.add(ok);
            }

            @Override
            public void onFail(String code, String msg) {
                results.add(null);
            }
        });
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CheckIvInfoSelectorActivity.class, started).setup().get();
    }

    @Test
    public void phoneCodeVerifiesTheEnterpriseAccount() throws Exception {
        CheckIvInfoSelectorActivity selector = open("{\"mobile\":\"138****0000\"}");
        gateway.data.put(SEND, "{\"security_code\":\"sc-3\"}");
        gateway.data.put(VERIFY, "true");
        TestGateway.await(() -> selector.findViewById(R.id.phone).getVisibility() == View.VISIBLE);
        assertEquals("138****0000", ((TextView) selector.findViewById(R.id.phoneName)).getText().toString());
        assertEquals("A1", gateway.call(INFO).get("cp_code"));

        selector.findViewById(R.id.phone).performClick();
        TestGateway.await(() -> shadowOf(selector).peekNextStartedActivity() != null);
        assertEquals("A1|42", gateway.call(SEND).get("login_id"));
        Intent phoneScreen = shadowOf(selector).getNextStartedActivity();
        assertEquals(CheckIvPhoneActivity.class.getName(), phoneScreen.getComponent().getClassName());

        CheckIvPhoneActivity check = Robolectric.buildActivity(CheckIvPhoneActivity.class, phoneScreen).setup().get();
        assertEquals("138****0000", ((EditText) check.findViewById(R.id.ed_phone)).getText().toString());
        ((EditText) check.findViewById(R.id.ed_code)).setText("2468");
        check.findViewById(R.id.bt_login).performClick();
        TestGateway.await(() -> !results.isEmpty());
        Map<String, String> sent = gateway.call(VERIFY);
        assertEquals("sc-3", sent.get("security_code"));
        assertEquals("2468", sent.get("check_code"));
        assertEquals("A1|42", sent.get("login_id"));
        assertEquals("[true]", results.toString());
        assertTrue(check.isFinishing());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void noVerificationChannelIsToldAndNothingOffered() throws Exception {
        CheckIvInfoSelectorActivity selector = open("{}");
        TestGateway.await(() -> gateway.call(INFO) != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取核身信息为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(selector.findViewById(R.id.phone).getVisibility() != View.VISIBLE);
        assertTrue(selector.findViewById(R.id.alipay).getVisibility() != View.VISIBLE);
    }
}
