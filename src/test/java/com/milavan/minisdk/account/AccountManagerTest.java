package com.milavan.minisdk.account;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.minisdk.MiniConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    @After
    public void tearDown() {
        new MiniConfig.Builder().build();
    }

    @Test
    public void loginAndRefreshWithoutAGatewayAnswerFailAndStoreNoToken() throws Exception {
        new MiniConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).setAlipayZhtAppId("2021001").build();
        final List<String> results = new CopyOnWriteArrayList<>();
        OnLoginCallback callback = new OnLoginCallback() {
            @Override
            public void onSuccess(AccountManager.TokenResponse.TokenModel tokenModel) {
                results.add("ok");
            }

            @Override
            public void onFail() {
                results.add("fail");
            }
        };

        AccountManager.getInstance().doLogin(callback);
        AccountManager.getInstance().refreshToken("r-1", callback);
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("[fail, fail]", results.toString());
        assertNull(AccountManager.getInstance().getToken());
    }
}
