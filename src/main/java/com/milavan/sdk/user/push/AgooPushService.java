/*
 * Receives Agoo messages as intent callbacks. onMessage reads the "id" and "body" extras, logs
 * them and forwards both to ACCSPushManager.dispatchAgooMessage. It then records a "pushOnMsg"
 * statistic carrying the same two values. The error, registration and unregistration callbacks
 * only write a debug log.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.util.HashMap;
import java.util.Map;

public final class AgooPushService extends TaobaoBaseIntentService {

    public static final String TAG = "AgooPushService";

    @Override
    protected void onMessage(Context context, Intent intent) {
        String messageID = intent.getStringExtra("id");
        String message = intent.getStringExtra("body");
        CNLog.i(TAG, "messageID: " + messageID + " message: " + message);
        // Dispatch happens before the statistic, so listeners get the message even if recording
        // fails. Null extras are forwarded unchanged.
        ACCSPushManager.getInstance().dispatchAgooMessage(messageID, message);
        // HashMap accepts the null values that missing extras would produce.
        Map<String, String> map = new HashMap<>();
        map.put("messageId", messageID);
        map.put("message", message);
        CNStatisticHelper.customHit(TAG, "pushOnMsg", map);
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.d(TAG, "onError: " + errorId);
    }

    @Override
    protected void onRegistered(Context context, String registerId) {
        Log.d(TAG, "onRegistered: " + registerId);
    }

    @Override
    protected void onUnregistered(Context context, String unRegisterId) {
        Log.d(TAG, "onUnregistered: " + unRegisterId);
    }
}
