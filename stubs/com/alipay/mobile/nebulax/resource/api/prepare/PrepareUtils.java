package com.alipay.mobile.nebulax.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;

/**
 * Stand-in for the mini-app container's prepare helpers. The update policy that the app-info
 * server sends along with an app's info (forced update, new-release mode and its rate, request
 * rate) is not in this build's app models, so no app is forced, in new-release mode or over its
 * request rate, and every app gets the background update after its start. The offline page goes
 * through the business proxy.
 */
public class PrepareUtils {
    public static void showOfflinePackage(String appId, Bundle startParams) {
        RVProxy.get(NXResourceBizProxy.class).showOfflinePackage(appId, startParams);
    }

    public static boolean isNeedForceUpdate(AppModel appModel) {
        return false;
    }

    public static boolean isNewReleaseMode(AppModel appModel) {
        return false;
    }

    public static boolean isOutOfNewReleaseRate(AppModel appModel) {
        return false;
    }

    public static boolean isOutOfReqRate(Bundle startParams, AppModel appModel) {
        return false;
    }

    public static boolean isNeedAsyncUpdate(String appId) {
        return true;
    }
}
