/*
 * Weex module that exposes JS methods for the home tab bar. Two of them take a URL-encoded JSON
 * string and show or clear a tab's red dot through RedPointHelper. navigateToHome opens the
 * "wb_home" page from the instance's Activity context and reports the outcome to a JS callback.
 */
package com.milavan.cs.home;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CNCHomeTabBar extends WXModule {

    @JSMethod
    public void setTabBarRedDot(String dataString){
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        try {
            dataString = URLDecoder.decode(dataString, "utf-8");
            JSONObject dataJson = new JSONObject(dataString);
            String tab = dataJson.optString("tab");
            String redDotDesc = dataJson.optString("redDotDesc");

            if (TextUtils.isEmpty(tab) || TextUtils.isEmpty(redDotDesc)) {
                return;
            }
            RedPointHelper.showRedPoint(tab,redDotDesc);
        } catch (Exception e) {

        }
    }

    @JSMethod
    public void dismissTabBarRedDot(String dataString){
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        try {
            dataString = URLDecoder.decode(dataString, "utf-8");
            JSONObject dataJson = new JSONObject(dataString);
            String tab = dataJson.optString("tab");
            if (TextUtils.isEmpty(tab)) {
                return;
            }
            RedPointHelper.dismissRedPoint(tab);
        } catch (Exception e) {

        }
    }

    @JSMethod
    public void navigateToHome(boolean finishCurrent, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        Activity activity;
        try {
            activity = (Activity) mWXSDKInstance.getContext();
            if (activity == null) {
                response.success = false;
                response.message = "界面已销毁";
                response.error = response.message;
                callback.invoke(WeexManager.getResponseMap(response));
                return;
            }
            CourierSDK.instance().checkAndNavigate(activity,"wb_home");
            // The current page is finished only after checkAndNavigate returns without throwing,
            // so a failed navigation leaves it open.
            if (finishCurrent) {
                activity.finish();
            }

            response.success = true;
            callback.invoke(WeexManager.getResponseMap(response));
        } catch (Exception e) {
            Log.e("CNCWeexAccount", Log.getStackTraceString(e));
            response.success = false;
            response.error = e.getMessage();
            response.message = response.error;
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

}
