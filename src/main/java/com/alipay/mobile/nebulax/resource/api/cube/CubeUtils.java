/*
 * Static helpers that read an app's launch parameters to decide whether it starts on Cube, handing
 * version gating to a fresh CubeRuntimeChecker, and that report Cube-to-web degrades.
 * checkCubeViewDegrade and checkCubeAppDegrade differ in the flag they read and in the force-start
 * short-circuit; both return code "7" for a null model and a bare false result when the flag is
 * off.
 */
package com.alipay.mobile.nebulax.resource.api.cube;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.runtime.RuntimeCheckResult;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.proxy.NXCubeService;

public class CubeUtils {
    public static final String CUBE_SPA_DEGRADE = "nebulax_cube_spa_degrade";
    public static boolean isUsingCube(AppModel appModel) {
        // Reads launchParams from the extend infos, not from the container info used by the checks
        // below, defaulting the flag to "NO".
        if (appModel == null || appModel.getExtendInfos() == null) {
            return false;
        }
        JSONObject launchParams = appModel.getExtendInfos().getJSONObject("launchParams");
        String enableCube = JSONUtils.getString(launchParams, "enableCube", "NO");
        return "YES".equalsIgnoreCase(enableCube);
    }

    public static RuntimeCheckResult checkCubeViewDegrade(AppModel model, Bundle startParams) {
        if (model == null) {
            return new RuntimeCheckResult(false, true, "7");
        }
        String enableCubeView = JSONUtils.getString(model.getContainerInfo().getLaunchParams(), "enableCubeView", "NO");
        if ("YES".equalsIgnoreCase(enableCubeView)) {
            return checkCubeRuntime(model, startParams);
        }
        return new RuntimeCheckResult(false);
    }

    public static RuntimeCheckResult checkCubeAppDegrade(AppModel model, Bundle startParams) {
        if (model == null) {
            return new RuntimeCheckResult(false, true, "7");
        }
        //强制开启cube时直接短路
        NXCubeService cubeService = RVProxy.get(NXCubeService.class);
        // A forced start skips the launch flag and every version check.
        if(cubeService.forceStartCube(model.getAppId())){
            RVLogger.d("NebulaX.AriverRes:CubeUtils", "checkCubeDegrade: forceStartCube force enabled!");
            return new RuntimeCheckResult(true);
        }
        String enableCube = JSONUtils.getString(model.getContainerInfo().getLaunchParams(), "enableCube", "NO");
        // "SHARED" counts as enabled here, while the view check accepts only "YES".
        if ("YES".equalsIgnoreCase(enableCube) || "SHARED".equalsIgnoreCase(enableCube)) {
            return checkCubeRuntime(model, startParams);
        }
        return new RuntimeCheckResult(false);
    }

    private static RuntimeCheckResult checkCubeRuntime(AppModel model, Bundle startParams) {
        // A new checker is built on each call, so no state carries over between checks.
        return new CubeRuntimeChecker("68687209").checkRuntimeVersion(model, startParams);
    }

    public static boolean isCubeSpaAppId(String appId){
        return "20000067".equalsIgnoreCase(appId);
    }

    public static void reportCubeDegrade(Node node, String reason){
        RVLogger.w("NebulaX.AriverRes:CubeUtils", "degrade cube report with reason: " + reason);
        // Sends an error event named "CubeDegradeWeb" with the reason, attached to the given node.
        RVProxy.get(EventTracker.class).error(node, "CubeDegradeWeb", reason);
    }
}
