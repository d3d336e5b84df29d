/*
 * Listens for push messages through ACCSPushManager while one order screen is open. When a
 * mail-number-submitted message arrives for the watched order, it opens that order's detail page
 * and sends a local close broadcast carrying the order id. register stores the activity and order
 * id in static fields and attaches the single shared listener; unregister clears both fields and
 * detaches it. Because the state is static, only one order is watched at a time, and a second
 * register call overwrites the first.
 */
package com.milavan.sdk.taking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;
import com.milavan.sdk.user.push.bean.PushConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderReceiverManager {
    public static final String TAG = "SubmitOrderReceiverManager";
    /**
     * Set by register and cleared by unregister; the navigation call and closeActivity both use
     * it, so they must run between those two calls.
     */
    private static Activity mContext;
    private static String mOrderId;

    private static HashMap<String, IACCSListener> listeners = new HashMap<String, IACCSListener>();

    public static void register(Activity context, String orderId) {
        mContext = context;
        mOrderId = orderId;
        ACCSPushManager.registerListener(listener);
    }

    private static IACCSListener listener = new IACCSListener() {
        @Override
        public void onData(String data, String type) throws Exception {
            Log.i(TAG, "回传订单 push: " + data);
            JSONObject jsonObject = new JSONObject(data);
            // Both the message_type and messageType spellings are accepted; -1 means neither key
            // held an int, which matches no case and does nothing.
            int msgType = jsonObject.optInt("message_type", -1);
            if (msgType < 0) {
                msgType = jsonObject.optInt("messageType", -1);
            }
            switch (msgType) {
                case PushConstants.ORDER_SUBMIT_MAILNO:
                    try {
                        String orderId = jsonObject.getString("order_id");
                        // The comparison ignores case. After unregister, mOrderId is null and
                        // equalsIgnoreCase returns false, so pushes arriving late are dropped.
                        if (!TextUtils.isEmpty(orderId) && orderId.equalsIgnoreCase(mOrderId)) {
                            CNUrls.nav2TakingOrderDetailNewTask(mContext, orderId, "taking_order_uncompleted_list");
                            closeActivity(orderId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private static void closeActivity(String orderId) {
        Intent intent = new Intent();
        // Goes only through LocalBroadcastManager, so only receivers in this app that registered
        // for this action see it, with the order id as the order_id extra.
        intent.setAction("milavan.cpsdk.close.activity");
        intent.putExtra("order_id", orderId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public static void unregister() {
        mContext = null;
        mOrderId = null;
        ACCSPushManager.unregisterListener(listener);
    }
}
