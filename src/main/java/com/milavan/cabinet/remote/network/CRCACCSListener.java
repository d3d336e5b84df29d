/*
 * Handles push messages for the remote cabinet feature, unwrapping JSON in layers, each a JSON
 * string inside the previous object, and routing by action. A bind action binds the courier to a
 * cabinet through the manager. Messages sent by the cabinet are handled only while logged in and
 * split into heartbeat replies, unbinding checked against the current session, and events
 * forwarded to H5 through the router. Parsing errors propagate out of onData, which declares
 * throws Exception.
 */
package com.milavan.cabinet.remote.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.cabinet.remote.base.CRCRouter;

/**
 * ACCS 消息处理类
 */
public class CRCACCSListener implements IACCSListener {

    //get外层action
    private static final String CABINET_LOGIN_MESSAGE_ID = "67";
    /**
     * Outer actions, read from the "action" field of the parsed alert_content.
     */
    private static final String ACTION_BIND_CABINET = "MOBILE_BIND_CABINET";
    private static final String ACTION_MSG_SEND_TO_MOBILE = "MSG_SEND_TO_MOBILE";

    //子data action
    private static final String ACTION_UNBIND_CABINET = "UNBIND_CABINET";
    /**
     * Inner actions, read from the "action" field of the parsed "data" string inside a
     * cabinet-to-mobile message.
     */
    private static final String ACTION_HEART_BEAT = "HEART_BEAT";
    private static final String ACTION_SEND_TO_H5 = "H5_EVENT";


    @Override
    public void onData(BgxPushData data) throws Exception {
        if (data.getData() == null) {
            Log.w("CRC", "ACCS onData: 监听ACCS数据为空，退出该次流程");
            return;
        }
        JSONObject pushJson = JSON.parseObject(data.getData());
        //非get登录信息，过滤不做处理
        if (!CABINET_LOGIN_MESSAGE_ID.equals(pushJson.getString("message_type"))) return;
        Log.i("CRC", "ACCS 获取远程控柜推送信息：" + pushJson);
        //二步数据
        JSONObject alertJson = JSON.parseObject(pushJson.getString("alert_content"));
        // alert_content is itself a JSON string, so it is parsed a second time; a switch on a null
        // action throws NullPointerException, and unknown actions are ignored.
        switch (alertJson.getString("action")) {
            case ACTION_BIND_CABINET://绑定get柜号
                bindCabinet(alertJson);
                break;
            case ACTION_MSG_SEND_TO_MOBILE://柜机发送给手机的消息
                handleMessageSendToMobile(alertJson);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定get柜号
     * @param alertJson json
     */
    private void bindCabinet(JSONObject alertJson) {
        Log.i("CRC", "ACCS bindCabinet: 进入处理ACCS绑定柜机流程:"+alertJson);
        // The report carries the raw alert before validation, so rejected binds are still
        // recorded.
        CRCManager.reportEvent("ON_BIND_CABINET_PUSH_DATA", true, "收到绑定柜机push消息", alertJson);
        //解析绑定参数
        JSONObject bindJson = JSON.parseObject(alertJson.getString("data"));
        String cabinetId = bindJson.getString("cabinetId");
        String courierId = bindJson.getString("courierId");
        String bindingStatus = bindJson.getString("bindingStatus");
        long invalidTime = bindJson.getLong("invalidTime");
        //校验合法性
        if (TextUtils.isEmpty(cabinetId) || TextUtils.isEmpty(courierId)
                || TextUtils.isEmpty(bindingStatus) || invalidTime == 0) {
            // A zero invalidTime is rejected like an empty id or status; valid data is bound with
            // source "PUSH", where polling passes "POLLING".
            Log.e("CRC", "ACCS bindCabinet: 数据无效，退出此次ACCS绑定柜机流程");
            return;
        }
        //绑定遥控get，开启心跳包
        CRCManager.getInstance().bindCabinet(courierId, cabinetId, bindingStatus, invalidTime, "PUSH");
    }


    /**
     * 处理get发送给手机的消息
     *
     * @param alertJson json
     */
    private void handleMessageSendToMobile(JSONObject alertJson) {
        Log.i("CRC", "ACCS handleMessageSendToMobile，处理柜机发送给手机的消息，data:" + alertJson);
        // Without a login, cabinet messages are dropped entirely, heartbeats included.
        if (!CRCManager.getInstance().isLogin()) {
            Log.w("CRC", "ACCS handleMessageSendToMobile: 用户未登录，退出处理消息流程");
            return;
        }
        String subDataString = alertJson.getString("data");
        if (TextUtils.isEmpty(subDataString)) {
            Log.w("CRC", "ACCS handleMessageSendToMobile: subDataString为空！");
            return;
        }
        // A third parse: data is another JSON string holding the inner action.
        JSONObject subDataJson = JSON.parseObject(subDataString);
        String subDataAction = subDataJson.getString("action");
        Log.i("CRC", "ACCS handleMessageSendToMobile，处理柜机发送给手机的消息，action:" + subDataAction);
        //上传埋点:点
        //不监听心跳包埋点
        if (!ACTION_HEART_BEAT.equals(subDataAction)) {
            // Every inner action except heartbeats is reported, including ones the switch below
            // ignores.
            CRCManager.reportEvent("ON_CABINET_PUSH_DATA", true, "收到柜机push消息", alertJson);
        }
        switch (subDataAction) {
            case ACTION_HEART_BEAT:
                handleHeartBeat(subDataJson);
                break;
            case ACTION_UNBIND_CABINET:
                unbindCabinet(subDataJson);
                break;
            case ACTION_SEND_TO_H5:
                sendEventToH5(subDataJson);
                break;
            default:
                break;
        }
    }

    /**
     * 解绑get柜号
     *
     * @param subDataJson json
     */
    private void unbindCabinet(JSONObject subDataJson) {
        Log.i("CRC", "ACCS unbindCabinet: 处理柜机发送给手机的消息：解绑柜机");
        String cabinetId = subDataJson.getString("cabinetId");
        String courierId = subDataJson.getString("courierId");
        //与当前登录信息校验成功后解绑
        if (CRCManager.getInstance().isLogin() && CRCManager.getInstance().getCabinetId().equals(cabinetId)
                && CRCManager.getInstance().getCourierId().equals(courierId)) {
            // Unbinds only when logged in and both the cabinet id and the courier id equal the
            // session's values; a message for another cabinet or courier is ignored. H5 is then
            // told through the logoutBySDK event with an empty object.
            CRCManager.getInstance().unbind();
            //router回调H5
            CRCRouter.getInstance().sendEventToH5("logoutBySDK", new JSONObject(), null);
        }
    }

    /**
     * get心跳包：保持心跳发送消息
     *
     * @param subDataJson json
     */
    private void handleHeartBeat(JSONObject subDataJson) {
        Log.i("CRC", "ACCS handleHeartBeat: 处理柜机发送给手机的消息：心跳");
        // The heartbeat id is the inner "data" value as a string; it is echoed back as beatId in a
        // HeartBeat.ack message, and an empty id sends nothing.
        String beatId = subDataJson.getString("data");
        Log.i("CRC", "ACCS handleHeartBeat: 心跳id：" + beatId);
        if (!TextUtils.isEmpty(beatId)) {
            JSONObject callbackParams = new JSONObject();
            callbackParams.put("beatId", beatId);
            //返回心跳
            CRCRPCService.sendMessageToCabinet("HeartBeat.ack", callbackParams, new CRCRPCService.Callback() {
                @Override
                public void onResult(JSONObject data) {
                    // The reply result is only logged; a failed ack is not retried.
                    Log.i("CRC", "ACCS onResult: 发送心跳结果：" + data);
                }
            });
        }
    }

    /**
     * 发送消息到H5
     *
     * @param map map
     */
    private void sendEventToH5(JSONObject map) {
        Log.i("CRC", "ACCS sendEventToH5: 处理柜机发送给手机的消息：发送事件到H5：" + map);
        //获取参数
        JSONObject dataJson = JSON.parseObject(map.getString("data"));
        //event名
        String eventName = dataJson.getString("eventName");
        // The inner data is parsed again; events without a name are dropped, and the "event"
        // object is passed to H5 as its parameters.
        if (!TextUtils.isEmpty(eventName)) {
            //event参数
            JSONObject eventParams = dataJson.getJSONObject("event");
            //发送事件到H5
            CRCRouter.getInstance().sendEventToH5(eventName, eventParams, null);
        }
    }
}
