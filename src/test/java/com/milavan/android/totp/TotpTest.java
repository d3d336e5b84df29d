package com.milavan.android.totp;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.otp.totp.IdCrypt;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class TotpTest {

    /** Waits for one callback and keeps its answer: "ok:msg" or "fail:code". */
    static class Result implements Totp.CallBack {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile String value;

        public void success(String msg) { value = "ok:" + msg; latch.countDown(); }

        public void failure(String code, String msg) { value = "fail:" + code; latch.countDown(); }

        String await() throws InterruptedException {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            return value;
        }
    }

    private Totp.Param param;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Totp.Config config = new Totp.Config();
        config.ttid = "test";
        Totp.getInstance().init(app, config);
        param = new Totp.Param();
        param.appCode = "AB";
        param.bizCode = "CD";
        param.userId = "123";
    }

    @Test
    public void generatedCodeCarriesPrefixAndEncodedIdAndIsExchangedOnVerify() throws Exception {
        SecurityGuardManager.getInstance(RuntimeEnvironment.getApplication()).getDynamicDataStoreComp()
                .putStringDDpEx("totp_user_$_123_AB", "user-secret", 0);
        Result gen = new Result();
        Totp.getInstance().generateOneTimePassword(param, gen);
        String answer = gen.await();
        assertTrue(answer, answer.startsWith("ok:ABCD"));
        String code = answer.substring(3);
        String pwd = code.substring(code.length() - 6);
        assertEquals("10123", IdCrypt.decode(code.substring(4, code.length() - 6), Integer.parseInt(pwd)));

        // The checks pass, so the code goes to the auth centre; no gateway answers here.
        param.code = code;
        Result verify = new Result();
        Totp.getInstance().verifyOneTimePassword(param, verify);
        assertEquals("fail:" + MtopResponse.NETWORK_ERROR, verify.await());
    }

    @Test
    public void verifyRejectsShortCodeAndWrongAppOrBizPrefix() throws Exception {
        String[][] cases = {
                {"ABCD12", "error_invalid_code"},
                {"XXCD123456789", "error_app_code"},
                {"ABXX123456789", "error_biz_code"},
                {"ABCD1234a6789", "error_verify_code"},
        };
        for (String[] c : cases) {
            param.code = c[0];
            Result r = new Result();
            Totp.getInstance().verifyOneTimePassword(param, r);
            assertEquals(c[0], "fail:" + c[1], r.await());
        }
    }

    @Test
    public void jsModuleReadsJsonAndAnswersCallbackWithCodeAndMessage() throws Exception {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("appCode", "AB");
        json.put("bizCode", "CD");
        json.put("passwordLen", 6);
        json.put("code", "XXCD123456789");
        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] out = new Object[1];
        new TotpWXModule().verifyOneTimePassword(json, new com.taobao.weex.bridge.JSCallback() {
            public void invoke(Object data) { out[0] = data; latch.countDown(); }
            public void invokeAndKeepAlive(Object data) { invoke(data); }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        java.util.Map<?, ?> result = (java.util.Map<?, ?>) out[0];
        assertEquals(Boolean.FALSE, result.get("success"));
        assertEquals(TotpError.APP_CODE.getCode(), result.get("code"));
        assertEquals(TotpError.APP_CODE.getMsg(), result.get("msg"));
    }
}
