/*
 * Serves four wifi-handover actions to H5 pages: it reports permission, wifi and handover-setting
 * state, saves a new setting and forwards it to the JS runner, returns the cached BSSID list from
 * preferences, and requests the needed permissions. onPrepare registers the action names so that
 * handleEvent receives them. Each branch answers through the bridge context with a {success, data}
 * object, either at once or from a callback. The plugin registers itself with
 * H5ActivityResultManager in onInitialize and removes itself in onRelease, so those two calls must
 * stay paired.
 */
package com.milavan.sdk.common.webview.plugin;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.environmentinfo.EnvironmentInfoManager;
import com.milavan.sdk.environmentinfo.biz.WifiHandoverManager;
import com.milavan.sdk.environmentinfo.inter.IEnviromentInfoCollector;
import com.milavan.sdk.jsrunner.JSRunnerManager;

import java.util.HashMap;
import java.util.Map;

public class YiZhanBizPlugin extends H5SimplePlugin implements OnH5ActivityResult {

    /**
     * Each name is both added to the filter in onPrepare and used as a case label in handleEvent,
     * so the two places must stay in step.
     */
    public static final String GET_WIFIHANDOVER_STATUS = "YiZhanBiz.getWifiHandoverStatus";
    public static final String SET_WIFIHANDOVER_STATUS = "YiZhanBiz.setWifiHandoverStatus";
    public static final String GET_CACHED_WIFI_LIST = "YiZhanBiz.getCachedWifiList";
    public static final String REQUEST_WIFIHANDOVER_PERMISSION = "YiZhanBiz.requestWifiHandoverPermission";


    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // The remove call in onRelease undoes this registration.
        H5ActivityResultManager.getInstance().put(this);
    }

    @Override
    public void onRelease() {
        H5ActivityResultManager.getInstance().remove(this);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only actions added here are delivered to handleEvent, so a new action needs both a
        // filter entry and a case below.
        filter.addAction(GET_WIFIHANDOVER_STATUS);
        filter.addAction(SET_WIFIHANDOVER_STATUS);
        filter.addAction(GET_CACHED_WIFI_LIST);
        filter.addAction(REQUEST_WIFIHANDOVER_PERMISSION);
    }


    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        // This may be null if no "wifi" collector is registered. Only the status branch reads it,
        // and there null counts as wifi disabled.
        final IEnviromentInfoCollector collector = EnvironmentInfoManager.getInstance().getCollectorByCategory("wifi");
        // The same three permissions are checked in the status branch and requested in the
        // permission branch, so "wifiAuthoried" reports on exactly what the request asks for.
        final String[] fetchPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE};

        // This object is filled inside the callbacks of the two asynchronous branches. Each call
        // to handleEvent gets a fresh one, so replies never share state.
        final JSONObject permissionResult = new JSONObject();
        switch (action) {
            case GET_WIFIHANDOVER_STATUS: {
                boolean hasPermission = PermissionChecker.hasPermissions(h5Event.getActivity(), fetchPermissions);
                boolean isWifiEnable = (collector != null && collector.isEnable(h5Event.getActivity()));
                boolean isHandoverSettingEnabled = WifiHandoverManager.getWifiHandoverStatus();
                JSONObject json = new JSONObject();
                // These key names, including the spelling "wifiAuthoried", are the reply's
                // contract. Renaming one changes what the caller receives.
                json.put("wifiAuthoried", hasPermission);
                json.put("wifiHandoverEnabled", isHandoverSettingEnabled);
                json.put("wifiEnabled", isWifiEnable);
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put("data", json);
                h5BridgeContext.sendBridgeResult(result);
                return true;
            }
            case SET_WIFIHANDOVER_STATUS: {
                final JSONObject param = h5Event.getParam();
                String statusStr = param.getString("status");
                // Only a case-insensitive "true" enables the setting. For example, "TRUE" enables
                // it, while "1", "yes", an empty value or a missing value disables it. The value
                // is saved locally before the JS runner is told.
                boolean isFetchWifiEnable = !TextUtils.isEmpty(statusStr) && statusStr.equalsIgnoreCase("true");
                WifiHandoverManager.setWifiHandoverStatus(isFetchWifiEnable);
                final JSONObject params = new JSONObject();
                params.put("status", isFetchWifiEnable);
                params.put("forceStart", true);
                final JSONObject finalResult = permissionResult;
                // The bridge reply is sent only when the runner calls back. Its result string is
                // parsed the same way as status, so "True" gives data true and null gives false,
                // while success is always true.
                JSRunnerManager.getInstance().asyncSendEvent("setWifiHandoverStatus", params, new JSRunnerManager.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        boolean jsStatus = (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("true"));
                        finalResult.put("success", true);
                        finalResult.put("data", jsStatus);
                        h5BridgeContext.sendBridgeResult(finalResult);
                    }
                });
                // The raw status string is logged, not the parsed flag, so "yes" is recorded as
                // "yes" even though it disabled the setting. This runs right after the send is
                // queued, not after the callback.
                Map<String, String> argsMap = new HashMap<>();
                argsMap.put("status", statusStr);
                CNStatisticHelper.customEvent("set_wifi_handover_status", argsMap);
                return true;
            }
            case GET_CACHED_WIFI_LIST: {
                // The default "[]" gives the page an empty JSON array string when nothing is
                // cached. The stored text is passed on as a string and never parsed here.
                String last_wifilist = PreferencesUtils.getString("last_cache_wifi_list", "[]");
                JSONObject data = new JSONObject();
                data.put("bssidListStr", last_wifilist);
                JSONObject success = new JSONObject();
                success.put("success", true);
                success.put("data", data);
                h5BridgeContext.sendBridgeResult(success);
                return true;
            }

            case REQUEST_WIFIHANDOVER_PERMISSION: {
                PermissionTrigger trigger = new PermissionTrigger();
                trigger.setPerms(fetchPermissions);
                trigger.setFailTip("获取权限失败，功能将无法正常使用！");
                final JSONObject finalResult = permissionResult;
                // The reply is sent from onCheckResult with the granted flag as data and success
                // always true. Exceptions while replying are caught and printed, so they don't
                // escape into the permission checker.
                PermissionChecker.doCheckAndRequest(h5Event.getActivity(), trigger, new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean granted, PermissionTrigger trigger) {
                        try {
                            finalResult.put("success", true);
                            finalResult.put("data", granted);
                            h5BridgeContext.sendBridgeResult(finalResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Returning true marks the action as handled even though the reply arrives later.
                return true;
            }
        }
        // Actions without a case fall through to the superclass.
        return super.handleEvent(h5Event, h5BridgeContext);
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent intent) {
    }
}
