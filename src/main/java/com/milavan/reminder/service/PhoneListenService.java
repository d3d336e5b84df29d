/*
 * Receives every notification the system posts or removes and routes it to CallCore handlers. A
 * single system_call core, created in onCreate, gets each notification it recognizes as a call.
 * Independently, a per-package core is looked up or created for the posting app and cached in a
 * map. Removals go only to cached per-package cores, and onDestroy releases the system core.
 */
package com.milavan.reminder.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.milavan.reminder.call.CallCore;
import com.milavan.reminder.call.SystemCallCore;
import com.milavan.reminder.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class PhoneListenService extends NotificationListenerService {

    public static final String TAG = "PhoneListenService";

    /**
     * Per-package handlers, stored under each core's getPackage value but looked up by the posting
     * package name.
     */
    private Map<String, CallCore> mCallCores = new HashMap<>();
    private SystemCallCore mSystemCallCore;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(Utils.TAG,"service start!");
        // Created before any callback so that onNotificationPosted and onDestroy can use it; the
        // cast relies on the factory returning a SystemCallCore for this key.
        mSystemCallCore = (SystemCallCore) CallCore.createCallCore(this,"system_call");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        if(sbn == null) {
            return;
        }
        // A call notification still falls through to the per-package dispatch below.
        if(mSystemCallCore.isCall(sbn)){
            mSystemCallCore.onNotificationPosted(sbn.getNotification());
        }
        CallCore iface;
        if(mCallCores.containsKey(sbn.getPackageName())) {
            iface = mCallCores.get(sbn.getPackageName());
        } else {
            // A null result is not cached, so the factory is asked again on the next post from
            // that package.
            iface = CallCore.createCallCore(this, sbn.getPackageName());
            if (iface != null) {
                mCallCores.put(iface.getPackage(), iface);
            }
        }
        if(iface != null) {
            iface.onNotificationPosted(sbn.getNotification());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        CallCore iface = mCallCores.get(sbn.getPackageName());
        if (iface != null) {
            iface.onNotificationRemoved(sbn.getNotification());
        }
    }

    @Override
    public void onListenerConnected() {
        Log.d(TAG, this.getClass().getSimpleName() + ": onListenerConnected");
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        Log.d(TAG, this.getClass().getSimpleName() + ": onListenerDisconnected");
        super.onListenerDisconnected();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, this.getClass().getSimpleName() + ": onDestroy");
        mSystemCallCore.onDestroy();
        super.onDestroy();
    }


}
