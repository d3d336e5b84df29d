/*
 * Weex module that lets JS start and stop environment collection and receive the periodic results.
 * It registers itself with EnvironmentInfoManager as a result listener and forwards each report to
 * the last JS callback it was given. It remembers the categories it started so it can stop them
 * when its activity is destroyed.
 */
package com.milavan.sdk.environmentinfo.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.environmentinfo.EnvironmentInfoManager;
import com.milavan.sdk.environmentinfo.inter.IOnCollectResultListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EnvironmentInfoWXModule extends WXModule implements IOnCollectResultListener {

    /**
     * Replaced only by a non-null callback, so a later start without a callback keeps the earlier
     * one.
     */
    private JSCallback jsCallback;

    /**
     * Union of the categories started through this module, without duplicates, used to stop them
     * on activity destroy.
     */
    private final Set<String> startedCategories = new LinkedHashSet<>();

    /**
     * param is JSON such as {"infoCategories":"wifi,bluetooth","period":5000,"autoEnable":true}. A
     * missing, zero or negative period becomes 20000 ms. The categories are split on commas with
     * no trimming, so "wifi, bluetooth" yields " bluetooth", which matches no collector.
     */
    @JSMethod(uiThread = false)
    public boolean startCollect(String param, JSCallback callback) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }

        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
        String infoCategories = jsonObject.getString("infoCategories");
        long period = jsonObject.getLongValue("period");
        boolean autoEnable = jsonObject.getBooleanValue("autoEnable");
        if (TextUtils.isEmpty(infoCategories)) {
            return false;
        }

        if (period <= 0) {
            period = 20 * 1000;
        }

        List<String> categoryList = Arrays.asList(infoCategories.split(","));
        if (callback != null) {
            jsCallback = callback;
        }
        startedCategories.addAll(categoryList);
        // Unregistering first keeps this module in the listener list only once, since that list
        // accepts duplicates.
        EnvironmentInfoManager.getInstance().unregisterCollectResultListener(this);
        EnvironmentInfoManager.getInstance().registerCollectResultListener(this);
        return EnvironmentInfoManager.getInstance().startCollect(mWXSDKInstance.getContext(),
                categoryList, period, autoEnable);
    }

    @JSMethod(uiThread = false)
    public boolean stopCollect(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }

        String infoCategories = JSON.parseObject(param).getString("infoCategories");
        if (TextUtils.isEmpty(infoCategories)) {
            return false;
        }

        List<String> categoryList = Arrays.asList(infoCategories.split(","));
        // Stopping any category clears the callback and unregisters this module, so results for
        // categories that are still running no longer reach JS.
        jsCallback = null;
        startedCategories.removeAll(categoryList);
        EnvironmentInfoManager.getInstance().unregisterCollectResultListener(this);
        return EnvironmentInfoManager.getInstance().stopCollect(mWXSDKInstance.getContext(), categoryList);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        jsCallback = null;
        EnvironmentInfoManager.getInstance().unregisterCollectResultListener(this);
        // Stops only what this module started, and only while an instance exists to supply the
        // context.
        if (!startedCategories.isEmpty() && mWXSDKInstance != null) {
            EnvironmentInfoManager.getInstance().stopCollect(mWXSDKInstance.getContext(),
                    new ArrayList<>(startedCategories));
            startedCategories.clear();
        }
    }

    @Override
    public void onCollectResult(JSONObject result) {
        if (jsCallback != null) {
            CNWXResponse response = new CNWXResponse();
            response.success = true;
            response.data = result;
            // invokeAndKeepAlive keeps the callback usable, so the same JS callback receives every
            // periodic report.
            jsCallback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
        }
    }
}
