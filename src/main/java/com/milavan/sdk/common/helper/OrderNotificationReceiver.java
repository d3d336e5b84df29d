/*
 * Runs when an order alarm from OrderMonitor goes off and posts a delay-warning notification whose
 * route string carries the order id.
 */
package com.milavan.sdk.common.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.multi.operate.R;

public class OrderNotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        com.milavan.bgx.accsmodule.NotificationHelper notificationHelper = new com.milavan.bgx.accsmodule.NotificationHelper();
        String orderId = intent.getStringExtra(OrderMonitor.INTENT_KEY_ORDER_ID);
        // If the extra is missing, orderId is null and the route ends in order_id=null.
        notificationHelper.showNotification(context,101,"",
                context.getResources().getString(R.string.cn_delay_warning),
                "taking_sender_detail?order_id="+orderId);
    }
}
