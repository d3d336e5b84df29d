/*
 * Exposes five JavaScript bridge actions to H5 pages and forwards each one to the full-link
 * tracking SDK's common API. onPrepare registers the action names from sApiList with the event
 * filter, and handleEvent then dispatches each incoming action to the matching private handler.
 * Every handler reads fields from the event's JSON params and applies defaults where they are
 * missing. The cluster id comes from the page session's scene params when one is present there,
 * and from the params otherwise. Exceptions are built into an FLException; the other actions pass
 * plain values or a string map.
 */
package com.alipay.android.phone.fulllinktracker.jsapi;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLTPlugin extends H5SimplePlugin {

    private static final String TAG = "FLTPlugin";

    /**
     * Action names this plugin subscribes to; filled once by the static block below and handed to
     * the filter in onPrepare, so an action routed to handleEvent must be both in this list and in
     * its if-chain.
     */
    private static List<String> sApiList = new ArrayList<>();

    private static final String FLT_LOG_EXCEPTION = "fltLogException";

    private static final String FLT_LOG_STUB = "fltLogStub";

    private static final String FLT_LOG_COST = "fltLogCost";

    private static final String FLT_LOG_ENV_INFO = "fltLogEnvInfo";

    private static final String FLT_LOG_BIZ_INFO = "fltLogBizInfo";
    static {
        sApiList.add(FLT_LOG_EXCEPTION);
        sApiList.add(FLT_LOG_STUB);
        sApiList.add(FLT_LOG_COST);
        sApiList.add(FLT_LOG_ENV_INFO);
        sApiList.add(FLT_LOG_BIZ_INFO);
    }


    @Override
    public void onPrepare(H5EventFilter filter) {
        try {

            // Registration is what makes the container route these five actions to handleEvent; a
            // failure here is only logged, leaving the plugin subscribed to nothing.
            filter.setEventsList(sApiList);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    /**
     * Returns true on every path, including an unrecognised action and any Throwable thrown by a
     * handler, which is logged and swallowed.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {

        try {
            String action = event.getAction();
            LoggerFactory.getTraceLogger().info(TAG, "handleEvent, action=" + action);
            if (FLT_LOG_EXCEPTION.equals(action)) {//异常上报
                fltLogException(event);
            } else if (FLT_LOG_STUB.equals(action)) {//埋点上报
                fltLogStub(event);
            } else if (FLT_LOG_COST.equals(action)) {//性能上报
                fltLogCost(event);
            } else if (FLT_LOG_ENV_INFO.equals(action)) {//环境信息上报
                fltLogEnvInfo(event);
            } else if (FLT_LOG_BIZ_INFO.equals(action)) {//业务信息上报
                fltLogBizInfo(event);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return true;
    }

    /**
     * Walks page to session to scene params; a null anywhere in that chain throws, which is caught
     * and logged, and an empty link id is also turned into null, so callers only ever see a
     * non-empty id or null.
     */
    private String getLinkId(H5Event event) {
        try {
            String linkId = event.getH5page().getSession().getSceneParams().getString(FLConstants.getSceneParamsKeyOfLinkId());
            if (!TextUtils.isEmpty(linkId)) {
                return linkId;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return null;
    }

    // JSON {“key”:"AAA", "appId":"yyy", “clusterId”：“xxx”, “elapsedRealtime”:1630891222724}
    private void fltLogStub(H5Event event) {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "event == null");
            return;
        }
        JSONObject params = event.getParam();
        if (params == null) {
            LoggerFactory.getTraceLogger().info(TAG, "params == null");
            return;
        }

        String key = params.getString("key");
        String linkIdVal = getLinkId(event);
        // A link id from the page wins over the caller's clusterId: with link id "L1" and param
        // clusterId "C1" the stub is logged under "L1"; only when the link id is null or empty is
        // "C1" used.
        String clusterId = TextUtils.isEmpty(linkIdVal) ? params.getString("clusterId") : linkIdVal;
        String appId = params.getString("appId");
        Long elapsedRealtime = params.getLong("elapsedRealtime");
        Boolean canOverride = params.getBoolean("canOverride");
        // A missing elapsedRealtime is replaced by the device's elapsed time at the moment of this
        // call, and a missing canOverride by false.
        FullLinkSdk.getCommonApi().logStub(key, elapsedRealtime == null ? SystemClock.elapsedRealtime() : elapsedRealtime, clusterId, appId, canOverride == null ? false : canOverride);
    }

    // JSON {“key”:"AAA", "appId":"yyy", “clusterId”：“xxx”, “costTime”:1000}
    private void fltLogCost(H5Event event) {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "event == null");
            return;
        }
        JSONObject params = event.getParam();
        if (params == null) {
            LoggerFactory.getTraceLogger().info(TAG, "params == null");
            return;
        }

        String key = params.getString("key");
        String linkIdVal = getLinkId(event);
        String clusterId = TextUtils.isEmpty(linkIdVal) ? params.getString("clusterId") : linkIdVal;
        String appId = params.getString("appId");
        Long costTime = params.getLong("costTime");
        Boolean canOverride = params.getBoolean("canOverride");
        // A missing costTime is sent as 0 rather than skipping the report.
        FullLinkSdk.getCommonApi().logCost(key, costTime == null ? 0 : costTime, clusterId, appId, canOverride == null ? false : canOverride);
    }

    // JSON {"key":"AAA", "value":"yyy"}
    private void fltLogEnvInfo(H5Event event) {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "event == null");
            return;
        }
        JSONObject params = event.getParam();
        if (params == null) {
            LoggerFactory.getTraceLogger().info(TAG, "params == null");
            return;
        }

        String key = params.getString("key");
        String value = params.getString("value");
        String linkIdVal = getLinkId(event);
        String clusterId = TextUtils.isEmpty(linkIdVal) ? params.getString("clusterId") : linkIdVal;
        String appId = params.getString("appId");
        Boolean canOverride = params.getBoolean("canOverride");
        FullLinkSdk.getCommonApi().logEnvInfo(key, value, clusterId, appId, canOverride == null ? false : canOverride);
    }

    // JSON {"values":"JSON"}
    private void fltLogBizInfo(H5Event event) {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "event == null");
            return;
        }
        JSONObject params = event.getParam();
        if (params == null) {
            LoggerFactory.getTraceLogger().info(TAG, "params == null");
            return;
        }

        // getJSONObject yields null when "values" is absent, and the map built below then stays
        // empty, so logBizInfo still runs with an empty map.
        JSONObject values = params.getJSONObject("values");
        String linkIdVal = getLinkId(event);
        String clusterId = TextUtils.isEmpty(linkIdVal) ? params.getString("clusterId") : linkIdVal;
        Map<String, String> valueMap = new HashMap<>();
        if (values != null && values.size() > 0) {
            for (String key : values.keySet()) {
                String value = values.getString(key);
                // Entries with an empty key or empty value are dropped: {"a":"","b":"x"} becomes
                // {b=x}.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    valueMap.put(key, value);
                }
            }
        }
        FullLinkSdk.getCommonApi().logBizInfo(valueMap, clusterId);
    }

    //     JSON {“name”:"AAA", "appId":"yyy", “type”:“xxx”, "subBiz":"AAA", "reason":"yyy", "code":"字符串", "pageId":"xxx", "userInfo":JSON}
    private void fltLogException(H5Event event) {
        if (event == null) {
            LoggerFactory.getTraceLogger().info(TAG, "event == null");
            return;
        }
        JSONObject params = event.getParam();
        if (params == null) {
            LoggerFactory.getTraceLogger().info(TAG, "params == null");
            return;
        }

        String name = params.getString("name");
        String appId = params.getString("appId");
        // name and appId are the only required fields; without either, no exception is logged at
        // all.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(appId)) {
            LoggerFactory.getTraceLogger().info(TAG, "name == null or appId == null");
            return;
        }
        String type = params.getString("type");

        String subBiz = params.getString("subBiz");
        String reason = params.getString("reason");
        String code = params.getString("code");

        String pageId = params.getString("pageId");
        JSONObject userInfo = params.getJSONObject("userInfo");
        // The type string maps to a numeric code: "notFeel" gives 100, "feel" 1000, "notUse" 2000;
        // a missing, empty or unknown type leaves 0.
        int flExceptionType = 0;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "notFeel":
                    flExceptionType = 100;
                    break;
                case "feel":
                    flExceptionType = 1000;
                    break;
                case "notUse":
                    flExceptionType = 2000;
                    break;
                default:
                    flExceptionType = 0;
                    break;
            }
        }
        // Unlike fltLogBizInfo, the map stays null when userInfo is absent or empty; otherwise
        // empty keys or values are filtered out the same way.
        Map<String, String> userInfoMap = null;
        if (userInfo != null && userInfo.size() > 0) {
            userInfoMap = new HashMap<>();
            for (String key : userInfo.keySet()) {
                String value = userInfo.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    userInfoMap.put(key, value);
                }
            }
        }
        // appId is set as both the app id and the biz, and no separate biz field is read from the
        // params.
        FLException exception = FLException.newBuilder().setName(name).setAppId(appId).setBiz(appId)
                .setFlExceptionType(flExceptionType).setSubBiz(subBiz).setReason(reason).setCode(code).setPageId(pageId)
                .setUserInfo(userInfoMap).build();
        FullLinkSdk.getCommonApi().logException(exception);
    }
}
