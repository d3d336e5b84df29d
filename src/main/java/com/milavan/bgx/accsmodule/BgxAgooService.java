/*
 * Agoo intent service that reads the "id" and "body" extras of each incoming message, logs them
 * and passes them to this module's push manager; the error, register and unregister callbacks only
 * log.
 */
package com.milavan.bgx.accsmodule;

import android.content.Context;
import android.content.Intent;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.taobao.agoo.TaobaoBaseIntentService;

public class BgxAgooService extends TaobaoBaseIntentService {
    private final String TAG = BgxAgooService.class.getSimpleName();
    @Override
    protected void onMessage(Context context, Intent intent) {
        // Any exception while reading extras or dispatching is caught and dropped, so it never
        // leaves onMessage.
        try {
            // Missing extras come back as null and are passed on as they are.
            String messageId = intent.getStringExtra("id");
            String message = intent.getStringExtra("body");
            CNLog.i(TAG, "messageID: " + messageId + " message: " + message);
            ACCSPushManager.getInstance().dispatchAgooMessage(messageId, message);
        }catch (Exception e) {

        }
    }

    @Override
    protected void onError(Context context, String s) {
        CNLog.i(TAG, "onError: " + s);
    }

    @Override
    protected void onRegistered(Context context, String s) {
        CNLog.i(TAG, "onRegistered: " + s);
    }

    @Override
    protected void onUnregistered(Context context, String s) {
        CNLog.i(TAG, "onUnregistered: " + s);
    }

}
