package com.alipay.mobile.accountopenauth.biz.insideplugin.service;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MYLoginServiceTest {

    private static Bundle login(Bundle params) {
        final Bundle[] answer = new Bundle[1];
        new MYLoginService().start(new IInsideServiceCallback<Bundle>() {
            @Override
            public void onComplted(Bundle result) {
                answer[0] = result;
            }
        }, params);
        return answer[0];
    }

    private static Bundle params() {
        Bundle params = new Bundle();
        params.putString("appId", "2021");
        params.putString("productId", "p");
        params.putString("accessToken", "t");
        params.putString("SESSION_TYPE", "s");
        return params;
    }

    @Test
    public void aRefusedAuthorisationAnswersFailedWithoutAuthCode() {
        Bundle answer = login(params());
        assertEquals("RESULT_FAILED", answer.getString("resultCode"));
        assertNull(answer.getString("authCode"));
    }

    @Test
    public void eachRequiredParameterIsChecked() {
        for (String key : new String[] {"appId", "productId", "accessToken", "SESSION_TYPE"}) {
            Bundle params = params();
            params.remove(key);
            assertEquals(key, "RESULT_FAILED", login(params).getString("resultCode"));
        }
    }
}
