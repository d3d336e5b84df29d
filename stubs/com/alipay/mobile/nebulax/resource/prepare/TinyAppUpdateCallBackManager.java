package com.alipay.mobile.nebulax.resource.prepare;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;

/**
 * Stand-in for the mini-app container's relay of a background update check to the running
 * mini-app's update manager (its page events). The page engine is a host, so the result is logged.
 */
public class TinyAppUpdateCallBackManager implements H5UpdateAppCallback {
    private final String appId;

    public TinyAppUpdateCallBackManager(String appId) {
        this.appId = appId;
    }

    @Override
    public void onResult(boolean success, boolean isPatch) {
        RVLogger.d("NebulaX.AriverRes:TinyAppUpdate", appId + (success ? " has a new version" : " has no new version"));
    }
}
