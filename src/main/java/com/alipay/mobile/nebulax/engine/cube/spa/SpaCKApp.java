/*
 * Provides a minimal CKApp for single-page Cube rendering. The constructor stores the node and the
 * launch Bundle and writes the app instance id into that Bundle. createPage later hands the same
 * Bundle to AntCube.createSinglePage, so the new page receives the id. The lifecycle hooks only
 * log or do nothing, and getJsfmError and callJsBridge return null.
 */
package com.alipay.mobile.nebulax.engine.cube.spa;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKView;

public class SpaCKApp implements CKApp {
    private static final String logTag = NXUtils.LOG_TAG + ":CubeSpa:SPACKApp";
    private Node node;
    private Bundle appParams;
    private String appInstanceId = null;

    public SpaCKApp(Node node, Bundle appParams, String appInstanceId) {
        this.node = node;
        this.appParams = appParams;
        // This writes into the caller's Bundle rather than a copy, and a null appParams throws
        // NullPointerException here.
        appParams.putString("PARAM_KEY_APP_INSTANCE", appInstanceId);
        this.appInstanceId = appInstanceId;
    }

    @Override
    public CKView createPage(Activity activity, String pageName, int width, int height, Bundle createOptions) {
        // The tracking stub is recorded on the stored node before the view is built.
        RVProxy.get(EventTracker.class).stub(node, "ck_spa_create_view");
        // pageName and createOptions are ignored; only the activity's base context, the size and
        // the stored appParams reach the created view.
        return AntCube.createSinglePage(activity.getBaseContext(),null, width, height, appParams);
    }

    public void onCreate() {
        RVLogger.d(logTag, "onCreate");
    }

    public void onResume() {
        RVLogger.d(logTag, "onResume");
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        RVLogger.d(logTag, "onDestroy");
    }

    @Override
    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getJsfmError() {
        RVLogger.d(logTag, "getJsfmError");
        return null;
    }

    public JSONObject callJsBridge(String paramString, JSONObject paramJSONObject) {
        RVLogger.d(logTag, "ckview callJsBridge do nothing");
        return null;
    }
}
