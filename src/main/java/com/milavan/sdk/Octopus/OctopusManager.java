/*
 * Wraps Octopus requests as "octopusEvent" messages and hands them to JSRunnerManager
 * asynchronously. Each message is a JSONObject with a "method" name and a "params" value. Feature
 * guides take two steps: addLocalScene registers a scene tagged "feature_guide", and triggerAction
 * then names the action to fire. A single lazily created instance is shared through getsInstance.
 */
package com.milavan.sdk.Octopus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OctopusManager {

    private static final String TAG = "OctopusManager";

    /**
     * volatile, so the double-checked lock in getsInstance never hands out a partly built
     * instance.
     */
    private static volatile OctopusManager sInstance;

    private OctopusManager() {
    }

    public static OctopusManager getsInstance() {
        if (sInstance == null) {
            synchronized (OctopusManager.class) {
                if (sInstance == null) {
                    sInstance = new OctopusManager();
                }
            }
        }
        return sInstance;
    }

    public void showFeatureGuide(final FeatureGuideScene scene, OctopusCallback octopusCallback) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("sceneType", "feature_guide");
        // The scene is serialised to JSON and stored as a string inside the outer map. For
        // example, {"a":1} ends up as "params":"{\"a\":1}" after the outer toJson.
        params.put("params", gson.toJson(scene));
        // The callback goes only to the scene registration; the trigger that follows runs without
        // one.
        addLocalScene(gson.toJson(params), octopusCallback);
        triggerAction(scene.getTriggerAction());
    }

    public void showFeatureGuide(String scene, String action, OctopusCallback octopusCallback) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("sceneType", "feature_guide");
        params.put("params", scene);
        addLocalScene(gson.toJson(params), octopusCallback);
        triggerAction(action);
    }

    public void addLocalScene(String scene, OctopusCallback octopusCallback) {
        JSONObject obj = new JSONObject();
        obj.put("method", "addLocalScenes");
        obj.put("params", scene);
        // A wrapper is always passed, and it drops the result when octopusCallback is null.
        JSRunnerManager.getInstance().asyncSendEvent("octopusEvent", obj, new JSRunnerManager.ResultCallback() {
            @Override
            public void onResult(String s) {
                if (octopusCallback != null) {
                    octopusCallback.onResult(s);
                }
            }
        });
    }

    public void triggerAction(String action) {
        triggerAction(action, null);
    }

    public void triggerAction(String action, final OctopusCallback octopusCallback) {
        JSONObject obj = new JSONObject();
        obj.put("method", "triggerAction");
        // action is escaped as a JSON string value
        obj.put("params", "{\"action\":" + JSON.toJSONString(String.valueOf(action)) + "}");
        // With no caller callback, null is passed instead of a wrapper, so no result is relayed.
        JSRunnerManager.getInstance().asyncSendEvent("octopusEvent", obj, octopusCallback == null ? null : new JSRunnerManager.ResultCallback() {
            @Override
            public void onResult(String s) {
                octopusCallback.onResult(s);
            }
        });
    }
}
