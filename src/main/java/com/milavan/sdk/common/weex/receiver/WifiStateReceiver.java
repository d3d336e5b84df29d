package com.milavan.sdk.common.weex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.milavan.sdk.common.weex.model.CNNetworkState;

/**
 * On connectivity, Wi-Fi state and signal changes writes the connection type, whether Wi-Fi is
 * connected and its signal level (0 to 4) into the shared CNNetworkState, then broadcasts it.
 */
public class WifiStateReceiver extends BroadcastReceiver {
    private final WifiManager mWifiManager;
    private final CNNetworkState mState = CNNetworkState.getInstance();

    public WifiStateReceiver(WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            mState.mNetWorkType = "none";
        } else if (active.getType() == ConnectivityManager.TYPE_WIFI) {
            mState.mNetWorkType = "wifi";
        } else {
            mState.mNetWorkType = "mobile";
        }
        mState.isWifiEnable = "wifi".equals(mState.mNetWorkType);
        if (mWifiManager != null) {
            WifiInfo info = mWifiManager.getConnectionInfo();
            mState.mWifiLevel = info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
        }
        mState.sendBroadcast(context);
    }
}
