package com.alipay.mobile.beehive.util;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Stand-in for the beehive helper that tags a request with where it came from, for behaviour
 * logs: the calling page's app id and url, under the names the beehive logs use.
 */
public class SpmUtils {
    public static void addSourceByH5Event(H5Event event, Bundle bundle) {
        H5Page page = event == null ? null : event.getH5page();
        if (page == null || bundle == null) {
            return;
        }
        bundle.putString("source_appid", H5Utils.getString(page.getParams(), "appId"));
        bundle.putString("referer_url", page.getUrl());
    }

    /** Tags the request with the top running app's id and the top screen's class as the business type. */
    public static void addSourceAndBizTypeByTop(com.alipay.mobile.framework.app.MicroApplication app,
            android.app.Activity activity, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (app != null && !bundle.containsKey("source_appid")) {
            bundle.putString("source_appid", app.getAppId());
        }
        if (activity != null && !bundle.containsKey("bizType")) {
            bundle.putString("bizType", activity.getClass().getName());
        }
    }
}
