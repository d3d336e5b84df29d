/*
 * Bridge plugin that lets page script open a URL in a new web view screen. The "openURL" action
 * parses its JSON params, hands the "url" field to WVNavhelper with the SDK application context,
 * and then reports success. Any other action returns false and is left unhandled.
 */
package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.WVNavhelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUrlRequest extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("openURL".equals(action)) {
            handleOpenUrl(params, callbackContext);
            return true;
        }

        return false;
    }

    private void handleOpenUrl(String params, WVCallBackContext callbackContext){
        try {
            JSONObject jsonObject = new JSONObject(params);
            if(jsonObject.optString("url") != null){
                WVNavhelper.gotoWVWebView(CourierSDK.instance().getApplicationContext(), jsonObject.optString("url"));
            }
        } catch (JSONException e) {
            // Malformed JSON reports an error and skips both the navigation and the success
            // callback.
            callbackContext.error();
            return;
        }

        WVResult result = new WVResult();
        callbackContext.success(result);
    }
}
