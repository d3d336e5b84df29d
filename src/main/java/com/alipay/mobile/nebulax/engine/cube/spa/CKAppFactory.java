/*
 * Picks how a Cube app is created for a node, based on its start parameters. SPA mode or cube view
 * gives a SpaCKApp bound to the app's engine instance id. Otherwise AntCube creates the app, and
 * in SHARED mode the engine instance id is passed to it inside the bundle.
 */
package com.alipay.mobile.nebulax.engine.cube.spa;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.antfin.cube.cubecore.api.CKApp;

public class CKAppFactory {
    private static final String logTag = NXUtils.LOG_TAG + ":CKAppFactory";

    /**
     * The checks run in a fixed order: any non-empty enableCubeSPA wins over enableCubeView, which
     * wins over enableCube. Only emptiness is tested for SPA, so enableCubeSPA set to "no" still
     * gives a SpaCKApp.
     */
    public static CKApp createApp(Node node, String bubbleType, Bundle mBundle, Bundle mStartParams) {
        App app = node.bubbleFindNode(App.class);
        RVLogger.d(logTag, "app is  + "+ app.getAppId() + " appengineproxy " + app.getEngineProxy().getInstanceId());
        //default create antcube app
        if (!TextUtils.isEmpty(BundleUtils.getString(mStartParams, "enableCubeSPA"))) {
            return new SpaCKApp(node, mBundle, app.getEngineProxy().getInstanceId());
        } else if ("yes".equalsIgnoreCase(BundleUtils.getString(mStartParams, "enableCubeView"))) {
            //如果是启用cube view,则强制使用cube spa了
            return new SpaCKApp(node, mBundle, app.getEngineProxy().getInstanceId());
        } else {
            if ("SHARED".equalsIgnoreCase(BundleUtils.getString(mStartParams, "enableCube"))) {
                Bundle bundle = mBundle;
                // If no bundle was passed, a new one is made so the instance id can still be
                // stored; a bundle that was passed is written into directly.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("PARAM_KEY_APP_INSTANCE", app.getEngineProxy().getInstanceId());
                return AntCube.createApp(bubbleType, bundle);
            } else {
                return AntCube.createApp(bubbleType, mBundle);
            }
        }
    }
}
