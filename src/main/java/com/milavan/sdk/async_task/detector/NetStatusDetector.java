/*
 * Tracks the device's network type and signal strength in one shared NetStatusModel and pushes
 * each change out. A process-wide singleton, built on the application context, registers a
 * broadcast receiver for connectivity and Wi-Fi events and a telephony signal-strength listener in
 * start(), and removes both in stop(). Each event recomputes the model, then sends it both as a
 * synchronous local broadcast and to every registered observer. The same model instance is mutated
 * on every update and returned by getNetStatus(), so a caller holding it sees later values.
 */
package com.milavan.sdk.async_task.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.milavan.sdk.async_task.constants.NetworkType;
import com.milavan.sdk.async_task.model.NetStatusModel;
import com.milavan.sdk.async_task.obervers.NetStatusObserver;
import com.milavan.sdk.async_task.utils.NetStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStatusDetector {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile NetStatusDetector INSTANCE = null;

    private final Context mContext;
    private final List<NetStatusObserver> mObservers;
    private final TelephonyManager mTelephonyManager;
    private final PhoneStatListener mListener;
    private final NetWorkBroadCastReceiver mNetWorkBroadCastReceiver;
    private final NetStatusModel mNetStatusModel;
    /**
     * Last mobile dBm reading from the phone listener; it stays 0 until the first signal-strength
     * callback, so mobile strength reads 0 before then.
     */
    private int mGsmSignalStrength;
    public static String ACTION_NET_STATUS_CHANGE = "ACTION_NET_STATUS_CHANGE";

    /**
     * 单例方法
     */
    public static NetStatusDetector getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (NetStatusDetector.class) {
                if (INSTANCE == null) {
                    // The application context is kept rather than the caller's context, so the
                    // singleton does not hold on to an Activity.
                    INSTANCE = new NetStatusDetector(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 构造函数
     */
    private NetStatusDetector(Context context) {
        this.mContext = context;
        mObservers = new CopyOnWriteArrayList<>();
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mListener = new PhoneStatListener();
        mNetWorkBroadCastReceiver = new NetWorkBroadCastReceiver();
        mNetStatusModel = new NetStatusModel();
        // Fills the model once here, so getNetStatus() has a value before start() or any event.
        updateNetStatus();
    }

    /**
     * 添加观察着
     */
    public void addObserver(NetStatusObserver obj) {
        if (obj == null) {
            return;
        }
        // Duplicates are skipped so an observer is called once per change; the copy-on-write list
        // lets notification iterate while observers are added or removed.
        if (!mObservers.contains(obj)) {
            mObservers.add(obj);
        }
    }

    /**
     * 移除观察着
     */
    public void removeObserver(NetStatusObserver obj) {
        if (obj == null) {
            return;
        }
        mObservers.remove(obj);
    }

    /**
     * 移除所有的观察者
     */
    public void removeAllObservers() {
        mObservers.clear();
    }

    /**
     * 开启网络监测
     */
    public void start() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);// wifi信号强度监听
        mContext.registerReceiver(mNetWorkBroadCastReceiver, intentFilter);// 注册广播接收者，监听WIFI状态的变化动作
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);/* 获取Gsm信号强度 */
    }

    /**
     * 停止网络监测
     */
    public void stop() {
        // Exceptions are swallowed so stop() can run without a prior start(), where
        // unregisterReceiver throws IllegalArgumentException.
        try {
            if (mContext != null) {
                mContext.unregisterReceiver(mNetWorkBroadCastReceiver);
            }
        } catch (Exception e) {}

        try {
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {}
    }

    /**
     * 获取网络状态
     */
    public NetStatusModel getNetStatus() {
        return mNetStatusModel;
    }

    /**
     * 更新网络状态
     */
    private void updateNetStatus() {
        mNetStatusModel.type = NetStatus.getNetType(mContext);
        // Wi-Fi takes its strength from the Wi-Fi reading; any other type, including no network,
        // uses the cached mobile dBm.
        mNetStatusModel.strength = NetworkType.NETWORK_WIFI.equals(mNetStatusModel.type) ? NetStatus.getWifiStrength(mContext) : mGsmSignalStrength;
    }

    /**
     * 通知变化
     */
    private void notifyObservers() {
        // 广播通知
        Intent intent = new Intent(ACTION_NET_STATUS_CHANGE);
        intent.putExtra("netStatus", getNetStatus());
        // The synchronous send runs local receivers before returning, so they see the change
        // before the observer callbacks below.
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
        // 回调通知
        for (NetStatusObserver mObserver : mObservers) {
            mObserver.onNetStatusChange(getNetStatus());
        }
    }

    /**
     * 广播接收器，系统网络状态广播
     */
    private class NetWorkBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every one of the registered actions leads to the same full recompute and
            // notification.
            updateNetStatus();
            notifyObservers();
        }
    }

    /**
     * 电话状态监听器，用以获取GSM信号强度
     */
    private class PhoneStatListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The dBm comes from NetStatus, not from the signalStrength argument; the model is
            // then rebuilt so a mobile connection shows the new value.
            mGsmSignalStrength = NetStatus.getMobileDbm(mContext);
            updateNetStatus();
            notifyObservers();
        }
    }
}
