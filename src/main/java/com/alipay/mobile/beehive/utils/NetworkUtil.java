package com.alipay.mobile.beehive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's network type, and the listeners told when it changes.
 */
public class NetworkUtil {
    /** Mobile types lie between NETWORK_MOBILE_FAST and NETWORK_NONE, fastest first. */
    public enum Network {
        NETWORK_WIFI, NETWORK_MOBILE_FAST, NETWORK_MOBILE_MIDDLE, NETWORK_MOBILE_SLOW, NETWORK_NONE
    }

    public interface NetworkListener {
        void onNetworkChanged(Network oldType, Network newType);
    }

    private static final NetworkUtil INSTANCE = new NetworkUtil();
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
    private Network last;

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    public void addListener(NetworkListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    /** Reads the type now; a change from the last reading is told to the listeners. */
    public static Network getNetworkType(Context context) {
        Network type = readType(context);
        Network old = INSTANCE.last;
        INSTANCE.last = type;
        if (old != null && old != type) {
            for (NetworkListener listener : INSTANCE.listeners) {
                listener.onNetworkChanged(old, type);
            }
        }
        return type;
    }

    private static Network readType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.NETWORK_NONE;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return Network.NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return Network.NETWORK_MOBILE_SLOW;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return Network.NETWORK_MOBILE_FAST;
            default:
                return Network.NETWORK_MOBILE_MIDDLE;
        }
    }
}
