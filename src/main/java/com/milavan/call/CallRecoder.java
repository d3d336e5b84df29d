package com.milavan.call;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the calls made for an order: after startRecording, when the phone goes back to idle
 * after a call, it reads the system call log from the scene's start time, keeps the calls to the
 * scene's numbers and hands them to CallLogUploader. getCallLog reads the call log directly.
 */
public class CallRecoder {

    private static final String TAG = "CallRecoder";
    /** Wait after the call ends, so the system has written it to the call log. */
    private static final long READ_DELAY_MS = 1500;

    private static final CallRecoder INSTANCE = new CallRecoder();

    private BroadcastReceiver mReceiver;
    private Scence mScence;

    public static CallRecoder getInstance() {
        return INSTANCE;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Starts watching the phone state for the scene's call; a new call replaces one still watched.
     * With uploadNow, the call log since the scene's start is uploaded at once as well.
     */
    public synchronized void startRecording(final Context context, Scence scence, boolean uploadNow) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        stopRecording(app);
        mScence = scence;
        if (uploadNow) {
            uploadCalls(app, scence);
        }
        mReceiver = new BroadcastReceiver() {
            private boolean inCall;

            @Override
            public void onReceive(Context c, Intent intent) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) || TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    inCall = true;
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && inCall) {
                    final Scence ended;
                    synchronized (CallRecoder.this) {
                        ended = mScence;
                        stopRecording(app);
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadCalls(app, ended);
                        }
                    }, READ_DELAY_MS);
                }
            }
        };
        app.registerReceiver(mReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        log("recording start, card " + (scence == null ? null : scence.getCardId()));
    }

    private synchronized void stopRecording(Context app) {
        if (mReceiver != null) {
            try {
                app.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
        mScence = null;
    }

    private void uploadCalls(final Context app, final Scence scence) {
        if (scence == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CNCallLog> logs = getCallLog(app, scence.getStartTime(), scence.getOriginPhone(), scence.getTinyPhone());
                for (CNCallLog callLog : logs) {
                    callLog.setCardId(scence.getCardId());
                    callLog.setOrigin(scence.getOrigin());
                    callLog.setBillCode(scence.getBillCode());
                    callLog.setpMobile(scence.getCallerPhone());
                }
                CallLogUploader.upload(app, scence, logs);
            }
        }).start();
    }

    /** Every call in the call log to or from originPhone or tinyPhone (all calls when both are null). */
    public List<CNCallLog> getCallLog(Context context, String originPhone, String tinyPhone) {
        return getCallLog(context, 0, originPhone, tinyPhone);
    }

    /**
     * The calls from startTime on to or from originPhone or tinyPhone (all calls when both are
     * null), newest first; empty without the READ_CALL_LOG permission.
     */
    public List<CNCallLog> getCallLog(Context context, long startTime, String originPhone, String tinyPhone) {
        List<CNCallLog> result = new ArrayList<>();
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
                            CallLog.Calls.DURATION, CallLog.Calls.TYPE},
                    CallLog.Calls.DATE + " >= ?", new String[]{String.valueOf(startTime)},
                    CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                boolean tiny = tinyPhone != null && samePhone(number, tinyPhone);
                boolean origin = originPhone != null && samePhone(number, originPhone);
                if ((originPhone != null || tinyPhone != null) && !tiny && !origin) {
                    continue;
                }
                CNCallLog callLog = new CNCallLog();
                callLog.setCallId(cursor.getString(0));
                callLog.setMobile(number);
                callLog.setCallTime(cursor.getLong(2));
                callLog.setDuration(cursor.getLong(3));
                callLog.setIsTinyPhone(tiny ? 1 : 0);
                int type = cursor.getInt(4);
                callLog.setCallType(type == CallLog.Calls.OUTGOING_TYPE ? CNCallLog.Type.OUT
                        : type == CallLog.Calls.MISSED_TYPE ? CNCallLog.Type.MIS : CNCallLog.Type.IN);
                result.add(callLog);
            }
        } catch (Exception e) {
            log("read call log failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static boolean samePhone(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        String da = a.replaceAll("[^0-9]", "");
        String db = b.replaceAll("[^0-9]", "");
        return !da.isEmpty() && !db.isEmpty() && (da.endsWith(db) || db.endsWith(da));
    }

    /**
     * The order a call is made for: who calls whom (the real number and the masked "tiny" number)
     * and since when.
     */
    public static class Scence {
        private String cardId;
        private long startTime;
        private String originPhone;
        private String tinyPhone;
        private String userId;
        private String callerPhone;
        private String relationId;
        private String origin;
        private String billCode;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getOriginPhone() {
            return originPhone;
        }

        public void setOriginPhone(String originPhone) {
            this.originPhone = originPhone;
        }

        public String getTinyPhone() {
            return tinyPhone;
        }

        public void setTinyPhone(String tinyPhone) {
            this.tinyPhone = tinyPhone;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCallerPhone() {
            return callerPhone;
        }

        public void setCallerPhone(String callerPhone) {
            this.callerPhone = callerPhone;
        }

        public String getRelationId() {
            return relationId;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }
    }
}
