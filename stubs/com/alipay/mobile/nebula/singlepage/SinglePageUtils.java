package com.alipay.mobile.nebula.singlepage;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the H5 container's single-page helpers, which make a page outside an app's activity.
 * Making a page needs the mini-app engine, which is not in this build: the request is logged and
 * the callback hears that no page was made (null).
 */
public class SinglePageUtils {
    public static void createPageAsync(Activity activity, Bundle startParams, Bundle sceneParams, SinglePageCallback callback) {
        RVLogger.d("SinglePageUtils", "createPageAsync " + startParams + ", no page engine in this build");
        if (callback != null) {
            callback.onPageCreate(null);
        }
    }

    /** Opens the URL of the params as a new page of the running app; the page engine is not in this build, so the request is logged. */
    public static void startPage(android.content.Context context, com.alipay.mobile.framework.app.MicroApplication application, Bundle startParams) {
        RVLogger.d("SinglePageUtils", "startPage " + (application == null ? null : application.getAppId()) + " " + startParams + ", no page engine in this build");
    }
}
