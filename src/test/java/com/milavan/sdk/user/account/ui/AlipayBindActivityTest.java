package com.milavan.sdk.user.account.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.R;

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
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void unboundAccountAsksForASignAndARefusedAuthorizationBindsNothing() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        // the SDK's start-up task registers the toast helper with the application
        Toasts.register(RuntimeEnvironment.getApplication());
        gateway.data.put(SIGN, "\"sign-xyz\"");
        AlipayBindActivity activity = Robolectric.buildActivity(AlipayBindActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://alipay.bind?navigate_page=home"))).setup().get();
        Button bind = activity.findViewById(R.id.bindAlipayButton);
        assertEquals(activity.getString(R.string.account_alipay_bind), bind.getText().toString());

        bind.performClick();
        TestGateway.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(gateway.call(SIGN));
        assertEquals(1, gateway.calls.size());
        assertFalse(activity.isFinishing());
    }
}
