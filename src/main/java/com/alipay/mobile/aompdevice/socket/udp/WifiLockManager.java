/*
 * Creates a Wi‑Fi multicast lock with the given tag from the app context's WifiManager. It returns
 * null, and logs an error, when there is no context or no WifiManager. The lock is returned
 * unacquired, so the caller acquires and releases it.
 */
package com.alipay.mobile.aompdevice.socket.udp;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public final class WifiLockManager {
    public static WifiManager.MulticastLock createMulticastLock(String tag) {
        H5Log.d("WifiLockManager", "acquire multicast lock: tag=" + tag);
        Context app = H5Utils.getContext();
        if (app == null) {
            H5Log.e("WifiLockManager", "no context");
            return null;
        }
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            H5Log.e("WifiLockManager", "no wifi manager");
            return null;
        }
        WifiManager.MulticastLock lock = wifiManager.createMulticastLock(tag);

        return lock;
    }
}
