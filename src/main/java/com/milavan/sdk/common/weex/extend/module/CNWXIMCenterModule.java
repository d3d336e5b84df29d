/*
 * Serves the message center page. It opens a notification's link through CommonRouter and reports
 * fixed answers for the center type and the old-entrance check. Switching to the old center sends
 * a local broadcast asking the message tab to change to "tab_message". The broadcast helper is
 * static, so native code can send the same tab change without a module instance.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.service.ServiceContainer;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 消息中心类
 * API列表：
 * selectForNotiCenter  点击通知中心的模块
 * supportIMCenterType  判断相应操作类型
 * changeToOldIMCenter  去旧版的消息中心
 */
public class CNWXIMCenterModule extends WXModule {
    public static final String TAG = "CNWXIMCenterModule";

    /**
     * 点击新版的通知中心模块
     */
    @JSMethod
    public void selectForNotiCenter(String param, JSCallback callback) {
        Log.d(TAG, "param: " + param);

        // The param must be a JSON object; only its "msgLink" string is used, an empty or absent
        // link does nothing, and the callback is never invoked.
        JSONObject jsonObject = JSONObject.parseObject(param);
        String link = jsonObject.getString("msgLink");
        if (!TextUtils.isEmpty(link)) {
            CommonRouter.getInstance().launch(link);
        }
    }

    /**
     * 判断支持哪种消息中心
     */
    @JSMethod
    public void supportIMCenterType(JSCallback callback) {
        // With no context, the callback is never invoked.
        if (mWXSDKInstance.getContext() == null) return;

        CNWXResponse response = new CNWXResponse();
        response.success = true;
        // A fixed "1" is returned as the supported center type.
        response.data = "1";
        Log.d(TAG, "response: " + response);
        callback.invoke(WeexManager.getResponseMap(response));
    }

    /**
     * 去到旧版的消息中心
     */
    @JSMethod
    public void changeToOldIMCenter() {

        broadcastForRefreshMessageTab("tab_message");
    }

    /**
     * 判断是否显示旧版消息中心入口
     */
    @JSMethod
    public void showOldIMEntrance(JSCallback callback) {

        CNWXResponse response = new CNWXResponse();
        response.success = true;
        // A fixed "true" string, not a boolean, is returned, so the script must compare it as
        // text.
        response.data = "true";
        Log.d(TAG, "response: " + response);
        callback.invoke(WeexManager.getResponseMap(response));
    }

    public static void broadcastForRefreshMessageTab(String tab) {
        // The registered "ConfigService" is expected to be an AbsConfig, whose context drives the
        // local broadcast. When the service is missing, no broadcast is sent.
        Object o = ServiceContainer.getInstance().getService("ConfigService");
        if (o != null) {
            AbsConfig absConfig = (AbsConfig) o;
            Intent intent = new Intent("action_message_tab_to_change");
            intent.putExtra("key_intent_message_tab",tab);
            // A LocalBroadcastManager broadcast reaches only receivers registered with
            // LocalBroadcastManager in this app process, under the action
            // "action_message_tab_to_change".
            LocalBroadcastManager.getInstance(absConfig.context).sendBroadcast(intent);
        }
    }
}
