package com.alipay.mobile.nebulax.integration.mpaas.lifecycle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.app.MicroApplication;

/** Stand-in for the container integration's clean-up after a micro application of an app is destroyed; the framework's app stack is the host's, so the end is logged. */
public class AppDestroyHelper {
    public static void onAppDestroy(MicroApplication application) {
        RVLogger.d("NebulaX.AriverInt:AppDestroyHelper", "onAppDestroy " + (application == null ? null : application.getAppId()));
    }
}
