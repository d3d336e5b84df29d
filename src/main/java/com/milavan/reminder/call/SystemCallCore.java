/*
 * Watches system call-state broadcasts to show or hide a floating order view, and answers ringing
 * calls through platform telephony services. init registers the receiver and fills the shared
 * dialer-package list, and onDestroy must later unregister it. mStatus carries state between
 * broadcasts: a ring while isLocked() is true sets it to 1, and the next off-hook clears it and
 * calls showLockGuide(). acceptCall uses TelecomManager on API 26 and above and a headset-hook key
 * event below that.
 */
package com.milavan.reminder.call;

import android.Manifest;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.milavan.reminder.CNReminder;
import com.milavan.reminder.bean.CNOrder;
import com.milavan.reminder.service.PhoneListenService;

import java.util.ArrayList;
import java.util.List;

public class SystemCallCore extends CallCore {
    public static final String TAG = "SystemCallCore";

    private TelecomManager mTelManager;
    /**
     * Static, so shared by every instance; init adds two dialer package names and isCall checks
     * notification packages against it.
     */
    private static final List<String> mCallPkgs = new ArrayList<>();

    /**
     * 监听系统电话状态的变化
     */
    private BroadcastReceiver mPhoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (TextUtils.equals(action, Intent.ACTION_NEW_OUTGOING_CALL)) {
                String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

                String outNumber = getResultData();//拨号器传来的外出电话号码
                Log.v(TAG, "number:" + number + "   outNumber:" + outNumber);
            } else if (TextUtils.equals(action, TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.v(TAG, "state number:" + number + "   state:" + state);
                //展示新订单
                if (null == mFloatingView) return;
                // Reached only when a floating view is present. On RINGING the incoming number is
                // passed unchanged to CNReminder.getOrder and the result is handed to show().
                if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state)) {
                    //有电话来时
                    if (isLocked()) mStatus = 1;
                    String outNumber = number;
                    CNOrder cnOrder = CNReminder.getInstance(context).getOrder(outNumber);
                    mFloatingView.show(cnOrder);
                } else {

                    // OFFHOOK and IDLE both hide the view; mStatus is reset before showLockGuide
                    // so the guide appears once per locked-screen ring.
                    mFloatingView.hide();
                    if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state)) {
                        if (mStatus == 1) {
                            mStatus = 0;
                            showLockGuide();
                        }
                    }
                }
            }
        }
    };

    SystemCallCore(Context context, String TAG) {
        super(context, TAG);
        // A null context makes init skip all setup, leaving mTelManager null and no receiver
        // registered.
        init(context);
    }

    private void init(Context context) {
        if (null == context) return;
        mTelManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

        IntentFilter phoneIntent = new IntentFilter();
        phoneIntent.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        context.registerReceiver(mPhoneStateReceiver, phoneIntent);

        // Each init call appends these names again; isCall only tests membership, so repeats do
        // not change its result.
        mCallPkgs.add("com.google.android.dialer");
        mCallPkgs.add("com.android.incallui");
    }

    @Override
    protected void acceptCall() {
        if (mContext == null) {
            return;
        }
        if (null != mTelManager) {
            // On API 23 and above, a missing READ_PHONE_STATE permission returns before the
            // in-call screen is shown or the call is answered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mTelManager.showInCallScreen(false);
        }
        // acceptRingingCall exists from API 26; earlier releases fall back to a headset-hook press
        // sent through the telecom media session.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != mTelManager) {
                mTelManager.acceptRingingCall();
            }
        } else {
            sendHeadsetHook(true);
        }
    }

    @Override
    protected void endCall() {

    }

    @Override
    public void onNotificationPosted(Notification notification) {
        Log.d(TAG, "onNotificationPosted: " + notification);
    }

    @Override
    public void onNotificationRemoved(Notification notification) {
        Log.d(TAG, "onNotificationRemoved: " + notification);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in init; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so call this once.
        if (null != mContext) {
            mContext.unregisterReceiver(mPhoneStateReceiver);
        }
    }

    /**
     * True only for a notification from a listed package whose Notification has an actions array;
     * each null check yields false instead of throwing.
     */
    public boolean isCall(StatusBarNotification sbn) {
        return sbn != null
                && sbn.getNotification() != null
                && mCallPkgs.contains(sbn.getPackageName())
                && sbn.getNotification().actions != null;
    }

    /**
     * 通过 MediaSession 向系统电话发送耳机按键来接听电话，用于 API 26 以下
     */
    private void sendHeadsetHook(boolean isNotification) {
        if (null == mContext) return;
        MediaSessionManager manager = (MediaSessionManager) mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (null == manager) return;
        try {
            // getActiveSessions requires the notification listener named by this component to be
            // enabled; otherwise the exception is caught below and only logged.
            List<MediaController> controllers = manager.getActiveSessions(new ComponentName(mContext, PhoneListenService.class));
            for (MediaController controller : controllers) {
                // Only the telecom server's controller gets the key, and the method returns after
                // the first match, so at most one press is sent.
                if ("com.android.server.telecom".equals(controller.getPackageName())) {
                    long eventTime;
                    // acceptCall always passes true, giving a plain down event; the false branch
                    // stamps the current uptime and marks a long press from a virtual keyboard.
                    if (isNotification) {
                        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                        controller.dispatchMediaButtonEvent(downEvent);
                    } else {
                        eventTime = SystemClock.uptimeMillis();
                        KeyEvent downEvent = new KeyEvent(eventTime, eventTime,
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 1, 0,
                                KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                                KeyEvent.FLAG_LONG_PRESS, InputDevice.SOURCE_KEYBOARD);
                        controller.dispatchMediaButtonEvent(downEvent);
                    }
                    KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                    controller.dispatchMediaButtonEvent(upEvent);
                    Log.d(TAG, this + " headset sent to tel");
                    return;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, this + " Permission error, Access to notification not granted to the app.");
        }
    }

    private boolean canReadContact() {
        return true;
    }

}
