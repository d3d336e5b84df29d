/*
 * Keeps one process-wide helper that, on init, registers a broadcast receiver for connectivity,
 * Wi-Fi state and RSSI changes, and a telephony listener for signal strengths. The isInit flag
 * makes repeated init calls do nothing until unRegisterNetworkReceiver clears it, removes the
 * telephony listener and unregisters the receiver. Each registration step catches and prints its
 * own exceptions, so init marks itself done even when a step failed.
 */
package com.milavan.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.weex.listener.SignalPhoneStateListener;
import com.milavan.sdk.common.weex.receiver.WifiStateReceiver;

public class NetWorkStateHelper {
    boolean isInit = false;
    private WifiStateReceiver mWifiStateReceiver;
    private TelephonyManager mTelephonyManager;
    private SignalPhoneStateListener mPhoneStateListener;

    private NetWorkStateHelper() {

    }

    public static NetWorkStateHelper getInstance(){
        return SingleInstance.sInstance;
    }

    /**
     * Holder idiom: sInstance is built the first time getInstance touches SingleInstance, and JVM
     * class initialisation runs that only once.
     */
    private static class SingleInstance{
        private static NetWorkStateHelper sInstance = new NetWorkStateHelper();
    }

    public void init(Context context){
        // A null context or an earlier successful init returns at once, so a second call does not
        // register a second receiver or listener.
        if(context == null || isInit){
            return;
        }
        registerWifiReceiver(context);
        registerPhoneStateListener(context);
        isInit = true;
    }
    /**
     * 注册流量监听器（连入net、wifi、移动网络的状态变化）
     */
    private void registerWifiReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The Wi-Fi service is taken from the application context, not the passed context.
            WifiManager mWifiManager
                    = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mWifiStateReceiver = new WifiStateReceiver(mWifiManager);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            context.registerReceiver(mWifiStateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册基站监听广播
     */
    private void registerPhoneStateListener(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The listener is created even when the telephony service is null, but it is only
            // attached with listen when the manager exists.
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneStateListener = new SignalPhoneStateListener(context, mTelephonyManager);
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销flow receiver
     */
    public void unRegisterNetworkReceiver(Context context) {
        // isInit is cleared after this, so a later init call registers again.
        if (context == null) {
            return;
        }
        isInit = false;
        // LISTEN_NONE stops the signal-strength callbacks; clearing the field makes a repeated
        // unregister call skip this step.
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
        if (mWifiStateReceiver != null) {
            unRegisterWifiReceiver(context, mWifiStateReceiver);
            // Clearing the field keeps a second call from unregistering again, which Android
            // rejects with IllegalArgumentException for a receiver that is not registered.
            mWifiStateReceiver = null;
        }
    }

    private void unRegisterWifiReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(receiver);
    }

    private boolean hasPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
