/*
 * Answers the WindVane "getConfig" action with the app version and a fixed "android" platform
 * string. Any other action returns false so the bridge treats it as unhandled.
 */
package com.milavan.sdk.common.webview.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.sdk.utls.AppUtils;
import com.milavan.wireless.sdk.router.util.StringUtil;
import com.milavan.wireless.sdk.util.ContextUtil;

public class CnConfigPlugin extends WVApiPlugin {

    public static final String PLUGIN_NAME = "CnConfigPlugin";
    private static final String ACTION_GET_CONFIG = "getConfig";

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        if (StringUtil.equalString(action, ACTION_GET_CONFIG)) {
            doActionGetConfig(params, callback);
            return true;
        }
        return false;
    }

    /**
     * params is ignored. A fresh result is built on every call. When callback is null, the version
     * is still read but nothing is sent back.
     */
    private void doActionGetConfig(final String params, final WVCallBackContext callback) {
        WVResult wvResult = new WVResult();
        wvResult.addData("appVersion", AppUtils.getAppVersion(ContextUtil.getContext()));
        wvResult.addData("osPlatform", "android");
        if (null != callback) {
            callback.success(wvResult);
        }
    }
}
