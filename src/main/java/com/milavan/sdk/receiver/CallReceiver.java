/*
 * Logs phone call activity. Outgoing-call broadcasts log the dialled number. Any other action
 * reads the current call state from TelephonyManager and logs ringing, off-hook or idle. The
 * number and flag are static, so a number saved while ringing is still there when a later
 * broadcast reports off-hook.
 */
package com.milavan.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {
    private static final String TAG = "message";
    private static boolean mIncomingFlag = false;
    private static String mIncomingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        // 如果是去电
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // An outgoing call clears the incoming flag, so off-hook and idle logs that follow are
            // not reported as incoming.
            mIncomingFlag = false;
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.i(TAG, "call OUT:" + phoneNumber);
        } else { // 来电
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state comes from TelephonyManager at the time of handling, not from an extra on
            // the broadcast.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING: 	// 当电话呼入时响铃时
                    // The number is read from the "incoming_number" extra and kept for later
                    // off-hook logging.
                    mIncomingNumber = intent.getStringExtra("incoming_number");
                    Log.i(TAG, "RINGING :" + mIncomingNumber);
                    Log.d(TAG, "**********************CALL_STATE_IDLE!!!!**********************");
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK: 	// 当电话摘机时呼出或通话时
                    if (mIncomingFlag) {
                        Log.i(TAG, "incoming ACCEPT :" + mIncomingNumber);
                    }
                    Log.d(TAG, "**********************CALL_STATE_OFFHOOK!!!!**********************");
                    break;

                case TelephonyManager.CALL_STATE_IDLE: 	// 挂断未接的电话
                    if (mIncomingFlag) {
                        Log.i(TAG, "incoming IDLE");
                    }
                    System.out.println("挂断");
                    Log.d(TAG, "**********************CALL_STATE_IDLE!!!!**********************");
                    break;
            }
        }
    }
}
