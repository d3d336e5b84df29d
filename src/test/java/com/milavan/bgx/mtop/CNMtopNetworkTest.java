package com.milavan.bgx.mtop;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNMtopNetworkTest {

    @Test
    public void sendDeliversFailureAsJsonStringWhenNoGatewayAnswers() throws Exception {
        ICNMtopConfig config = new ICNMtopConfig() {
            public String getTtid() { return "ttid"; }
            public String getUserAgent() { return "ua"; }
            public boolean isSupportAutoLogin() { return false; }
            public boolean isDebug() { return true; }
            public EnvModeEnum getBuildEnv() { return EnvModeEnum.TEST; }
            public int getMtopOnlineIndex() { return 0; }
            public int getMtopDailyIndex() { return 2; }
            public int getMtopPrepareIndex() { return 0; }
            public String getAppVersion() { return "1.0"; }
            public Map<String, String> getHeaders() { return Collections.emptyMap(); }
        };
        CNMtopNetwork.init(RuntimeEnvironment.getApplication(), () -> Collections.singletonMap("uid", "1"), null, config);

        final String[] out = new String[1];
        CNMtopRequest request = new CNMtopRequest.Builder().setApi("mtop.test.api").setVersion("1.0")
                .setDataParam(Collections.singletonMap("k", "v")).build();
        new CNMtopNetwork().send(RuntimeEnvironment.getApplication(), request, new ICNNetWorkResultListener<String>() {
            public void onSuccess(String s) { out[0] = s; }
            public void onFail(String c, String m, String t) { out[0] = "fail"; }
        }, false);

        for (int i = 0; i < 200 && out[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(out[0]);
        JSONObject json = new JSONObject(out[0]);
        assertEquals(CNMtopStringParser.MSG_FAILED, json.getString("result"));
        assertFalse(json.getBoolean("success"));
        assertEquals(MtopResponse.NETWORK_ERROR, json.getString("errorCode"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void initRejectsMissingConfig() {
        CNMtopNetwork.init(RuntimeEnvironment.getApplication(), Collections::emptyMap, null, null);
    }
}
