package com.alipay.mobile.nebulax.integration.internal;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;

/** Stand-in for the container's prepare log upload (a log server host): the record goes to logcat. */
public class PrepareLogUtils {
    public static void uploadPrepareLog(PrepareContext context, String stage, String code, String message) {
        RVLogger.d("NebulaX.PrepareLog", "app " + (context == null ? null : context.getAppId()) + " " + stage
                + " code=" + code + " msg=" + message);
    }
}
