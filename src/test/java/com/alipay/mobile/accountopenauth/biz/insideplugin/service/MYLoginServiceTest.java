package com.alipay.mobile.accountopenauth.biz.insideplugin.service;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthExecuteResult;
import com.alipay.mobile.accountopenauth.biz.MYLoginDataManager;

import java.lang.reflect.Method;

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

    /** The confirm page fails as soon as it is started, on the main thread. */
    public static class PageFailingAtOnce extends Application {
        @Override
        public void startActivity(Intent intent) {
            Thread page = new Thread(new Runnable() {
                @Override
                public void run() {
                    MYLoginDataManager.getInstance().getTinyAppOauthCallBack().onFailed();
                }
            });
            page.start();
            // The page is done before the caller goes on, unless the caller holds what it needs.
            while (page.isAlive() && page.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
        }
    }

    @Test
    @Config(application = PageFailingAtOnce.class)
    public void aConfirmPageThatFailsAtOnceStillEndsTheWait() throws Exception {
        final TinyAppAuthExecuteResult needsPage = new TinyAppAuthExecuteResult();
        needsPage.errorCode = "NEED_POP_CONFIRM_PAGE";
        final Method openPage = MYLoginService.class.getDeclaredMethod("startOAuthPage",
                IInsideServiceCallback.class, Bundle.class, Bundle.class, TinyAppAuthExecuteResult.class);
        openPage.setAccessible(true);
        final Bundle answer = new Bundle();
        Thread login = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    openPage.invoke(new MYLoginService(), new IInsideServiceCallback<Bundle>() {
                        @Override
                        public void onComplted(Bundle result) {
                        }
                    }, params(), answer, needsPage);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        login.setDaemon(true);
        login.start();
        login.join(5000);

        assertEquals(Thread.State.TERMINATED, login.getState());
        assertEquals("RESULT_FAILED", answer.getString("resultCode"));
    }
}
