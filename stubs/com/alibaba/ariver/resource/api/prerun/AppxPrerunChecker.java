package com.alibaba.ariver.resource.api.prerun;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's check of a pre-run framework (a render framework started
 * ahead of the app). The pre-run engine is a host and none runs here, so no pre-run params are added.
 */
public class AppxPrerunChecker {
    public static void tryInjectStartParams(String appId, Bundle startParams) {
        RVLogger.d("AriverRes:AppxPrerunChecker", "no prerun framework for " + appId);
    }
}
