package com.alibaba.security.rp.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.security.biometrics.aidl.IAuthAidlService;
import com.alibaba.security.biometrics.aidl.IAuthCallback;
import com.alibaba.security.rp.utils.LivenessServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivenessAidlApiTest {

    private final List<String> scripts = new ArrayList<>();
    private Bundle sentParams;

    private WVCallBackContext page() {
        return new WVCallBackContext(new IWVWebView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void loadUrl(String url) { }
            public String getUrl() { return null; }
            public void evaluateJavascript(String script) { scripts.add(script); }
            public void fireEvent(String eventName, String data) { }
            public void addJsObject(String name, Object object) { }
            public void refresh() { }
            public boolean back() { return false; }
        }, "t1");
    }

    /** Answers each check the way the host's liveness service would, from the code it is given. */
    private void service(final int errorCode) {
        LivenessServiceHelper.setService(new IAuthAidlService() {
            @Override
            public void process(int type, Bundle params, IAuthCallback callback) throws RemoteException {
                sentParams = params;
                if (errorCode != 0) {
                    callback.onError(errorCode, null);
                    return;
                }
                Bundle result = new Bundle();
                for (String key : new String[]{"qp", "a1p1", "a1p2", "a2p1", "a2p2"}) {
                    result.putString(key, "/data/" + key + ".jpg");
                }
                result.putString("k", "key");
                result.putInt("a1t", 3);
                result.putInt("a2t", 5);
                callback.onSuccess(result);
            }
        });
    }

    @After
    public void tearDown() {
        LivenessServiceHelper.setService(null);
    }

    private JSONObject lastAnswer(String kind) throws Exception {
        String script = scripts.get(scripts.size() - 1);
        assertTrue(script, script.contains(kind));
        String quoted = script.substring(script.indexOf("\"t1\",") + 5, script.lastIndexOf(",false"));
        return new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
    }

    @Test
    public void passesTheOptionsAndAnswersThePageWithTheCachedImages() throws Exception {
        service(0);
        new LivenessAidlApi().execute(RuntimeEnvironment.getApplication(),
                "{\"poseDetectInterval\":300,\"userName\":\"Li\",\"showTip\":2}", page());

        assertEquals(300, sentParams.getInt("KEY_SENSORDATA_INTERVALS"));
        assertEquals("Li", sentParams.getString("KEY_USERNAME"));
        assertTrue(sentParams.getBoolean("STEP_NAV"));
        JSONObject answer = lastAnswer("onSuccess");
        assertEquals("HY_SUCCESS", answer.getString("ret"));
        assertTrue(answer.getJSONObject("bigImage").getString("imageUrl").endsWith("/data/qp.jpg"));
        JSONObject movement = answer.getJSONObject("movement_1");
        assertEquals("5", movement.getString("actionType"));
        assertTrue(movement.getJSONObject("image_1").getString("imageUrl").endsWith("/data/a2p2.jpg"));
    }

    @Test
    public void mapsTheAndroidCancelCodeAndFailsWithoutAService() throws Exception {
        service(159);
        new LivenessAidlApi().execute(RuntimeEnvironment.getApplication(), "not json", page());
        assertEquals("100", lastAnswer("onFailure").getString("errorMsg"));
        assertEquals(false, sentParams.getBoolean("STEP_NAV"));

        LivenessServiceHelper.setService(null);
        new LivenessAidlApi().execute(RuntimeEnvironment.getApplication(), "{}", page());
        assertEquals("HY_FAILED", lastAnswer("onFailure").getString("ret"));
    }
}
