package com.milavan.sdk.user.profile.fragment;

import android.app.Application;

import com.milavan.sdk.top.TestGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserWebUrlsTest {

    @Test
    public void agreementOpensTheUserAgreementPage() throws Exception {
        TestGateway gateway = new TestGateway(RuntimeEnvironment.getApplication());
        try {
            String agreement = UserWebUrls.agreement();
            assertTrue(agreement, agreement.startsWith("https://h5.m.taobao.com/guoguoact/protocol.html"));
        } finally {
            gateway.close();
        }
    }
}
