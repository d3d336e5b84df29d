/*
 * Closes the hosting page for the WindVane "close" action by finishing the activity that the
 * plugin's context refers to. Other actions return false.
 */
package com.milavan.sdk.common.webview.wvplugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.wireless.sdk.router.util.StringUtil;

public class CnWebPlugin extends WVApiPlugin {
    public static final String PLUGIN_NAME = "CnWebPlugin";
    private static final String ACTION_CLOSE = "close";

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        if (StringUtil.equalString(action, ACTION_CLOSE)) {
            doActionClose(params, callback);
            return true;
        }
        return false;
    }

    private void doActionClose(final String params, final WVCallBackContext callback) {
        // When the context is not an Activity, nothing is closed, but the callback still reports
        // success.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
        if (null != callback) {
            callback.success();
        }
    }
}
