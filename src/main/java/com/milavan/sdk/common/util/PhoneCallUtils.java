package com.milavan.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone calls: dialling, the call records of a number and a report of each finished call.
 */
public class PhoneCallUtils {

    /** One call record; date and duration in milliseconds, type as in CallLog.Calls.TYPE. */
    public static class RecordEntity {
        public String number;
        public long date;
        public long duration;
        public int type;
    }

    public interface CallDurationLister {
        void onCallDurationNotify(RecordEntity entity);
    }

    private static PhoneStateListener sListener;

    /**
     * Calls the number straight away when the app may place calls, otherwise opens the dialler
     * with it.
     */
    public static void requestCall(Context context, String phone) {
        if (context == null || phone == null) {
            return;
        }
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the dialler with the number filled in. */
    public static void requestDial(Context context, String phone) {
        if (context == null || phone == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The device's call records of the number, newest first; empty without the permission. */
    public static List<RecordEntity> getRecordList(Context context, String number) {
        List<RecordEntity> list = new ArrayList<>();
        if (context == null || number == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return list;
        }
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE},
                CallLog.Calls.NUMBER + "=?", new String[]{number}, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                RecordEntity entity = new RecordEntity();
                entity.number = cursor.getString(0);
                entity.date = cursor.getLong(1);
                entity.duration = cursor.getLong(2) * 1000;
                entity.type = cursor.getInt(3);
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Listens for the end of the next call (off-hook, then idle) and hands its newest call record
     * to the listener; a later registration replaces the earlier one.
     */
    public static void registerPhoneCallListener(final Context context, final CallDurationLister lister) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        if (sListener != null) {
            tm.listen(sListener, PhoneStateListener.LISTEN_NONE);
        }
        sListener = new PhoneStateListener() {
            private boolean offHook;

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    offHook = true;
                } else if (state == TelephonyManager.CALL_STATE_IDLE && offHook) {
                    offHook = false;
                    tm.listen(this, PhoneStateListener.LISTEN_NONE);
                    sListener = null;
                    RecordEntity last = lastRecord(context);
                    if (last != null && lister != null) {
                        lister.onCallDurationNotify(last);
                    }
                }
            }
        };
        tm.listen(sListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private static RecordEntity lastRecord(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            RecordEntity entity = new RecordEntity();
            entity.number = cursor.getString(0);
            entity.date = cursor.getLong(1);
            entity.duration = cursor.getLong(2) * 1000;
            entity.type = cursor.getInt(3);
            return entity;
        } finally {
            cursor.close();
        }
    }

    /** Sends the finished call (number, start, duration, type) to usage tracking. */
    public static void reportPhoneCallInfo(Context context, RecordEntity entity) {
        Map<String, String> properties = new HashMap<>();
        properties.put("number", entity.number);
        properties.put("date", String.valueOf(entity.date));
        properties.put("duration", String.valueOf(entity.duration));
        properties.put("type", String.valueOf(entity.type));
        CNStatisticHelper.customEvent("phone_call_info", properties);
    }
}
