package com.alipay.openauthlogin.mobile;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAuthLoginServiceTest {

    @Test
    public void theNewFlowRefusesATokenWithoutItsMcUid() {
        final List<String> results = new ArrayList<>();
        IInsideServiceCallback<String> callback = new IInsideServiceCallback<String>() {
            @Override
            public void onComplted(String result) {
                results.add(result);
            }
        };
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewOpenAuthFlow", true);
        bundle.putString("openAuthToken", "tok");
        bundle.putString("openAuthUserId", "2088");

        new OpenAuthLoginService().startLogin(callback, bundle);

        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).contains("openauth_login_param_error"));
    }

    @Test
    public void aNullBundleIsReportedAsAParameterError() {
        final List<String> results = new ArrayList<>();
        new OpenAuthLoginService().startLogin(new IInsideServiceCallback<String>() {
            @Override
            public void onComplted(String result) {
                results.add(result);
            }
        }, null);

        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).contains("openauth_login_param_error"));
    }
}
