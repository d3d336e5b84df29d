/*
 * Declares a broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.milavan.sdk.taking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TakingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
    }
}
