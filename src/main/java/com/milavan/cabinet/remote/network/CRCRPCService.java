/*
 * Sends a command, addressed to a target, to the bound cabinet through one mtop API and hands the
 * decoded reply to a Callback. invokeRPC checks the target and fills in missing params.
 * sendMessageToCabinet then checks login and cabinet binding, wraps the command and client
 * metadata into a data string and issues the request. Two static fields are shared by all calls:
 * lastRt carries the previous round-trip time into the next request, and orderId keeps the order
 * id from the latest Delivery reply. Failures detected before or by the request produce an object
 * with success false, a code, a message and an empty data object.
 */
package com.milavan.cabinet.remote.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cabinet.remote.base.CRCEnv;
import com.milavan.cabinet.remote.base.CRCManager;

import java.util.HashMap;
import java.util.Map;

public class CRCRPCService {

    /**
     * Round-trip milliseconds of the last successful request, zero until one succeeds, and sent in
     * seconds as the rt field of the next request.
     */
    private static long lastRt;

    /**
     * Written only from replies to targets containing "Delivery", and not touched when such a
     * reply has no data object.
     */
    private static String orderId;

    /**
     * Receives either the reply decoded from rawJson or a failure object built in this class with
     * success, code, message and data keys.
     */
    public interface Callback {
        void onResult(JSONObject object);
    }

    /**
     * Gives an empty string rather than null until a Delivery reply has set orderId.
     */
    public static String getCurrentOrderId() {
        if (orderId == null) {
            return "";
        }
        return orderId;
    }

    /**
     * Expects a message shaped as {target, params}; an empty or missing target is answered at once
     * with code EMPTY_TARGET, and nothing is sent.
     */
    public static void invokeRPC(JSONObject msg, Callback callback) {
        String target = msg.getString("target");
        JSONObject params = msg.getJSONObject("params");

        if (TextUtils.isEmpty(target)) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("code", "EMPTY_TARGET");
            obj.put("message", "无效的target参数");
            obj.put("data", new JSONObject());
            callback.onResult(obj);
        } else {
            sendMessageToCabinet(target, params == null ? new JSONObject() : params, callback);
        }
    }

    public static void sendMessageToCabinet(final String target,
                                               final JSONObject params,
                                               final Callback callback) {
        // Case-sensitive substring match, so any target name containing it records orderId from a
        // successful reply.
        final boolean isDelivery = target.contains("Delivery");

        String userId = CRCEnv.getInstance().getUserId();
        String sessionCode = CRCEnv.getInstance().getSessionCode();

        // The user id and the session code are both required; this check runs before the cabinet
        // check, so a user who is neither logged in nor bound gets NO_LOGIN.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionCode)) {
            Log.e("CRC", "RPC invokeRPC: 用户未登录");
            CRCManager.reportEvent("RPC_INVOKE", false, "用户未登录", null);
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("code", "NO_LOGIN");
            obj.put("message", "用户未登录");
            obj.put("data", new JSONObject());
            if (callback != null) {
                callback.onResult(obj);
            }
            return;
        }

        if (TextUtils.isEmpty(CRCManager.getInstance().getCabinetId())) {
            Log.e("CRC", "RPC invokeRPC: 柜机未绑定");
            CRCManager.reportEvent("RPC_INVOKE", false, "柜机未绑定", null);
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("code", "NO_CABINET_BIND");
            obj.put("message", "柜机未绑定");
            obj.put("data", new JSONObject());
            if (callback != null) {
                callback.onResult(obj);
            }
            return;
        }

        // Only the first two entries are used, so {"30.1","120.2"} becomes "[30.1,120.2]".
        String[] location = CRCEnv.getInstance().getLocation();
        String locationStr = "[" + location[0] + "," + location[1] + "]";
        Log.i("CRC", "RPC invokeRPC: location " + locationStr);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("target", target);
        jsonObject.put("params", params);
        jsonObject.put("platform", "android");
        Log.i("CRC", "RPC invokeRPC: rt " + lastRt);
        // Milliseconds become a float string in seconds, so a lastRt of 1234 is sent as "1.234"
        // and the initial 0 as "0.0".
        jsonObject.put("rt", String.valueOf(lastRt / 1000f));
        jsonObject.put("userId", userId);
        jsonObject.put("location", locationStr);
        jsonObject.put("t", CRCManager.getInstance().getTimestamp());

        // The outer map carries the routing fields, and the command built above travels as a JSON
        // string under data.
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("cabinetId", CRCManager.getInstance().getCabinetId());
        dataParams.put("sessionCode", sessionCode);
        dataParams.put("personalId", userId);
        dataParams.put("data", jsonObject.toJSONString());
        CNMtopRequest request = new CNMtopRequest.Builder()
            .setApi("mtop.milavan.cabinet.service.center.msgSendToCabinet")
            .setVersion("1.0").setDataParam(dataParams).build();

        final long start = System.currentTimeMillis();
        CNMtopNetwork instance = new CNMtopNetwork();
        instance.requestData(request, CommonResponse.class,
                new ICNNetWorkResultListener<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        // Updated before the callback check, so it changes even when no callback
                        // was given.
                        lastRt = System.currentTimeMillis() - start;
                        if (callback != null) {
                            JSONObject obj = response.getData();
                            if (!"HeartBeat.ack".equals(target)) {
                                CRCManager.reportEvent("RPC_INVOKE", true, target, obj);
                            }
                            // The reply payload is read from data.params.rawJson; if the cast or
                            // lookup throws, the error is logged and data stays null.
                            String data = null;
                            try {
                                Map<String, String> map = (Map) obj.get("params");
                                data = map.get("rawJson");
                                Log.i("CRC", "RPC onSuccess: 类型转换成功:" + data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("CRC", "RPC onSuccess: 类型转换出错:" + e);
                            }
                            JSONObject result = JSON.parseObject(data);
                            // orderId is taken from result.data.orderId only for Delivery targets,
                            // and only when that data object exists.
                            if (isDelivery && result != null && result.getJSONObject("data") != null) {
                                orderId = result.getJSONObject("data").getString("orderId");
                            }
                            callback.onResult(result);
                            Log.i("CRC", "RPC onSuccess 回调完成: " + result);
                        } else {
                            Log.w("CRC", "RPC onSuccess: 发送RPC消息成功，回调为空");
                        }
                    }

                    @Override
                    public void onFail(String errType, String errCode, String errMsg) {
                        Log.e("CRC", "RPC onFail: " + errType + "|" + errCode + "|" + errMsg);
                        if (callback != null) {
                            // Unlike the earlier checks, this failure is reported only when a
                            // callback exists; errType becomes the code and errCode becomes the
                            // message.
                            CRCManager.reportEvent("RPC_INVOKE", false, errCode, null);
                            JSONObject obj = new JSONObject();
                            obj.put("success", false);
                            obj.put("code", errType);
                            obj.put("message", errCode);
                            obj.put("data", new JSONObject());
                            callback.onResult(obj);
                            Log.e("CRC", "RPC onFail，回调完成");
                        } else {
                            Log.e("CRC", "RPC onFail: 发送RPC消息失败，回调为空");
                        }
                    }
                }
        );
    }
}
