/*
 * Handles two WindVane actions whose JSON params carry a "url" field: "router" hands the url to
 * CommonRouter, and "openWeb" opens it in a WindVane web view through WVNavhelper. Both report
 * success to the callback every time, because parse and navigation errors are caught before the
 * callback runs.
 */
package com.milavan.sdk.common.webview.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.wireless.sdk.router.util.StringUtil;

import org.json.JSONObject;

public class CnRouterPlugin extends WVApiPlugin {

    public static final String PLUGIN_NAME = "CnRouterPlugin";
    private static final String ACTION_ROUTER = "router";
    private static final String ACTION_OPEN_WEB = "openWeb";

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        if (StringUtil.equalString(action, ACTION_ROUTER)) {
            doActionRouter(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_OPEN_WEB)) {
            doActionOpenWeb(params, callback);
            return true;
        }
        return false;
    }

    private void doActionRouter(final String params, final WVCallBackContext callback) {
        try {
            // Malformed or null params throw here. The error is printed, no navigation happens,
            // and the callback still gets success.
            JSONObject jsonObject = new JSONObject(params);
            // optString returns an empty string rather than null when "url" is absent, so launch
            // is still reached with "" in that case.
            String url = jsonObject.optString("url");
            if (null != url) {
                CommonRouter.getInstance().launch(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != callback) {
            callback.success();
        }
    }

    private void doActionOpenWeb(final String params, final WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.optString("url");
            if (null != url) {
                // The page is opened with the SDK application context, not the calling page's
                // context.
                WVNavhelper.gotoWVWebView(CourierSDK.instance().getApplicationContext(), url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != callback) {
            callback.success();
        }
    }

}
