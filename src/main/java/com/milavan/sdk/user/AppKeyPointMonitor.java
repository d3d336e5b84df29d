/*
 * Sends network outcomes and login key points to tracking. reportNetSuccess and reportNetError
 * hand the request and the stringified response ("" when null) to HunterTrack. They then call
 * asyncSendEvent, which builds a fastjson event of api, request, response {success, data} and
 * extraParams taken from the ConfigService, and dispatches it as "onNetResponse" through
 * JSRunnerManager. Any throwable in those two steps is printed and swallowed.
 * reportKeyPointSuccess and reportKeyPointError instead record a CNStatisticHelper custom hit, and
 * the login helpers call them with a fixed api and action.
 */
package com.milavan.sdk.user;

import android.text.TextUtils;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.service.ServiceContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppKeyPointMonitor {
    private static final String UT_API = "api";
    private static final String UT_CODE = "code";
    private static final String UT_MSG = "msg";

    public static void reportNetError(String methodName, long spendTime, String code, String msg, Map<String, String> request, JSONObject response, String ext) {
        try {
            String errorResponse = "";
            if (response != null) {
                errorResponse = response.toString();
            }
            HunterTrack.getInstance().onRequestFail(methodName, ext, code, msg, spendTime, request, errorResponse);
            // Runs inside the same try, so a failure while building or sending the event is also
            // caught here.
            asyncSendEvent(methodName, false, request, response);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void reportNetSuccess(String methodName, long spendTime, Map<String, String> request, JSONObject response, String ext) {
        try {
            String successResponse = "";
            if (response != null) {
                successResponse = response.toString();
            }
            HunterTrack.getInstance().onRequestSuccess(methodName, ext, spendTime, request, successResponse);
            asyncSendEvent(methodName, true, request, response);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void asyncSendEvent(String methodName, boolean isSuccess, Map<String, String> request, JSONObject response) {
        Map extraMap = new HashMap();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();

        object.put("api", methodName);
        object.put("request", request);

        com.alibaba.fastjson.JSONObject res = new com.alibaba.fastjson.JSONObject();
        res.put("success", isSuccess);
        // The response is reparsed from its string form so that it nests as a JSON object and not
        // as a quoted string.
        res.put("data", com.alibaba.fastjson.JSONObject.parseObject(response.toString()));
        object.put("response", res);

        // If no ConfigService is registered, extraParams is sent as an empty map.
        AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");

        if (configService != null) {
            extraMap.put("isDebug", String.valueOf(configService.debug));
            extraMap.put("env", String.valueOf(configService.evn.getDesc()));
        }

        object.put("extraParams", extraMap);

        JSRunnerManager.getInstance().asyncSendEvent("onNetResponse", object, null);
    }

    public static void reportKeyPointSuccess(String methodName, String ext) {
        Map<String, String> extraInfo = new HashMap<String, String>();
        // An empty methodName records nothing; an empty ext becomes "default_action".
        if (!TextUtils.isEmpty(methodName)) {
            extraInfo.put(UT_API, methodName);
            CNStatisticHelper.customHit(
                    "Page_NetSucc",
                    TextUtils.isEmpty(ext) ?
                            "default_action" : ext, extraInfo
            );
        }
    }

    public static void reportKeyPointError(String methodName, String ext, String code, String msg) {
        Map<String, String> extraInfo = new HashMap<String, String>();
        if (!TextUtils.isEmpty(methodName)) {
            extraInfo.put(UT_API, methodName);
            // code and msg are added only when non-empty. For example, ("a", null, "", "boom")
            // records {api:a, msg:boom} under action "default_action".
            if (!TextUtils.isEmpty(code)) {
                extraInfo.put(UT_CODE, code);
            }
            if (!TextUtils.isEmpty(msg)) {
                extraInfo.put(UT_MSG, msg);
            }
            CNStatisticHelper.customHit(
                    "Page_NetErr",
                    TextUtils.isEmpty(ext) ?
                            "default_action" : ext, extraInfo
            );
        }
    }

    /**
     * 登陆成功埋点
     */
    public static void reportLoginSuccess() {
        // Uses a fixed api name and the "login" action, so every login hit is grouped together.
        reportKeyPointSuccess("com.bgx.login", "login");
    }

    /**
     * 登陆失败埋点
     *
     * @param code
     * @param msg
     */
    public static void reportLoginError(String code, String msg) {
        reportKeyPointError("com.bgx.login", "login", code, msg);
    }
}
