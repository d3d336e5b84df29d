package com.milavan.cs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.milavan.cs.R;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.top.TestGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The old payment-app login: a signed auth request from the gateway, then the payment app's answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityOldTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void loginFetchesTheAuthSignAndReportsTheRefusedAuthorization() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        Toasts.register(app);
        gateway.data.put("milavan.yima.alipay.auth.sign", "{\"data\":\"apiname=auth&target_id=1\"}");
        ActivityController<LoginActivityOld> controller = Robolectric.buildActivity(LoginActivityOld.class, new Intent(app, LoginActivityOld.class));
        // nothing in the tree starts this screen, so no manifest entry gives it a theme without an action bar
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        LoginActivityOld activity = controller.setup().get();

        activity.findViewById(R.id.btAlipayLogin).performClick();
        // no payment app here: its stand-in refuses every authorization
        TestGateway.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(gateway.call("milavan.yima.alipay.auth.sign").get("target_id"));
        assertEquals("payment app not available", ShadowToast.getTextOfLatestToast());
    }
}
