/*
 * Snapshot of connectivity kept in one shared instance, whose public fields are written by
 * listeners such as SignalPhoneStateListener. isNetWorkFine reports the snapshot to HunterTrack
 * and judges quality from it. sendBroadcast copies every field into a local broadcast, so
 * receivers registered for CAST_ACTION get the current values.
 */
package com.milavan.sdk.common.weex.model;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.HuntUtil;

/**
 * model:网络实时状态
 */
public class CNNetworkState {

    /**
     * 是否移动流量开着
     */
    public boolean isMobileEnable;
    /**
     * 是用有WIFI连接着
     */
    public boolean isWifiEnable;
    /**
     * 移动信号等级
     */
    public int mMobileLevel;
    /**
     * WIFI信号等级
     */
    public int mWifiLevel;
    /**
     * 流量网络类型
     */
    public String mMobileType;
    /**
     * 网络类型
     */
    public String mNetWorkType;

    public static final String CAST_ACTION = "com.milavan.network_changed";

    private CNNetworkState() {
    }

    public static CNNetworkState getInstance() {
        return SingleInstance.sInstance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so class initialization
     * creates the instance exactly once without explicit locking.
     */
    private static class SingleInstance {
        private static CNNetworkState sInstance = new CNNetworkState();
    }

    public boolean isNetWorkFine() {
        try {
            HunterTrack.getInstance().hit("CNNetworkState", null, HuntUtil.objectToMap(getInstance()));
            // Wifi counts as fine only above level 1. Any other type, including null, needs mobile
            // data on and a level above 3; for example, level 3 on mobile gives false. An
            // IllegalAccessException from the tracking call also gives false.
            if ("wifi".equals(mNetWorkType) && isWifiEnable && mWifiLevel > 1) {
                return true;
            } else if (!"wifi".equals(mNetWorkType) && isMobileEnable && mMobileLevel > 3) {
                return true;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void sendBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(CAST_ACTION);
        intent.putExtra("isMobileEnable", isMobileEnable);
        intent.putExtra("isWifiEnable", isWifiEnable);
        intent.putExtra("mobileLevel", mMobileLevel);
        intent.putExtra("wifiLevel", mWifiLevel);
        intent.putExtra("mobileType", mMobileType);
        intent.putExtra("netWorkType", mNetWorkType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
