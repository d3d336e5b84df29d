package com.milavan.sdk.Octopus;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;

import java.util.ArrayList;
import java.util.List;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OctopusManagerTest {

    /** The background JS engine as the runner manager sees it: records each event it is sent. */
    private static final List<Object[]> sent = new ArrayList<>();

    @Before
    @After
    public void resetRunner() throws Exception {
        Field f = JSRunnerManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void featureGuideSendsSceneThenActionAndRoutesJsAnswerToCallback() {
        sent.clear();
        JSRunnerManager.getInstance().init(RuntimeEnvironment.getApplication(), new IJSRunner() {
            @Override
            public boolean runJS(Application application) {
                return true;
            }

            @Override
            public void asyncSendEventImpl(String event, JSONObject params, String callbackId) {
                sent.add(new Object[]{event, params, callbackId});
            }
        });
        final List<String> results = new ArrayList<>();

        OctopusManager.getsInstance().showFeatureGuide("{\"guideId\":\"g1\"}", "openDeliveryList", new OctopusCallback() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }
        });

        assertEquals(2, sent.size());
        JSONObject scene = (JSONObject) sent.get(0)[1];
        assertEquals("octopusEvent", sent.get(0)[0]);
        assertEquals("addLocalScenes", scene.getString("method"));
        JSONObject sceneParams = JSON.parseObject(scene.getString("params"));
        assertEquals("feature_guide", sceneParams.getString("sceneType"));
        assertEquals("{\"guideId\":\"g1\"}", sceneParams.getString("params"));
        JSONObject action = (JSONObject) sent.get(1)[1];
        assertEquals("triggerAction", action.getString("method"));
        assertEquals("openDeliveryList", JSON.parseObject(action.getString("params")).getString("action"));
        assertNull(sent.get(1)[2]);

        String callbackId = (String) sent.get(0)[2];
        assertNotNull(callbackId);
        JSRunnerManager.getInstance().callbackFromJS(callbackId, "shown");
        assertEquals(1, results.size());
        assertEquals("shown", results.get(0));
    }
}
