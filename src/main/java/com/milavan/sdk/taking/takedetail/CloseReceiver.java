/*
 * Finishes the activity passed to its constructor when any broadcast it is registered for arrives.
 * The action of the received intent is not checked.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.common.util.Log;

public class CloseReceiver extends BroadcastReceiver {

    private static final String TAG = CloseReceiver.class.getName();

    private Activity mContext;

    public CloseReceiver(Activity context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "CaptureActivity receive screen off command ++");
        // Holds a strong reference to the activity, so the receiver must be unregistered by its
        // owner.
        mContext.finish();
    }
}
