package com.milavan.hunter.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milavan.hunter.biz.PhoneCallEntity;

/** Watches phone calls: when a call ends, the newest call-log entry is handed to the listener. */
public class PhoneCallUtil {

    public interface OnPhoneCallListener {
        void onPhoneCall(PhoneCallEntity entity);
    }

    public static boolean checkPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    public static void registerPhoneCallListener(final Context context, final OnPhoneCallListener listener) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || listener == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager.listen(new PhoneStateListener() {
            private boolean inCall;

            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
                    inCall = true;
                } else if (state == TelephonyManager.CALL_STATE_IDLE && inCall) {
                    inCall = false;
                    PhoneCallEntity entity = lastCall(appContext);
                    if (entity != null) {
                        listener.onPhoneCall(entity);
                    }
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private static PhoneCallEntity lastCall(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
                            CallLog.Calls.DATE, CallLog.Calls.DURATION},
                    null, null, CallLog.Calls.DATE + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            PhoneCallEntity entity = new PhoneCallEntity();
            entity.number = cursor.getString(0);
            entity.name = cursor.getString(1);
            entity.type = cursor.getInt(2);
            entity.date = cursor.getLong(3);
            entity.duration = cursor.getLong(4);
            entity.count = 1;
            return entity;
        } catch (SecurityException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
