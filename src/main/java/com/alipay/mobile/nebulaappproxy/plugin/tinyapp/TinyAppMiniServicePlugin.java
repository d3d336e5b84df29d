package com.alipay.mobile.nebulaappproxy.plugin.tinyapp;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;

/**
 * Mini services: an app opened by another app as its service carries the start token of that
 * (parent) app in its start params.
 */
public class TinyAppMiniServicePlugin {
    static final String PARENT_START_TOKEN = "parentStartToken";

    public static boolean appIsMiniService(Bundle startParams) {
        return startParams != null && startParams.containsKey(PARENT_START_TOKEN);
    }

    /** The running app that opened the mini service, or null. */
    public static App getMiniServiceParentApp(Bundle startParams) {
        if (!appIsMiniService(startParams)) {
            return null;
        }
        AppManager appManager = RVProxy.get(AppManager.class);
        return appManager == null ? null : appManager.findAppByToken(startParams.getLong(PARENT_START_TOKEN));
    }
}
