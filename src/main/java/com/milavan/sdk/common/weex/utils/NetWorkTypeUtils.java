package com.milavan.sdk.common.weex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.weex.model.CNNetWorkType;

import java.lang.reflect.Method;

public class NetWorkTypeUtils {

    /**
     * Whether mobile data is switched on, read through the hidden getMobileDataEnabled of
     * ConnectivityManager; false when it cannot be read.
     */
    public static boolean isMobileEnableReflex(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(cm);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps a TelephonyManager network type to its generation; the subtype name is used for types
     * this code does not know (e.g. "TD-SCDMA" is 3G), else it is unknown.
     */
    public static CNNetWorkType getMobileType(int networkType, String subtypeName) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return CNNetWorkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return CNNetWorkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return CNNetWorkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return CNNetWorkType.NETWORK_5G;
            default:
                if (subtypeName != null && (subtypeName.equalsIgnoreCase("TD-SCDMA")
                        || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000"))) {
                    return CNNetWorkType.NETWORK_3G;
                }
                return CNNetWorkType.UNKNOWN;
        }
    }
}
