/*
 * Broadcast receiver whose only action, for any broadcast it receives, is printing a separator
 * line to standard output.
 */
package com.milavan.octopussdk.uikit.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("============================");
    }
}
